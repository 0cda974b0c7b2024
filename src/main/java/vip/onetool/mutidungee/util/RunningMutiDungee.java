/*
 * Tracks one live session of a dungeon definition: its players, each player's total damage, kills
 * per mob type in the current part, and which part is active, with -1 meaning the waiting lobby.
 * Filling the last slot calls start(). setPart then runs a countdown before teleporting everyone
 * into a part, running its start commands and arming a time limit. Meeting every kill target moves
 * play on to the next part, after players are ranked by damage and the finished part's rewards are
 * dispatched. Running past the last part, timing out or emptying a running session calls end(),
 * which ranks players, sends them to the main lobby, resets state and starts the cooldown.
 */
package vip.onetool.mutidungee.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

import vip.onetool.mutidungee.MutiDungeePlugin;

public class RunningMutiDungee {
    private MutiDungeePlugin plugin;
    private MutiDungee mutiDungee;
    private String name;
    /**
     * Only members here receive countdown messages, and the listener finds a player's session by
     * this set.
     */
    private Set<Player> dungeePlayers = new HashSet<>();
    /**
     * Damage totals per player; the key set of this map, not dungeePlayers, decides who is ranked.
     */
    private Map<Player, BigDecimal> dungeePlayerDamage = new HashMap<>();
    /**
     * Kill counts per mob name for the current part, cleared whenever a part begins or the session
     * ends.
     */
    private Map<String,Integer> dungeeKillMobs = new HashMap<>();
    /**
     * Index of the active part in the definition, or -1 while waiting; it changes only when a
     * countdown finishes or end() runs.
     */
    private int part = -1;
    /**
     * True from the moment setPart schedules a countdown until that countdown's callback runs or
     * end() resets it.
     */
    private boolean partSetting = false;
    /**
     * Length in seconds of the countdown before each part; reset to 10 on each join.
     */
    private int countdown = 10;
    private BukkitTask task;
    /**
     * Time in milliseconds when end() last ran; the initial 0 means the first session has no
     * cooldown.
     */
    private long colddown = 0;

    /**
     * Pending end() that enforces the active part's time limit.
     */
    private BukkitTask autoFinish;

    private long startTime;

    public RunningMutiDungee(MutiDungeePlugin plugin, MutiDungee mutiDungee, String name) {
        this.plugin = plugin;
        this.mutiDungee = mutiDungee;
        this.name = name;
    }

    public boolean isColddown() {
        // The cooldown lasts until colddown plus the configured seconds. With 300 s and an end at
        // time T, now = T + 120000 ms gives 120000 - 300000 < 0, so the session is still cooling.
        return System.currentTimeMillis() - mutiDungee.getColddown() * 1000 - colddown < 0;
    }


    public boolean addPlayer(Player player) {
        // A full or cooling session refuses the player; whether the session is already running is
        // not checked here.
        if (dungeePlayers.size() == getMutiDungee().getMaxPlayerNum()) return false;
        if (isColddown()) return false;
        // Re-adding a member leaves the set unchanged but still resets their damage to 0 below and
        // repeats the join title.
        dungeePlayers.add(player);
        for (Player dungeePlayer : dungeePlayers) {
            dungeePlayer.sendTitle(
                    MutiDungeePlugin.Language.get("dungee-tip.player-join")
                            .replace("<name>", player.getName()), ""
            );
            // The count is taken after adding, so the third joiner in a session of four sees 3/4.
            dungeePlayer.sendMessage("§a"+dungeePlayers.size() + "/" + getMutiDungee().getMaxPlayerNum());
        }
        dungeePlayerDamage.put(player,new BigDecimal(0));
        countdown = 10;
        // Reaching the cap starts the first countdown at once.
        if (dungeePlayers.size() == getMutiDungee().getMaxPlayerNum()) {
            start();
        }
        return true;
    }

    public void removePlayer(Player player) {
        dungeePlayers.remove(player);
        // Dropping the damage entry keeps the player who left out of rankings and rewards.
        dungeePlayerDamage.remove(player);
        for (Player dungeePlayer : dungeePlayers) {
            dungeePlayer.sendTitle(MutiDungeePlugin.Language.get("dungee-tip.player-quit"),
                    "");
        }
        // Emptying a waiting dungeon does not call end(). During the first countdown part is still
        // -1 but partSetting is true, and end() stops that countdown.
        if (dungeePlayers.size() == 0) {
            if (part == -1 && !partSetting) {
                return;
            }
            end();
        }
    }

    public boolean isPlayerInDungee(Player player) {
        return dungeePlayers.contains(player);
    }

    public String getPlayerDamage(Player player) {
        return dungeePlayerDamage.getOrDefault(player,new BigDecimal(0)).toEngineeringString();
    }

    public void setPlayerDamage(Player player, long damage) {
        dungeePlayerDamage.put(player,new BigDecimal(damage));
    }

    public void addPlayerDamage(Player player, long damage) {
        dungeePlayerDamage.put(player,dungeePlayerDamage.get(player).add(new BigDecimal(damage)));
    }

    public int getPart() {
        return part;
    }


    public boolean setPart(int part) {
        // While a countdown is pending the call does nothing and returns false, which also absorbs
        // repeated triggers from setKillMob.
        if (partSetting) return false;
        Location target = mutiDungee.getLobby();
        String partName = "等待大厅";
        // part -1 returns players to the waiting lobby with no scoring; any other target first
        // scores the previous part, if one was active.
        if (part != -1) {
            if (this.part != -1) {
                Player[] players = new Player[dungeePlayerDamage.size()];
                BigDecimal[] damages = new BigDecimal[dungeePlayerDamage.size()];
                int count = 0;
                for (Player player : dungeePlayerDamage.keySet()) {
                    BigDecimal damage = dungeePlayerDamage.get(player);
                    players[count] = player;
                    damages[count] = damage;
                    count++;
                }
                // Bubble sort by damage, highest first, moving each player with their damage; ties
                // keep the map's iteration order. Damages A=30, B=50, C=10 rank as B, A, C.
                for (int i = 0; i < damages.length - 1; i++) {
                    for (int j = 0; j < damages.length - 1- i; j++) {
                        if (damages[j].compareTo(damages[j+1]) < 0 ) {
                            BigDecimal temp1 = damages[j];
                            damages[j] = damages[j+1];
                            damages[j+1] = temp1;

                            Player temp2 = players[j];
                            players[j] = players[j+1];
                            players[j+1] = temp2;
                        }
                    }
                }
                // Every ranked player sees the header lines, the whole ranking and the footer
                // lines, with <part> as the 1-based number of the finished part.
                for (Player player : players) {
                    for (String msg : MutiDungeePlugin.Config.getList("dungee-tip.before-rank")) {
                        player.sendMessage(msg.replace("<part>", String.valueOf(this.part + 1)));
                    }
                    for (int j = 0; j < players.length; j++) {
                        player.sendMessage("§a" +(j+1) + "." + players[j].getName() + "-" + damages[j]);
                    }
                    for (String msg : MutiDungeePlugin.Config.getList("dungee-tip.after-rank")) {
                        player.sendMessage(msg.replace("<part>", String.valueOf(this.part+1)));
                    }
                }

                // Rewards come from the part just finished, this.part, not from the part being
                // entered.
                for (MutiDungeeCommand mutiDungeeCommand : this.mutiDungee.getMutiDungeeParts().get(this.part).getMutiDungeeCommands()) {
                    if (mutiDungeeCommand == null) continue;
                    String command = mutiDungeeCommand.getCommand();
                    double power = mutiDungeeCommand.getPower();
                    int rank = mutiDungeeCommand.getRank();
                    // 该名次没有对应的玩家
                    if (rank < 1 || rank > players.length) continue;
                    Player p = players[rank-1];
                    BigDecimal damage = damages[rank-1];
                    // Math.random returns a value in [0, 1), so the test passes with probability
                    // power: 1 always runs, 0 never runs, and 0.25 runs about one time in four.
                    double ran = Math.random();
                    if (ran >= 1-power) {
                        boolean isOp = p.isOp();
                        // The command is dispatched as the player with operator rights granted for
                        // this one call; finally restores the earlier op state even if dispatch
                        // throws.
                        p.setOp(true);
                        try {
                            Bukkit.dispatchCommand(p,
                                    command
                                            .replace("{player}", p.getName())
                                            .replace("{rank}", String.valueOf(rank))
                                            .replace("{damage}", damage.toEngineeringString())
                            );
                        } finally {
                            p.setOp(isOp);
                        }
                    }

                }

            }
            // An index past the last part ends the session: with 3 parts, a target of part 3 gives
            // 3 < 4.
            if (this.mutiDungee.getMutiDungeeParts().size() < part + 1) {
                end();
                return false;
            }
            partName = "第" + (part + 1) + "阶段";
            target = mutiDungee.getMutiDungeeParts().get(part).getLobby();
        }
        // Set before the countdown, so isRunning is true and further setPart calls are refused
        // while it counts.
        partSetting = true;
        Location finalTarget = target;
        CountDownUtil countDownUtil = new CountDownUtil(
                plugin,
                countdown,
                MutiDungeePlugin.Language.get("count-down-tip.con-main-title").replace("<part>", partName),
                MutiDungeePlugin.Language.get("count-down-tip.con-sub-title").replace("<part>", partName),
                MutiDungeePlugin.Language.get("count-down-tip.con-chat").replace("<part>", partName),
                ps -> {
                    if (!partSetting) return;
                    for (Player p : ps) {
                        // Only players who were members when the countdown began are moved.
                        p.teleport(finalTarget);
                    }
                    // part changes only here, so during a countdown getPart and the kill targets
                    // still refer to the previous part.
                    this.part = part;

                    for (String cmd : this.mutiDungee.getMutiDungeeParts().get(this.part).getStartCommand()) {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
                    }

                    // Kills counted during the countdown against the old targets are discarded
                    // here.
                    dungeeKillMobs.clear();
                    partSetting = false;
                    // The previous part's limit is cancelled so that only the new part's timer can
                    // end the session.
                    if (autoFinish != null) autoFinish.cancel();

                    this.startTime = System.currentTimeMillis();

                    // If the targets are not met within maxTime seconds, end() runs; 300 s is 6000
                    // ticks.
                    autoFinish = Bukkit.getScheduler().runTaskLater(
                            plugin,
                            this::end,
                            this.mutiDungee.getMutiDungeeParts().get(this.part).getMaxTime()*20); //秒*20=tick


                }
        );
        // Snapshot of the current members, so later joins or leaves do not change who is messaged
        // or teleported.
        countDownUtil.run(dungeePlayers.toArray(new Player[]{}));
        return true;
    }
    public int getNeedKillMob(int part,String type) {
        // Returns -2 for the waiting lobby or a missing part, -1 when the part lists no such mob
        // type, and otherwise the count of the first matching entry.
        if (mutiDungee.getMutiDungeeParts().size() < part + 1 || part == -1) return -2;
        for (MutiDungeeMob mutiDungeeMob : mutiDungee.getMutiDungeeParts().get(part).getMutiDungeeMobs()) {
            if (type.equals(mutiDungeeMob.getType())) {
                return mutiDungeeMob.getCount();
            }
        }
        return -1;
    }

    public List<String> getNeedKillMobList(int part) {
        // Returns null rather than an empty list when no part is active, and the listener checks
        // for that.
        if (mutiDungee.getMutiDungeeParts().size() < part + 1 || part == -1) return null;
        List<String> result = new ArrayList<>();
        for (MutiDungeeMob mutiDungeeMob : mutiDungee.getMutiDungeeParts().get(part).getMutiDungeeMobs()) {
            result.add(mutiDungeeMob.getType());
        }
        return result;
    }

    public List<String> getNeedKillMobList() {
        return getNeedKillMobList(part);
    }


    public int getNeedKillMob(String type) {
        return getNeedKillMob(part,type);
    }

    public int getKillMob(String type) {
        return dungeeKillMobs.getOrDefault(type,0);
    }



    public void setKillMob(String type, int count) {
        dungeeKillMobs.put(type,count);
        boolean nextPart = true;
        // Advances only when every listed type has reached its target. Needing 5 zombies and 3
        // skeletons, counts of 5 and 2 wait, and the third skeleton calls setPart(part + 1).
        for (String mobType : getNeedKillMobList()) {
            if (getKillMob(mobType) < getNeedKillMob(mobType)) {
                nextPart = false;
                break;
            }
        }
        if (nextPart) setPart(part+1);
    }


    public int getColddown() {
        // Seconds of cooldown left, truncated. A 300 s cooldown that ended 120 s ago gives |120000
        // - 300000| / 1000 = 180. Once the cooldown has passed, the absolute value counts up
        // again: 400 s after the end it gives 100.
        return (int) (Math.abs(System.currentTimeMillis()-mutiDungee.getColddown()*1000 - colddown) / 1000);
    }

    public void addKillMob(String type, int count) {
        setKillMob(type,dungeeKillMobs.getOrDefault(type,0)+count);
    }

    public int getLeftTime() {
        // Works only while part is 0 or more. maxTime 300 with 125.5 s elapsed gives 174500 ms,
        // truncated to 174.
        return (int) ((mutiDungee.getMutiDungeeParts().get(part).getMaxTime()*1000-(System.currentTimeMillis()-startTime))/1000);
    }


    public void start() {
        setPart(0);
    }

    public void end() {
        // Read before the state is cleared and used 5 seconds later by the callback.
        Location target = (Location) MutiDungeePlugin.Config.getObj("main-lobby");
        Player[] players = new Player[dungeePlayerDamage.size()];
        BigDecimal[] damages = new BigDecimal[dungeePlayerDamage.size()];
        int count = 0;
        for (Player player : dungeePlayerDamage.keySet()) {
            BigDecimal damage = dungeePlayerDamage.get(player);
            players[count] = player;
            damages[count] = damage;
            count++;
        }
        // Same descending bubble sort as in setPart, but no reward commands run on this path.
        for (int i = 0; i < damages.length - 1; i++) {
            for (int j = 0; j < damages.length - 1- i; j++) {
                if (damages[j].compareTo(damages[j+1]) < 0 ) {
                    BigDecimal temp1 = damages[j];
                    damages[j] = damages[j+1];
                    damages[j+1] = temp1;

                    Player temp2 = players[j];
                    players[j] = players[j+1];
                    players[j+1] = temp2;
                }
            }
        }
        for (Player player : players) {
            for (String msg : MutiDungeePlugin.Config.getList("dungee-tip.before-rank")) {
                // <part> is part + 1, so a session that ends during its first countdown reports 0.
                player.sendMessage(msg.replace("<part>", String.valueOf(part + 1)));
            }
            for (int j = 0; j < players.length; j++) {
                player.sendMessage("§a" +(j+1) + "." + players[j].getName() + "-" + damages[j]);
            }
            for (String msg : MutiDungeePlugin.Config.getList("dungee-tip.after-rank")) {
                player.sendMessage(msg.replace("<part>", String.valueOf(part+1)));
            }
        }


        // Players reach the main lobby only after a 5-second countdown, while the state below is
        // reset at once.
        CountDownUtil countDownUtil = new CountDownUtil(
                plugin,
                5,
                MutiDungeePlugin.Language.get("count-down-tip.lobby-main-title"),
                MutiDungeePlugin.Language.get("count-down-tip.lobby-sub-title"),
                MutiDungeePlugin.Language.get("count-down-tip.lobby-chat"),ps -> {
            for (Player p : ps) {
                p.teleport(target);
            }
            dungeeKillMobs.clear();

        });
        // The array snapshot is taken before dungeePlayers is cleared, so the countdown still
        // reaches everyone who was in.
        countDownUtil.run(dungeePlayers.toArray(new Player[]{}));
        dungeePlayers.clear();
        dungeePlayerDamage.clear();
        dungeeKillMobs.clear();
        part = -1;
        // Clearing partSetting also makes a pending part countdown's callback return without
        // teleporting anyone.
        partSetting = false;
        // The part's time limit must not end the next run, or start the cooldown again.
        if (autoFinish != null) autoFinish.cancel();
        colddown = System.currentTimeMillis();

    }

    public boolean isRunning() {
        // True during a part and during the countdown before one, including the first.
        return part >= 0 || partSetting;
    }

    public int getPlayerCount() {
        return dungeePlayers.size();
    }

    public Set<Player> getDungeePlayers() {
        // Returns the live set, so a caller's changes alter the session's membership.
        return dungeePlayers;
    }

    public String getName() {
        return name;
    }

    public MutiDungee getMutiDungee() {
        return mutiDungee;
    }
}

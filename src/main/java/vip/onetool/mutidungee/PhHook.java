/*
 * PlaceholderAPI expansion under the identifier "mutidungee" that reports state from the plugin's
 * running-dungeon map. Fixed placeholders such as damage, player_num and part describe the dungeon
 * the requesting player is in, found by scanning the running dungeons in map order. The prefixed
 * forms max_, playernum_, nowkill_, needkill_, needlist_ and isrunning2_ name a dungeon
 * explicitly. Player lookups that find no dungeon, and any unrecognised placeholder, yield "未加入".
 * Named lookups return "参数错误" when the name is missing and "未知名称" when no dungeon matches.
 */
package vip.onetool.mutidungee;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import vip.onetool.mutidungee.util.RunningMutiDungee;

public class PhHook extends PlaceholderExpansion {
    private MutiDungeePlugin mutiDungeePlugin;
    public PhHook(MutiDungeePlugin mutiDungeePlugin){
        this.mutiDungeePlugin = mutiDungeePlugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        // PlaceholderAPI places this before the params, as in %mutidungee_part%.
        return "mutidungee";
    }

    @Override
    public @NotNull String getAuthor() {
        return "exampleauthor";
    }

    @Override
    public @NotNull String getVersion() {
        return "1.0";
    }

    @Override
    public String onRequest(OfflinePlayer player, @NotNull String params) {
        return super.onRequest(player, params);
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        String[] action;
        switch (params){
            case "damage":
                for (RunningMutiDungee value : MutiDungeePlugin.getRunningMutiDungee().values()) {
                    if(value.isPlayerInDungee(player)){
                        return value.getPlayerDamage(player);
                    }
                }
                break;
            case "max_player":
                for (RunningMutiDungee value : MutiDungeePlugin.getRunningMutiDungee().values()) {
                    if(value.isPlayerInDungee(player)){
                        return String.valueOf(value.getMutiDungee().getMaxPlayerNum());
                    }
                }
                break;
            case "player_num":
                for (RunningMutiDungee value : MutiDungeePlugin.getRunningMutiDungee().values()) {
                    if(value.isPlayerInDungee(player)){
                        return String.valueOf(value.getPlayerCount());
                    }
                }
                break;
            case "player":
                for (RunningMutiDungee value : MutiDungeePlugin.getRunningMutiDungee().values()) {
                    if(value.isPlayerInDungee(player)){
                        String temp = "";
                        for (Player dungeePlayer : value.getDungeePlayers()) {
                            // Builds "A,B," from the members, and the next line drops the last
                            // comma to give "A,B".
                            temp += dungeePlayer.getName()+",";
                        }
                        temp = temp.substring(0,temp.length()-1);
                        return temp;
                    }
                }
                break;
            case "part":
                for (RunningMutiDungee value : MutiDungeePlugin.getRunningMutiDungee().values()) {
                    if(value.isPlayerInDungee(player)){
                        return String.valueOf(value.getPart());
                    }
                }
                break;
            case "isrunning":
                for (RunningMutiDungee value : MutiDungeePlugin.getRunningMutiDungee().values()) {
                    if(value.isPlayerInDungee(player)){
                        // Cooldown is tested before running, so a dungeon in cooldown reports
                        // cooldown whatever isRunning says.
                        return value.isColddown()?"§c冷却中":(value.isRunning()?"§6游戏中":"§a空闲中");
                    }
                }
                break;
            case "lefttime":
                for (RunningMutiDungee value : MutiDungeePlugin.getRunningMutiDungee().values()) {
                    if(value.isPlayerInDungee(player)){
                        // A member still waiting is in no part, so has no time limit yet.
                        return value.getPart() == -1 ? "" : String.valueOf(value.getLeftTime());
                    }
                }
                break;
            default:
                // Splits only at the first "_", so "max_my_cave" gives the prefix "max" and the
                // name "my_cave".
                action = params.split("_",2);
                switch (action[0]){
                    case "max":
                        // A prefix with nothing after it, such as "max" alone, has no name and is
                        // rejected.
                        if(action.length!=2) return "参数错误";
                        for (RunningMutiDungee value : MutiDungeePlugin.getRunningMutiDungee().values()) {
                            // The name is matched exactly against each running dungeon's name.
                            if(action[1].equals(value.getName())){
                                return String.valueOf(value.getMutiDungee().getMaxPlayerNum());
                            }
                        }
                        return "未知名称";
                    case "playernum":
                        if(action.length!=2) return "参数错误";
                        for (RunningMutiDungee value : MutiDungeePlugin.getRunningMutiDungee().values()) {
                            if(action[1].equals(value.getName())){
                                return String.valueOf(value.getPlayerCount());
                            }
                        }
                        return "未知名称";
                    case "nowkill":
                        if(action.length!=2) return "参数错误";
                        for (RunningMutiDungee value : MutiDungeePlugin.getRunningMutiDungee().values()) {
                            // The rest is "<dungeon>_<mob>". For "nowkill_cave_zombie" the rest
                            // is "cave_zombie", dungeon "cave" matches, and "zombie" is passed.
                            // The cut follows the dungeon's name and its "_", so a name with "_"
                            // works, and "cave" does not match "cave2_zombie".
                            if(action[1].startsWith(value.getName()+"_")){
                                return String.valueOf(value.getKillMob(action[1].substring(value.getName().length()+1)));
                            }
                        }
                        return "未知名称";
                    case "needkill":
                        if(action.length!=2) return "参数错误";
                        for (RunningMutiDungee value : MutiDungeePlugin.getRunningMutiDungee().values()) {
                            // Same "<dungeon>_<mob>" split as nowkill, passing the mob part to
                            // getNeedKillMob.
                            if(action[1].startsWith(value.getName()+"_")){
                                return String.valueOf(value.getNeedKillMob(action[1].substring(value.getName().length()+1)));
                            }
                        }
                        return "未知名称";
                    case "needlist":
                        if(action.length!=2) return "参数错误";
                        for (RunningMutiDungee value : MutiDungeePlugin.getRunningMutiDungee().values()) {
                            // Matched by the whole name. A dungeon with no targets, waiting or in
                            // a part without mobs, gives an empty list.
                            if(action[1].equals(value.getName())){
                                if (value.getNeedKillMobList() == null) return "";
                                String temp = "";
                                for (String mobType : value.getNeedKillMobList()) {
                                    temp += mobType+",";
                                }
                                // The guard stops the trailing-comma cut from running on an empty
                                // string.
                                if (!temp.isEmpty()) temp = temp.substring(0,temp.length()-1);
                                return temp;
                            }
                        }
                        return "未知名称";
                    case "isrunning2":
                        if(action.length!=2) return "参数错误";
                        for (RunningMutiDungee value : MutiDungeePlugin.getRunningMutiDungee().values()) {
                            if(action[1].equals(value.getName())){
                                // Same status order as isrunning, but the dungeon is chosen by
                                // name instead of by membership.
                                return value.isColddown()?"§c冷却中":(value.isRunning()?"§6游戏中":"§a空闲中");
                            }
                        }
                        return "未知名称";
                    default:
                        // An unknown prefix falls through to "未加入", the same as a player who is in
                        // no dungeon.
                        break;
                }
        }
        return "未加入";
    }
}

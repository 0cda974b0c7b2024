/*
 * Routes Bukkit events to the running dungeon sessions held in the plugin's map. A player who
 * quits is sent to the configured main lobby and removed from every session that contains them.
 * Kills and damage by a player are credited to that player's session only while it is running.
 * Each handler finds the session by scanning all entries and testing membership, not by looking up
 * a key.
 */
package vip.onetool.mutidungee.listener;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import vip.onetool.mutidungee.MutiDungeePlugin;
import vip.onetool.mutidungee.util.RunningMutiDungee;

public class MainListener implements Listener {

    private MutiDungeePlugin plugin;

    public MainListener(MutiDungeePlugin plugin) {
        this.plugin = plugin;
    }


    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        for (String key : MutiDungeePlugin.getRunningMutiDungee().keySet()) {
            RunningMutiDungee value = MutiDungeePlugin.getRunningMutiDungee().get(key);
            if (value.isPlayerInDungee(e.getPlayer())) {
                // The teleport comes before removal, so the player is out even if removePlayer
                // ends the session, which it does when they were the last member of a running one.
                Location loc = (Location) MutiDungeePlugin.Config.getObj("main-lobby");
                e.getPlayer().teleport(loc);
                value.removePlayer(e.getPlayer());
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onMobDeath(EntityDeathEvent e) {
        if (e.getEntity().getKiller() == null) return;
        Player killer = e.getEntity().getKiller();
        // Mobs are matched by custom name when one is set, otherwise by their default name, so
        // configured mob types must use the same text.
        String name = e.getEntity().getCustomName() == null ? e.getEntity().getName() : e.getEntity().getCustomName();
        for (String key : MutiDungeePlugin.getRunningMutiDungee().keySet()) {
            RunningMutiDungee value = MutiDungeePlugin.getRunningMutiDungee().get(key);
            if (value.isPlayerInDungee(killer)) {
                // return leaves the whole handler, not just this session, while the killer's
                // session is still waiting for players.
                if (!value.isRunning()) return;
                // 倒计时期间尚未进入阶段时没有目标列表
                List<String> needKillMobList = value.getNeedKillMobList();
                if (needKillMobList != null && needKillMobList.contains(name)) {
                    value.addKillMob(name, 1);
                }
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onMobDamage(EntityDamageByEntityEvent e) {
        if (!(e.getDamager() instanceof Player)) return;
        Player damager = (Player) e.getDamager();
        for (String key : MutiDungeePlugin.getRunningMutiDungee().keySet()) {
            RunningMutiDungee value = MutiDungeePlugin.getRunningMutiDungee().get(key);
            if (value.isPlayerInDungee(damager)) {
                if (!value.isRunning()) return;
                // Final damage is truncated toward zero before it is added, so a 7.9 hit counts as
                // 7.
                value.addPlayerDamage(damager, (long) e.getFinalDamage());
            }
        }
    }
}

/*
 * Removes a player from the dungeon that holds them, but only while it is not running. Takes no
 * arguments.
 */
package vip.onetool.mutidungee.command;

import org.bukkit.entity.Player;

import vip.onetool.mutidungee.MutiDungeePlugin;
import vip.onetool.mutidungee.SubCommand;
import vip.onetool.mutidungee.util.RunningMutiDungee;

public class LeaveCommand implements SubCommand {

    @Override
    public boolean onCommand(Player player, String[] args) {
        //检查参数数量
        if (args.length != 0) {
            return false;
        }
        // Keys are iterated so the name can fill <name>. The first dungeon holding the player
        // decides the outcome.
        for (String key : MutiDungeePlugin.getRunningMutiDungee().keySet()) {
            RunningMutiDungee value = MutiDungeePlugin.getRunningMutiDungee().get(key);
            if (value.isPlayerInDungee(player)) {
                if (value.isRunning()) {
                    player.sendMessage(MutiDungeePlugin.Language.get("dungee-tip.cant-quit").replace("<name>",key));
                    return true;
                }
                // Only removePlayer is called; no success message is sent here.
                value.removePlayer(player);
                return true;
            }

        }
        // Sent when no dungeon holds the player.
        player.sendMessage(MutiDungeePlugin.Language.get("no-join"));
        return true;
    }
}

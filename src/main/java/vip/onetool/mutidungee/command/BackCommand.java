/*
 * Sends a player who is inside a running dungeon back to the lobby of the part that dungeon is on
 * now. Anyone else gets a refusal message.
 */
package vip.onetool.mutidungee.command;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import vip.onetool.mutidungee.MutiDungeePlugin;
import vip.onetool.mutidungee.SubCommand;
import vip.onetool.mutidungee.util.MutiDungeePart;
import vip.onetool.mutidungee.util.RunningMutiDungee;

public class BackCommand implements SubCommand {
    @Override
    public boolean onCommand(Player player, String[] args) {
        for (RunningMutiDungee value : MutiDungeePlugin.getRunningMutiDungee().values()) {
            // The first running dungeon that reports the player decides where they go. getPart()
            // is used directly as a list index, so it is zero-based.
            if (value.isPlayerInDungee(player)) {
                //正处于副本内
                player.teleport(value.getMutiDungee().getMutiDungeeParts().get(value.getPart()).getLobby());
                player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&7["+"&d&l副本"+"&7]"+"&c"+" 你已经返回当前阶段"));
                return true;
            }
        }
        player.sendMessage(ChatColor.translateAlternateColorCodes('&',"&7["+"&d&l副本"+"&7]"+"&c"+" 你不在副本内,不可以使用该指令"));
        return true;
    }
}

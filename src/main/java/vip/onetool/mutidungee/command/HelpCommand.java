/*
 * Sends the help-player text to everyone. Operators first get the help-admin list as well.
 */
package vip.onetool.mutidungee.command;

import org.bukkit.entity.Player;

import vip.onetool.mutidungee.MutiDungeePlugin;
import vip.onetool.mutidungee.SubCommand;

public class HelpCommand implements SubCommand {

    @Override
    public boolean onCommand(Player player, String[] args) {
        if (player.isOp()) {
            player.sendMessage(MutiDungeePlugin.Language.getList("command-tip.help-admin"));
        }
        player.sendMessage(MutiDungeePlugin.Language.getList("command-tip.help-player"));
        return true;
    }

}

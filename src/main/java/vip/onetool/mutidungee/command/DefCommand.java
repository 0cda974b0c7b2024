/*
 * Fallback for subcommands that are not recognised. It always sends the unknown-command tip and
 * reports the command as handled.
 */
package vip.onetool.mutidungee.command;

import org.bukkit.entity.Player;

import vip.onetool.mutidungee.MutiDungeePlugin;
import vip.onetool.mutidungee.SubCommand;

public class DefCommand implements SubCommand {

    @Override
    public boolean onCommand(Player player, String[] args) {
        player.spigot().sendMessage(MutiDungeePlugin.Language.getAndCreateTextComponent("command-tip.unknown-command"));
        return true;
    }

}

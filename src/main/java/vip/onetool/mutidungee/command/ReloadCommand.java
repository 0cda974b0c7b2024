/*
 * Lets an operator reload the plugin by calling MutiDungeePlugin.reload(true), then confirms.
 * Non-operators, or any arguments, make it return false.
 */
package vip.onetool.mutidungee.command;

import org.bukkit.entity.Player;

import vip.onetool.mutidungee.MutiDungeePlugin;
import vip.onetool.mutidungee.SubCommand;

public class ReloadCommand implements SubCommand {

    @Override
    public boolean onCommand(Player player, String[] args) {
        //检查权限
        if (!player.isOp()) {
            return false;
        }
        //检查参数数量
        if (args.length != 0) {
            return false;
        }
        MutiDungeePlugin.reload(true);
        player.sendMessage(MutiDungeePlugin.Language.get("command-tip.reload-success"));
        return true;
    }

}

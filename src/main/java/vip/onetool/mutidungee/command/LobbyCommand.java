/*
 * Moves a dungeon's lobby to the operator's location and saves. The MutiDungee is taken from the
 * running map and changed in place, so the running entry sees the new lobby at once. The same
 * object is then set back under its name before save().
 */
package vip.onetool.mutidungee.command;

import org.bukkit.entity.Player;

import vip.onetool.mutidungee.MutiDungeePlugin;
import vip.onetool.mutidungee.SubCommand;
import vip.onetool.mutidungee.util.MutiDungee;
import vip.onetool.mutidungee.util.RunningMutiDungee;

public class LobbyCommand implements SubCommand {
    @Override
    public boolean onCommand(Player player, String[] args) {
        //检查权限
        if (!player.isOp()) {
            return false;
        }
        //检查参数数量
        if (args.length != 1) {
            return false;
        }
        //检查文件内容是否存在
        if (!MutiDungeePlugin.Dungee.contains(args[0])) {
            player.spigot().sendMessage(MutiDungeePlugin.Language.getAndCreateTextComponent("command-tip.dungee-not-exist"));
            return true;
        }
        //修改大厅数据
        MutiDungee mutiDungee = MutiDungeePlugin.getRunningMutiDungee().get(args[0]).getMutiDungee();
        mutiDungee.setLobby(player.getLocation());
        //保存
        MutiDungeePlugin.Dungee.set(args[0], mutiDungee);
        boolean success = MutiDungeePlugin.Dungee.save();
        if (success) {
            // Reuses the create command's save messages.
            player.spigot().sendMessage(MutiDungeePlugin.Language.getAndCreateTextComponent("command-tip.create-save-success"));
        } else {
            player.spigot().sendMessage(MutiDungeePlugin.Language.getAndCreateTextComponent("command-tip.create-save-fail"));
        }
        return true;
    }
}

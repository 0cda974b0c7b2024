/*
 * Lets an operator add a placeholder stage to an existing dungeon, found by name among the running
 * entries. The stage sits at the player's location and holds 300, one command, one mob and one
 * command string, to be edited in the config later. The Dungee config is then saved and the player
 * told the result.
 */
package vip.onetool.mutidungee.command;

import java.util.Collections;

import org.bukkit.entity.Player;

import vip.onetool.mutidungee.MutiDungeePlugin;
import vip.onetool.mutidungee.SubCommand;
import vip.onetool.mutidungee.util.MutiDungeeCommand;
import vip.onetool.mutidungee.util.MutiDungeeMob;
import vip.onetool.mutidungee.util.MutiDungeePart;
import vip.onetool.mutidungee.util.RunningMutiDungee;

public class AddCommand implements SubCommand {

    @Override
    public boolean onCommand(Player player, String[] args) {
        //检查权限
        if (!player.isOp()) {
            return false;
        }
        // Exactly one argument, the dungeon name, is needed. Zero arguments and two arguments get
        // the same message.
        if (args.length != 1) {
            player.sendMessage("§c未指定副本名称");
            return true;
        }
        // The name is matched against each running entry's getName(), not the map key, so the
        // first match wins.
        for (RunningMutiDungee value : MutiDungeePlugin.getRunningMutiDungee().values()) {
            if (args[0].equals(value.getName())) {
                MutiDungeePart mutiDungeePart = new MutiDungeePart(
                        player.getLocation(),
                        300,
                        Collections.singletonList(new MutiDungeeCommand(
                                "请修改结束命令",
                                1,
                                1
                        )),
                        Collections.singletonList(new MutiDungeeMob(
                                "类型",
                                1
                        )),
                        Collections.singletonList("请修改此处命令")
                );
                // Appended to the end of the list, so the new part becomes the last stage.
                value.getMutiDungee().getMutiDungeeParts().add(mutiDungeePart);
                if (MutiDungeePlugin.Dungee.save()) {
                    player.sendMessage("§a增加成功，请在配置文件中继续修改");
                } else {
                    player.sendMessage("§c保存失败");
                }
                return true;
            }
        }
        // Reached only when no running entry had this name.
        player.sendMessage("§c此名称不存在");
        return true;
    }
}

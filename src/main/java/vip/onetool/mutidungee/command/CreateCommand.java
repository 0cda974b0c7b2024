/*
 * Creates a new dungeon under the given name, filled with demo content: one part at the player's
 * location, with two sample commands, one sample mob and two start commands. The definition is set
 * in the Dungee config and saved. A RunningMutiDungee wrapping the same MutiDungee object is then
 * put in the running map under the same name, which is where Join, Lobby and Location look it up.
 */
package vip.onetool.mutidungee.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;

import vip.onetool.mutidungee.MutiDungeePlugin;
import vip.onetool.mutidungee.SubCommand;
import vip.onetool.mutidungee.util.MutiDungee;
import vip.onetool.mutidungee.util.MutiDungeeCommand;
import vip.onetool.mutidungee.util.MutiDungeeMob;
import vip.onetool.mutidungee.util.MutiDungeePart;
import vip.onetool.mutidungee.util.RunningMutiDungee;

public class CreateCommand implements SubCommand {
    /**
     * Kept only to pass into each RunningMutiDungee this command builds.
     */
    private MutiDungeePlugin mutiDungeePlugin;

    public CreateCommand(MutiDungeePlugin mutiDungeePlugin) {
        this.mutiDungeePlugin = mutiDungeePlugin;
    }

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
        //检查文件是否存在同名内容
        if (MutiDungeePlugin.Dungee.contains(args[0])) {
            player.spigot().sendMessage(MutiDungeePlugin.Language.getAndCreateTextComponent("command-tip.dungee-exist"));
            return true;
        }
        //创建内容
        List<MutiDungeePart> mutiDungeeParts = new ArrayList<>();
        // Each sample command is built as (text, 1, 1). The second sample's own text describes
        // those numbers as a rank and a chance between 0 and 1.
        List<MutiDungeeCommand> mutiDungeeCommands = new ArrayList<>();
        List<MutiDungeeMob> mutiDungeeMobs = new ArrayList<>();
        //副本指令部分
        MutiDungeeCommand mutiDungeeCommandDemo1 = new MutiDungeeCommand(
                "say {player}是第{rank}名，共造成{damage}点伤害",
                1,
                1
        );
        MutiDungeeCommand mutiDungeeCommandDemo2 = new MutiDungeeCommand(
                "say rank为排第几名执行的指令，power为执行可能性，最大为1最小为0，越大越可能执行",
                1,
                1
        );
        mutiDungeeCommands.add(mutiDungeeCommandDemo1);
        mutiDungeeCommands.add(mutiDungeeCommandDemo2);
        //生物部分
        MutiDungeeMob mutiDungeeMobDemo = new MutiDungeeMob(
                "§a测试怪物",
                10
        );
        mutiDungeeMobs.add(mutiDungeeMobDemo);
        //——————↓预制内容——————
        //副本阶段部分
        MutiDungeePart mutiDungeePartDemo = new MutiDungeePart(
                player.getLocation(),
                300,
                mutiDungeeCommands,
                mutiDungeeMobs,
                Arrays.asList(
                        "say 开始了",
                        "say bye"
                )
        );
        // The part list ends up with exactly one part. The dungee is built from the player's
        // location, 1, that list and 300.
        mutiDungeeParts.add(mutiDungeePartDemo);
        //副本
        MutiDungee mutiDungee = new MutiDungee(
                player.getLocation(),
                1,
                mutiDungeeParts,
                300
        );
        //——————↑预制内容——————
        //写入配置并保存
        MutiDungeePlugin.Dungee.set(args[0], mutiDungee);
        // The save result only picks the message. The running entry below is registered either
        // way, so after a failed save the dungeon exists in memory only.
        boolean success = MutiDungeePlugin.Dungee.save();
        if (success) {
            player.spigot().sendMessage(MutiDungeePlugin.Language.getAndCreateTextComponent("command-tip.create-save-success"));
        } else {
            player.spigot().sendMessage(MutiDungeePlugin.Language.getAndCreateTextComponent("command-tip.create-save-fail"));
        }
        // It shares the mutiDungee object just set in the config and is keyed by args[0], the same
        // string used as the config key.
        RunningMutiDungee runningMutiDungee = new RunningMutiDungee(mutiDungeePlugin,mutiDungee,args[0]);
        MutiDungeePlugin.getRunningMutiDungee().put(args[0],runningMutiDungee);
        return true;
    }
}

/*
 * Adds a player to a named dungeon and teleports them to its lobby. Checks run in this order:
 * argument count, config entry, not already in any dungeon, not running, not cooling down, not
 * full. The first check that fails sends its message and stops.
 */
package vip.onetool.mutidungee.command;

import org.bukkit.entity.Player;

import vip.onetool.mutidungee.MutiDungeePlugin;
import vip.onetool.mutidungee.SubCommand;
import vip.onetool.mutidungee.util.RunningMutiDungee;

public class JoinCommand implements SubCommand {

    @Override
    public boolean onCommand(Player player, String[] args) {
        //检查参数数量
        if (args.length != 1) {
            return false;
        }
        //检查文件内容是否存在
        if (!MutiDungeePlugin.Dungee.contains(args[0])) {
            player.sendMessage(MutiDungeePlugin.Language.get("command-tip.dungee-not-exist").replace("<name>",args[0]));
            return true;
        }
        //判断玩家是否已经进入副本
        for (RunningMutiDungee value : MutiDungeePlugin.getRunningMutiDungee().values()) {
            if (value.isPlayerInDungee(player)) {
                player.sendMessage(MutiDungeePlugin.Language.get("dungee-tip.cant-joined").replace("<name>",args[0]));
                return true;
            }
        }
        // Fetched from the running map by the same name that was just checked in the config.
        RunningMutiDungee runningMutiDungee = MutiDungeePlugin.getRunningMutiDungee().get(args[0]);
        //判断副本是否被占用
        if (runningMutiDungee.isRunning()) {
            player.sendMessage(MutiDungeePlugin.Language.get("dungee-tip.cant-running").replace("<name>",args[0]));
            return true;
        }
        //判断副本是否处于cd时间
        if (runningMutiDungee.isColddown()) {
            // The raw getColddown() value is put into the <time> placeholder as text.
            player.sendMessage(MutiDungeePlugin.Language.get("dungee-tip.cant-colddown").replace("<time>",runningMutiDungee.getColddown()+""));
            return true;
        }
        // The dungeon is full once the count reaches the maximum. Example: with a maximum of 1 and
        // one player inside, the next join is refused.
        if (runningMutiDungee.getMutiDungee().getMaxPlayerNum() <= runningMutiDungee.getPlayerCount()) {
            player.sendMessage(MutiDungeePlugin.Language.get("dungee-tip.cant-full").replace("<name>",args[0]));
            return true;
        }
        //加入副本
        runningMutiDungee.addPlayer(player);
        player.teleport(runningMutiDungee.getMutiDungee().getLobby());
        player.sendMessage(MutiDungeePlugin.Language.get("dungee-tip.join-success").replace("<name>",args[0]));
        return true;
    }
}

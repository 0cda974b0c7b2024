/*
 * Sets the lobby of one part of a dungeon to the operator's location. The second argument is a
 * one-based part number. It is turned into a zero-based index and checked against the part list,
 * then the dungeon is written back and saved.
 */
package vip.onetool.mutidungee.command;

import java.util.List;

import org.bukkit.entity.Player;

import vip.onetool.mutidungee.MutiDungeePlugin;
import vip.onetool.mutidungee.SubCommand;
import vip.onetool.mutidungee.util.MutiDungee;
import vip.onetool.mutidungee.util.MutiDungeePart;
import vip.onetool.mutidungee.util.RunningMutiDungee;

public class LocationCommand implements SubCommand {
    @Override
    public boolean onCommand(Player player, String[] args) {
        //检查权限
        if (!player.isOp()) {
            return false;
        }
        //检查参数数量
        if (args.length != 2) {
            return false;
        }
        //检查文件内容是否存在
        if (!MutiDungeePlugin.Dungee.contains(args[0])) {
            player.spigot().sendMessage(MutiDungeePlugin.Language.getAndCreateTextComponent("command-tip.dungee-not-exist"));
            return true;
        }
        int part;
        try {
            // Input "1" becomes index 0. Text that is not a number makes the command return false.
            part = Integer.parseInt(args[1])-1;
        }catch (NumberFormatException e){
            return false;
        }
        MutiDungee mutiDungee = MutiDungeePlugin.getRunningMutiDungee().get(args[0]).getMutiDungee();
        List<MutiDungeePart> mutiDungeeParts = mutiDungee.getMutiDungeeParts();
        // Valid indexes are 0 to size-1. Example: with 3 parts, input 4 gives index 3, and 3+1 > 3
        // is rejected; input 0 gives -1 and is rejected too.
        if (part < 0 || mutiDungeeParts.size()<part+1){
            // The raw part count and the input are sent first, then the localized part-not-exist
            // tip.
            player.sendMessage("总共有："+mutiDungeeParts.size()+"个阶段，你输入的是"+args[1]);
            player.spigot().sendMessage(MutiDungeePlugin.Language.getAndCreateTextComponent("command-tip.part-not-exist"));
            return true;
        }
        MutiDungeePart mutiDungeePart = mutiDungee.getMutiDungeeParts().get(part);
        // The part is edited in place inside the shared MutiDungee, then the whole dungeon is set
        // back under its name and saved.
        mutiDungeePart.setLobby(player.getLocation());
        MutiDungeePlugin.Dungee.set(args[0], mutiDungee);
        boolean success = MutiDungeePlugin.Dungee.save();
        if (success) {
            player.spigot().sendMessage(MutiDungeePlugin.Language.getAndCreateTextComponent("command-tip.create-save-success"));
        } else {
            player.spigot().sendMessage(MutiDungeePlugin.Language.getAndCreateTextComponent("command-tip.create-save-fail"));
        }
        return true;
    }
}

/*
 * Deletes a dungeon by name in two steps. The first call arms a confirmation; the same player
 * repeating the same name within 10 seconds does the deletion. Deletion clears the config entry,
 * saves, and drops the running entry.
 */
package vip.onetool.mutidungee.command;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

import vip.onetool.mutidungee.MutiDungeePlugin;
import vip.onetool.mutidungee.SubCommand;

public class DeleteCommand implements SubCommand {
    /**
     * Each key pairs a player with a name. Map.entry compares by value, so a new entry built on
     * the next call finds the stored time.
     */
    private Map<Map.Entry<Player, String>, Long> deleteConfirm = new HashMap<>();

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
        //检查是否再次确认删除
        if (System.currentTimeMillis() - deleteConfirm.getOrDefault(Map.entry(player, args[0]), 0L) >= 10000) {
            deleteConfirm.put(Map.entry(player, args[0]), System.currentTimeMillis());
            player.spigot().sendMessage(MutiDungeePlugin.Language.getAndCreateTextComponent("command-tip.delete-confirm"));
            return true;
        } else {
            // Cleared so any later delete must be confirmed again.
            deleteConfirm.remove(Map.entry(player, args[0]));
        }
        // Setting null is how the entry is cleared before saving.
        MutiDungeePlugin.Dungee.set(args[0], null);
        boolean success = MutiDungeePlugin.Dungee.save();
        if (success) {
            player.spigot().sendMessage(MutiDungeePlugin.Language.getAndCreateTextComponent("command-tip.delete-save-success"));
        } else {
            player.spigot().sendMessage(MutiDungeePlugin.Language.getAndCreateTextComponent("command-tip.delete-save-fail"));
        }
        // The running entry is removed even when the save failed.
        MutiDungeePlugin.getRunningMutiDungee().remove(args[0]);
        return true;
    }
}

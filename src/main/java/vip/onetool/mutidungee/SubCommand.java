/*
 * Contract each subcommand handler implements for CommandHandler to call.
 */
package vip.onetool.mutidungee;

import org.bukkit.entity.Player;

public interface SubCommand {
    public boolean onCommand(Player player, String[] args);

}

package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's Command, not the real one.
 */
public abstract class Command {
    public abstract boolean execute(CommandSender sender, String label, String[] args);
}

package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's ConsoleCommandSender, not the real one.
 */
public class ConsoleCommandSender extends CommandSender {
    @Override
    public String getName() {
        return "CONSOLE";
    }
}

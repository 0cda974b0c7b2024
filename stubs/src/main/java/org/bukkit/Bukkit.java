package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Bukkit API's static entry point, not the real one: each call is handed on to
 * the running StandInServer.
 */
public final class Bukkit {
    static StandInServer server;

    private Bukkit() {
    }

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static PluginCommand getPluginCommand(String name) {
        return server.commands.get(name);
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.console;
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    public static World getWorld(String name) {
        return server.world.getName().equals(name) ? server.world : null;
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }
}

package org.bukkit.plugin;

/**
 * Stand-in for the Bukkit API's Plugin, not the real one.
 */
public interface Plugin {
    String getName();
}

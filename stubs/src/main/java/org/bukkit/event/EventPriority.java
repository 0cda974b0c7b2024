package org.bukkit.event;

/**
 * Stand-in for the Bukkit API's EventPriority, not the real one; the stand-in server calls
 * handlers in the order they were registered.
 */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}

package org.bukkit.event;

/**
 * Stand-in for the Bukkit API's Listener, not the real one: its public methods marked
 * EventHandler that take one event are called for each such event.
 */
public interface Listener {
}

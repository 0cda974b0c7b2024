package org.bukkit.event;

/**
 * Stand-in for the Bukkit API's Event, not the real one.
 */
public abstract class Event {
}

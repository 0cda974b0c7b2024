package org.bukkit.entity;

/**
 * Stand-in for the Bukkit API's Entity, not the real one.
 */
public interface Entity {
    String getName();

    /**
     * Null when the entity has no custom name.
     */
    String getCustomName();
}

package org.bukkit.entity;

/**
 * Stand-in for the Bukkit API's LivingEntity, not the real one.
 */
public interface LivingEntity extends Entity {
    /**
     * The player who killed it, or null.
     */
    Player getKiller();
}

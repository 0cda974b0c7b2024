package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Stand-in for the Bukkit API's EntityDamageByEntityEvent, not the real one: who hit, and the
 * damage after armour and the like.
 */
public class EntityDamageByEntityEvent extends Event {
    private final Entity damager;
    private final double finalDamage;

    public EntityDamageByEntityEvent(Entity damager, double finalDamage) {
        this.damager = damager;
        this.finalDamage = finalDamage;
    }

    public Entity getDamager() {
        return damager;
    }

    public double getFinalDamage() {
        return finalDamage;
    }
}

package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

/**
 * Stand-in for the Bukkit API's EntityDeathEvent, not the real one.
 */
public class EntityDeathEvent extends Event {
    private final LivingEntity entity;

    public EntityDeathEvent(LivingEntity entity) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}

package org.bukkit;

/**
 * Stand-in for the Bukkit API's World, not the real one: a world is only its name.
 */
public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

/**
 * Stand-in for the Bukkit API's Location, not the real one: a world and x, y, z, saved in YAML
 * with the world's name.
 */
public class Location implements ConfigurationSerializable {
    private final World world;
    private final double x;
    private final double y;
    private final double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("world", world == null ? null : world.getName());
        map.put("x", x);
        map.put("y", y);
        map.put("z", z);
        return map;
    }

    public static Location deserialize(Map<String, Object> args) {
        return new Location(Bukkit.getWorld((String) args.get("world")),
                ((Number) args.get("x")).doubleValue(),
                ((Number) args.get("y")).doubleValue(),
                ((Number) args.get("z")).doubleValue());
    }

    /**
     * Gives the world name and x y z separated by spaces, unlike Bukkit, whose Location prints a
     * Location{world=...} form with yaw and pitch.
     */
    @Override
    public String toString() {
        return (world == null ? "null" : world.getName()) + " " + x + " " + y + " " + z;
    }
}

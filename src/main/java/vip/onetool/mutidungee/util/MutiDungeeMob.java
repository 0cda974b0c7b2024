/*
 * Holds one kill target of a dungeon part, a name and the number to kill, and converts it to and
 * from the key-value map that Bukkit's configuration serialization writes to YAML.
 */
package vip.onetool.mutidungee.util;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

/**
 * One mob target of a part: the mob's custom name (else its entity name) and how many to kill.
 */
public class MutiDungeeMob implements ConfigurationSerializable {

    private String type;
    private int count;


    public MutiDungeeMob(String type, int count) {
        this.type = type;
        this.count = count;
    }

    public static MutiDungeeMob deserialize(Map<String, Object> args) {
        // Missing keys give an empty type and a count of zero. The stored count must be an
        // Integer, because the cast unboxes it.
        String type = (String) args.getOrDefault("type", "");
        int count = (int) args.getOrDefault("count", 0);
        return new MutiDungeeMob(type, count);
    }


    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }


    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("count", count);
        return map;

    }
}

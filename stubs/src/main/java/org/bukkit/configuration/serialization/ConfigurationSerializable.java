package org.bukkit.configuration.serialization;

import java.util.Map;

/**
 * Stand-in for the Bukkit API's ConfigurationSerializable, not the real one. A class that
 * implements it also has a static deserialize(Map) that reads the map that serialize() gives.
 */
public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}

package org.bukkit.configuration.serialization;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;

/**
 * Stand-in for the Bukkit API's ConfigurationSerialization, not the real one: the classes that a
 * map's "==" key may name, by their full class name.
 */
public final class ConfigurationSerialization {
    private static final Map<String, Class<? extends ConfigurationSerializable>> CLASSES = new HashMap<>();

    static {
        registerClass(Location.class);
    }

    private ConfigurationSerialization() {
    }

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz) {
        CLASSES.put(clazz.getName(), clazz);
    }

    /**
     * The object that the registered class named by "==" makes of the map through its static
     * deserialize(Map), or null when no such class is registered.
     */
    public static ConfigurationSerializable deserializeObject(Map<String, Object> args) {
        Class<? extends ConfigurationSerializable> clazz = CLASSES.get(String.valueOf(args.get("==")));
        if (clazz == null) {
            return null;
        }
        try {
            return (ConfigurationSerializable) clazz.getMethod("deserialize", Map.class).invoke(null, args);
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException("无法读取 " + clazz.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " 没有 deserialize(Map)", e);
        }
    }
}

package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Bukkit API's FileConfiguration, not the real one: values under dotted paths
 * ("a.b.c") in nested sections, which are maps. set and get keep the very object that was set.
 */
public abstract class FileConfiguration {
    protected final Map<String, Object> root = new LinkedHashMap<>();

    public Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : String.valueOf(value);
    }

    /**
     * An empty list when the path holds no list.
     */
    public List<String> getStringList(String path) {
        Object list = get(path);
        List<String> result = new ArrayList<>();
        if (list instanceof List) {
            for (Object value : (List<?>) list) {
                result.add(String.valueOf(value));
            }
        }
        return result;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /**
     * Missing sections on the way are created; a null value removes the path.
     */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                if (value == null) {
                    return;
                }
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    /**
     * The top-level keys; the plug-in asks for no deeper ones.
     */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(root.keySet());
    }

    public abstract void save(File file) throws IOException;
}

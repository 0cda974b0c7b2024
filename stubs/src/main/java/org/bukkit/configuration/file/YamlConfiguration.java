package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API's YamlConfiguration, not the real one: SnakeYAML reads and writes
 * the file. A map whose "==" key names a registered class is read as that class, innermost first,
 * and such an object is written as "==" and its serialize() map.
 */
public class YamlConfiguration extends FileConfiguration {

    /**
     * A missing or unreadable file gives an empty configuration, and the reason is printed.
     */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            Object loaded = fromYaml(new Yaml().load(reader));
            if (loaded instanceof Map) {
                config.root.putAll((Map<String, Object>) loaded);
            }
        } catch (IOException e) {
            System.out.println("无法读取 " + file + "：" + e);
        }
        return config;
    }

    @Override
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            new Yaml(options).dump(toYaml(root), writer);
        }
    }

    private static Object fromYaml(Object value) {
        Object copy = eachChild(value, YamlConfiguration::fromYaml);
        if (copy instanceof Map && ((Map<?, ?>) copy).containsKey("==")) {
            @SuppressWarnings("unchecked")
            Object object = ConfigurationSerialization.deserializeObject((Map<String, Object>) copy);
            return object == null ? copy : object;
        }
        return copy;
    }

    private static Object toYaml(Object value) {
        if (value instanceof ConfigurationSerializable) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("==", value.getClass().getName());
            map.putAll(((ConfigurationSerializable) value).serialize());
            value = map;
        }
        return eachChild(value, YamlConfiguration::toYaml);
    }

    /**
     * A copy of a map (with string keys) or a list whose children are converted; any other value
     * as it is.
     */
    private static Object eachChild(Object value, UnaryOperator<Object> convert) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((key, child) -> map.put(String.valueOf(key), convert.apply(child)));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object child : (List<?>) value) {
                list.add(convert.apply(child));
            }
            return list;
        }
        return value;
    }
}

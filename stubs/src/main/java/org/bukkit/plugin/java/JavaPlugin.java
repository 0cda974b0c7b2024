package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API's JavaPlugin, not the real one: the plug-in's name, its data folder,
 * the resources bundled with it and its config.yml.
 */
public abstract class JavaPlugin implements Plugin {
    private String name;
    private File dataFolder;
    private FileConfiguration config;

    /**
     * Called by the stand-in server before onEnable.
     */
    public final void init(String name, File dataFolder) {
        this.name = name;
        this.dataFolder = dataFolder;
    }

    @Override
    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    /**
     * Copies the bundled resource into the data folder, unless it is there and replace is false.
     */
    public void saveResource(String resourcePath, boolean replace) {
        File file = new File(dataFolder, resourcePath);
        if (file.exists() && !replace) {
            return;
        }
        file.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/" + resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("插件中没有资源 " + resourcePath);
            }
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

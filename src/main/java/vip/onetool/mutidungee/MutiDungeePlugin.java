/*
 * Plugin entry point that holds three YAML files (main config, language and dungeon definitions)
 * as static state, along with the map of running dungeons built from them. onEnable creates the
 * data folder, copies the bundled defaults and registers the four serializable types before
 * loading the YAML, so dungeon entries come back as MutiDungee objects. It then hooks
 * placeholders, the listener and the command, and calls reload(false). The nested Language, Config
 * and Dungee classes are static accessors that other code reads through, and Language also turns
 * brace markup into clickable chat text. onDisable writes the main config and the dungeon file
 * back to disk.
 */
package vip.onetool.mutidungee;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.plugin.java.JavaPlugin;

import vip.onetool.mutidungee.listener.MainListener;
import vip.onetool.mutidungee.util.MutiDungee;
import vip.onetool.mutidungee.util.MutiDungeeCommand;
import vip.onetool.mutidungee.util.MutiDungeeMob;
import vip.onetool.mutidungee.util.MutiDungeePart;
import vip.onetool.mutidungee.util.RunningMutiDungee;

public final class MutiDungeePlugin extends JavaPlugin {
    /**
     * These are static and assigned in onEnable, so the nested accessors only work after the
     * plugin has been enabled.
     */
    private static File mainConfigFile;
    private static File langConfigFile;
    private static File dungeeConfigFile;
    private static FileConfiguration langConfig;
    private static FileConfiguration mainConfig;
    private static FileConfiguration dungeeConfig;
    /**
     * Keyed by each top-level key of dungee.yml and rebuilt from scratch on every reload.
     */
    private static Map<String, RunningMutiDungee> runningMutiDungees = new HashMap<>();
    private PhHook phHook;

    @Override
    public void onEnable(){
        // Plugin startup logic
        mainConfigFile = new File(getDataFolder(),"config.yml");
        if(!getDataFolder().exists()) getDataFolder().mkdir();
        langConfigFile = new File(getDataFolder(),"lang.yml");
        dungeeConfigFile = new File(getDataFolder(),"dungee.yml");
        // A default file is copied only when it is absent, so edited files are never overwritten.
        if(!mainConfigFile.exists()) saveDefaultConfig();
        if(!langConfigFile.exists()) saveResource("lang.yml",false);
        if(!dungeeConfigFile.exists()) saveResource("dungee.yml",false);
        // Registration comes before the loadConfiguration calls below so that serialized entries
        // load as these classes rather than plain maps.
        ConfigurationSerialization.registerClass(MutiDungee.class);
        ConfigurationSerialization.registerClass(MutiDungeeCommand.class);
        ConfigurationSerialization.registerClass(MutiDungeeMob.class);
        ConfigurationSerialization.registerClass(MutiDungeePart.class);
        langConfig = YamlConfiguration.loadConfiguration(langConfigFile);
        mainConfig = YamlConfiguration.loadConfiguration(mainConfigFile);
        dungeeConfig = YamlConfiguration.loadConfiguration(dungeeConfigFile);
        phHook = new PhHook(this);
        phHook.register();
        //注册事件
        Bukkit.getPluginManager().registerEvents(new MainListener(this),this);
        //注册命令
        Bukkit.getPluginCommand("mutidungee").setExecutor(new CommandHandler(this));
        // Passes false because the three files were just loaded above.
        reload(false);
    }

    @Override
    public void onDisable(){
        // Plugin shutdown logic
        saveConfig();
        try {
            dungeeConfig.save(dungeeConfigFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * With true, it first rereads all three files. Every running dungeon is ended before the map
     * is cleared. Then each top-level key of the dungeon file is cast to MutiDungee and wrapped in
     * a new RunningMutiDungee, so progress is not carried across a reload.
     */
    public static void reload(boolean reloadConfig) {
        if(reloadConfig){
            Config.reload();
            Language.reload();
            Dungee.reload();
        }
        for (RunningMutiDungee value : runningMutiDungees.values()) {
            value.end();
        }
        runningMutiDungees.clear();
        int count = 0;
        for (String key : dungeeConfig.getKeys(false)) {
            Bukkit.getConsoleSender().sendMessage("§a加载："+key);
            // The method is static, so the plugin instance is looked up by the name "MutiDungee".
            // The cast expects every top-level entry to be a MutiDungee.
            runningMutiDungees.put(key, new RunningMutiDungee((MutiDungeePlugin) Bukkit.getPluginManager().getPlugin("MutiDungee"),(MutiDungee) dungeeConfig.get(key),key));
            count ++;
        }
        Bukkit.getConsoleSender().sendMessage("§a共加载"+count+"个");
    }

    public static Map<String, RunningMutiDungee> getRunningMutiDungee() {
        // Returns the live map rather than a copy, and PhHook iterates it directly.
        return runningMutiDungees;
    }

    public static class Language {
        public static String get(String key) {
            // The key serves as its own default, so a missing entry shows the key text instead of
            // null.
            return get(key, key);
        }

        public static String get(String key, String def) {
            return langConfig.getString(key, def);
        }

        public static String[] getList(String key){
            return langConfig.getStringList(key).toArray(new String[0]);
        }

        public static TextComponent getAndCreateTextComponent(String key){
            return createTextComponent(Language.get(key));
        }

        public static TextComponent createTextComponent(String text) {
            // Text with no "{" becomes a single plain component.
            if (!text.contains("{")) return new TextComponent(text);
            TextComponent result = new TextComponent();
            // Consumes the text from left to right. For example, "Go {RUN_COMMAND|here|/md join}
            // now" becomes "Go ", then "here" that runs "/md join" when clicked, then " now".
            while (!"".equals(text)) {
                if ("{".equals(text.substring(0, 1))) {
                    int rightKH = text.indexOf("}");
                    String actionText = text.substring(1, rightKH);
                    // A limit of 3 keeps any further "|" inside the value field.
                    String[] actions = actionText.split("\\|", 3);
                    // A block with no "|" shows its content as plain text.
                    if (actions.length < 2) {
                        result.addExtra(new TextComponent(actions[0]));
                    } else {
                        TextComponent temp = new TextComponent(actions[1]);
                        String actionValue = actions[1];
                        // With only two fields, the shown text doubles as the click value.
                        if (actions.length == 3) actionValue = actions[2];
                        // An action name not listed here gives the text with no click event.
                        switch (actions[0]) {
                            case "OPEN_URL":
                                temp.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, actionValue));
                                break;
                            case "OPEN_FILE":
                                temp.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_FILE, actionValue));
                                break;
                            case "RUN_COMMAND":
                                temp.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, actionValue));
                                break;
                            case "SUGGEST_COMMAND":
                                temp.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, actionValue));
                                break;
                        }
                        result.addExtra(temp);
                    }
                    // Resumes right after the closing brace.
                    text = text.substring(rightKH + 1);
                } else {
                    int leftKH = text.indexOf("{");
                    if (leftKH == -1) {
                        result.addExtra(new TextComponent(text));
                        text = "";
                    } else {
                        String normalText = text.substring(0, leftKH);
                        result.addExtra(new TextComponent(normalText));
                        // The "{" is kept so that the next pass takes the brace branch.
                        text = text.substring(leftKH);
                    }
                }
            }
            return result;
        }

        public static void reload() {
            langConfig = YamlConfiguration.loadConfiguration(langConfigFile);
        }
    }

    public static class Config {

        public static Object getObj(String key){
            return mainConfig.get(key);
        }

        public static String get(String key) {
            // Like Language.get, a missing key returns the key itself.
            return get(key, key);
        }

        public static String get(String key, String def) {
            return mainConfig.getString(key, def);
        }

        public static boolean contains(String path){
            return mainConfig.contains(path);
        }

        public static List<String> getList(String key){
            return mainConfig.getStringList(key);
        }

        /**
         * Returns false on a write failure and swallows the exception.
         */
        public static boolean save() {
            try {
                mainConfig.save(mainConfigFile);
                return true;
            } catch (IOException ignored) {
            }
            return false;

        }

        public static void reload() {
            mainConfig = YamlConfiguration.loadConfiguration(mainConfigFile);
        }
    }

    public static class Dungee {
        public static String get(String key) {
            return get(key, key);
        }

        public static Object getObj(String key){
            return dungeeConfig.get(key);
        }

        public static String get(String key, String def) {
            return dungeeConfig.getString(key, def);
        }

        public static void set(String key, Object value) {
            // Changes memory only. save() is what writes dungee.yml.
            dungeeConfig.set(key, value);
        }

        public static boolean contains(String key) {
            return dungeeConfig.contains(key);
        }

        public static boolean save() {
            try {
                dungeeConfig.save(dungeeConfigFile);
                return true;
            } catch (IOException ignored) {
            }
            return false;

        }

        /**
         * Rereads only the file. Running dungeons are rebuilt by MutiDungeePlugin.reload.
         */
        public static void reload() {
            dungeeConfig = YamlConfiguration.loadConfiguration(dungeeConfigFile);
        }
    }
}

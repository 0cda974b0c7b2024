package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server, not a real one: it loads the plug-in that plugin.yml on the
 * class path names, with its data folder in plugins/<name>/ under the given folder, enables it,
 * and plays players, mobs, the console and the clock from console lines (README.md lists them).
 */
public final class StandInServer {
    final PluginManager pluginManager = new PluginManager();
    final BukkitScheduler scheduler = new BukkitScheduler();
    final ConsoleCommandSender console = new ConsoleCommandSender();
    final World world = new World("world");
    final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final JavaPlugin plugin;

    @SuppressWarnings("unchecked")
    public StandInServer(File folder) throws ReflectiveOperationException {
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins/" + name));
        pluginManager.addPlugin(plugin);
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((commandName, values) -> {
            PluginCommand command = new PluginCommand((String) values.get("usage"));
            commands.put(commandName, command);
            for (Object alias : (List<?>) values.getOrDefault("aliases", List.of())) {
                commands.put(String.valueOf(alias), command);
            }
        });
        plugin.onEnable();
    }

    /**
     * Reads console lines from standard input until "stop" or its end, then disables the plug-in.
     */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.console(line.trim());
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        server.stop();
    }

    public void console(String line) throws InterruptedException {
        String[] words = line.split(" ", 3);
        String rest = words.length > 2 ? words[2] : "";
        if (line.startsWith("/")) {
            dispatchCommand(console, line.substring(1));
        } else if (words.length > 1 && words[1].startsWith("/")) {
            dispatchCommand(player(words[0]), line.substring(line.indexOf('/') + 1));
        } else if (words[0].equals("login")) {
            players.put(words[1], new Player(words[1], new Location(world, 0, 64, 0)));
            System.out.println(words[1] + " joined the game");
        } else if (words[0].equals("op")) {
            player(words[1]).setOp(true);
        } else if (words[0].equals("tp")) {
            double[] xyz = Arrays.stream(rest.split(" ")).mapToDouble(Double::parseDouble).toArray();
            player(words[1]).teleport(new Location(world, xyz[0], xyz[1], xyz[2]));
        } else if (words[0].equals("quit")) {
            Player player = player(words[1]);
            pluginManager.callEvent(new PlayerQuitEvent(player));
            player.setOnline(false);
            players.remove(words[1]);
            System.out.println(words[1] + " left the game");
        } else if (words[0].equals("hit")) {
            pluginManager.callEvent(new EntityDamageByEntityEvent(player(words[1]), Double.parseDouble(rest)));
        } else if (words[0].equals("kill")) {
            pluginManager.callEvent(new EntityDeathEvent(mob(rest, player(words[1]))));
        } else if (words[0].equals("wait")) {
            waitSeconds(Double.parseDouble(words[1]));
        } else if (words[0].equals("papi")) {
            System.out.println(PlaceholderAPI.setPlaceholders(player(words[1]), rest));
        } else if (!line.isEmpty() && !line.startsWith("#")) {
            System.out.println("unknown console line: " + line);
        }
    }

    public Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /**
     * Runs the ticks at once, for tests that need no clock.
     */
    public void tick(int ticks) {
        // Ticks here advance only through these calls, unlike a real server, which runs 20 a
        // second by itself.
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    /**
     * Runs the ticks in real time, one each 50 ms, so that the clock agrees with them.
     */
    public void waitSeconds(double seconds) throws InterruptedException {
        long start = System.currentTimeMillis();
        for (long i = 1; i <= Math.round(seconds * 20); i++) {
            Thread.sleep(Math.max(0, start + i * 50 - System.currentTimeMillis()));
            scheduler.tick();
        }
    }

    public void stop() {
        plugin.onDisable();
    }

    /**
     * A command that no plug-in owns goes to the console as run by its sender.
     */
    boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        // Only plug-in commands are looked up. Any other command, such as say, is only recorded as
        // "<sender> ran /...", where a real server would actually run it.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            console.sendMessage(sender.getName() + " ran /" + commandLine);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private static LivingEntity mob(String customName, Player killer) {
        return new LivingEntity() {
            @Override
            public String getName() {
                // Every mob here is named Zombie whatever its custom name, while a real entity's
                // name follows its type.
                return "Zombie";
            }

            @Override
            public String getCustomName() {
                return customName;
            }

            @Override
            public Player getKiller() {
                return killer;
            }
        };
    }
}

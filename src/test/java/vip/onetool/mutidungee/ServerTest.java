package vip.onetool.mutidungee;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plug-in on the stand-in server, with test-dungee.yml as its dungee.yml, and alice
 * (an op), bob and carol online.
 */
abstract class ServerTest {
    @TempDir
    File folder;
    StandInServer server;

    @BeforeEach
    void start() throws Exception {
        File dungee = new File(folder, "plugins/MutiDungee/dungee.yml");
        dungee.getParentFile().mkdirs();
        try (InputStream in = ServerTest.class.getResourceAsStream("/test-dungee.yml")) {
            Files.copy(in, dungee.toPath());
        }
        server = new StandInServer(folder);
        run("login alice", "op alice", "login bob", "login carol");
    }

    void run(String... lines) throws InterruptedException {
        for (String line : lines) {
            server.console(line);
        }
    }

    List<String> got(String player) {
        return server.player(player).received;
    }

    List<String> console() {
        return Bukkit.getConsoleSender().received;
    }

    String papi(String player, String params) {
        return PlaceholderAPI.setPlaceholders(server.player(player), "%mutidungee_" + params + "%");
    }

    /** alice and bob fill cave, and its first part begins after the 10-second countdown. */
    void startCave() throws InterruptedException {
        run("alice /md join cave", "bob /md join cave");
        server.tick(201);
    }
}

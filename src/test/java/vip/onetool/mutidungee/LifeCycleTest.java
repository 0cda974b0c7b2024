/*
 * Checks what survives stopping the server and building a new StandInServer on the same folder:
 * the default files written on first start, edits to them kept on later starts, and dungeons made
 * by command read back with all their settings.
 */
package vip.onetool.mutidungee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.StandInServer;
import org.junit.jupiter.api.Test;

import vip.onetool.mutidungee.util.MutiDungee;
import vip.onetool.mutidungee.util.MutiDungeePart;

class LifeCycleTest extends ServerTest {

    @Test
    void firstStartCopiesTheFilesAndLaterStartsKeepEditedOnes() throws Exception {
        File fresh = new File(folder, "fresh");
        // This folder has no dungee.yml, unlike ServerTest's, so the plug-in copies its three
        // default files and loads no dungeon.
        server = new StandInServer(fresh);
        File data = new File(fresh, "plugins/MutiDungee");
        for (String name : List.of("config.yml", "lang.yml", "dungee.yml")) {
            assertTrue(new File(data, name).isFile(), name);
        }
        assertTrue(console().contains("§a共加载0个"));
        File lang = new File(data, "lang.yml");
        // Edits the help line in lang.yml. Because dave's first message after the restart is the
        // edited line, the copy was not overwritten on the second start.
        Files.writeString(lang.toPath(), Files.readString(lang.toPath()).replace("§a/md help §7查看帮助", "§a改过的帮助"));
        server.stop();

        server = new StandInServer(fresh);
        // dave logs in because the new server has no players online yet.
        run("login dave", "dave /mutidungee help");
        assertEquals("§a改过的帮助", got("dave").get(0));
    }

    @Test
    void restartBringsBackEveryDungeon() throws Exception {
        // den is created at 4 5 6 and given a second stage. Its other values checked below, one
        // player, 300 seconds, the commands and mob targets, are what create and add fill in, not
        // values set by the test.
        run("tp alice 4 5 6", "alice /md create den", "alice /md add den");
        server.stop();
        server = new StandInServer(folder);
        assertTrue(console().containsAll(List.of("§a加载：cave", "§a加载：solo", "§a加载：den", "§a共加载3个")));
        assertInstanceOf(Location.class, MutiDungeePlugin.Config.getObj("main-lobby"));

        MutiDungee den = MutiDungeePlugin.getRunningMutiDungee().get("den").getMutiDungee();
        assertEquals("world 4.0 5.0 6.0", den.getLobby().toString());
        assertEquals(1, den.getMaxPlayerNum());
        assertEquals(300, den.getColddown());
        assertEquals(2, den.getMutiDungeeParts().size());
        MutiDungeePart part = den.getMutiDungeeParts().get(0);
        assertEquals("world 4.0 5.0 6.0", part.getLobby().toString());
        assertEquals(300, part.getMaxTime());
        // A reward's toString joins its fields with a bar, with the {player}, {rank} and {damage}
        // slots still unfilled.
        assertEquals("1|1.0|say {player}是第{rank}名，共造成{damage}点伤害", part.getMutiDungeeCommands().get(0).toString());
        assertEquals("§a测试怪物", part.getMutiDungeeMobs().get(0).getType());
        assertEquals(10, part.getMutiDungeeMobs().get(0).getCount());
        assertEquals(List.of("say 开始了", "say bye"), part.getStartCommand());
        // The stage made by add carries the mob type 类型 rather than the first stage's target.
        assertEquals("类型", den.getMutiDungeeParts().get(1).getMutiDungeeMobs().get(0).getType());
    }
}

/*
 * Reads the plug-in's %mutidungee_...% placeholders through the stub PlaceholderAPI. One group of
 * keys describes the asking player's own dungeon; the other names a dungeon inside the key, and
 * some also name a mob type.
 */
package vip.onetool.mutidungee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class PlaceholderTest extends ServerTest {

    @Test
    void playersDungeon() throws Exception {
        run("alice /md join cave", "hit alice 3");
        // alice waits alone in cave. The hit before the start counts no damage, cave has 2 places
        // and 1 member, the part is -1 with no stage begun, the state is idle, and lefttime is
        // empty.
        assertEquals("0|2|1|alice|-1|§a空闲中|", papi("alice", "damage") + "|" + papi("alice", "max_player") + "|"
                + papi("alice", "player_num") + "|" + papi("alice", "player") + "|" + papi("alice", "part") + "|" + papi("alice", "isrunning")
                + "|" + papi("alice", "lefttime"));
        server.console("bob /md join cave");
        // 201 ticks cover the 10-second countdown. The real-time second then lets lefttime fall
        // slightly below the stage limit, so a range is checked instead of one value.
        server.tick(201);
        server.waitSeconds(1);
        assertEquals("0|§6游戏中", papi("bob", "part") + "|" + papi("bob", "isrunning"));
        int leftTime = Integer.parseInt(papi("bob", "lefttime"));
        assertTrue(leftTime >= 297 && leftTime <= 299, "lefttime " + leftTime);
        assertEquals("未加入", papi("carol", "damage"));
    }

    @Test
    void dungeonByName() throws Exception {
        // solo's part here has no targets.
        Path dungee = new File(folder, "plugins/MutiDungee/dungee.yml").toPath();
        // Empties solo's mob list in the file, and the reload below picks this up, so solo's
        // needlist is empty.
        Files.writeString(dungee, Files.readString(dungee).replace("[{==: vip.onetool.mutidungee.util.MutiDungeeMob, type: 僵尸, count: 1}]", "[]"));
        run("alice /md reload", "login dave", "dave /md join solo");
        server.tick(201);
        assertEquals("", papi("carol", "needlist_solo"));
        startCave();
        run("kill alice 僵尸");
        // After one 僵尸 kill in cave: 1 killed of 2 needed, 骷髅 is not a target of this stage and
        // gives -1, and needlist names the target still open.
        assertEquals("2|2|§6游戏中|1|2|-1|僵尸", papi("carol", "max_cave") + "|" + papi("carol", "playernum_cave") + "|"
                + papi("carol", "isrunning2_cave") + "|" + papi("carol", "nowkill_cave_僵尸") + "|"
                + papi("carol", "needkill_cave_僵尸") + "|" + papi("carol", "needkill_cave_骷髅") + "|" + papi("carol", "needlist_cave"));
        // Unknown dungeon names give 未知名称, including cav, which is only a prefix of cave. A key
        // with no dungeon name gives 参数错误.
        assertEquals("未知名称|未知名称|未知名称", papi("carol", "max_nope") + "|" + papi("carol", "nowkill_cav_僵尸") + "|" + papi("carol", "isrunning2_nope"));
        assertEquals("参数错误", papi("carol", "playernum"));
        run("alice /md create cave2");
        // A just-created dungeon has an empty needlist.
        assertEquals("", papi("carol", "needlist_cave2"));
    }
}

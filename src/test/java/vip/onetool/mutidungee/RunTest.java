package vip.onetool.mutidungee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class RunTest extends ServerTest {
    /**
     * The teleport line for the main lobby, which is the last thing a member gets when the run
     * ends or when they quit.
     */
    private static final String MAIN_LOBBY = "teleport: world 0.0 64.0 0.0";

    @Test
    void partsCountDownThenKillTargetsRankAndRewardAndLeadToTheNextPart() throws Exception {
        run("alice /md join cave", "bob /md join cave");
        // One tick lets the countdown send its first title. The 200 that follow are its 10
        // seconds.
        server.tick(1);
        assertTrue(got("bob").containsAll(List.of("title: §6第1阶段 | §e10秒后开始", "§e10秒后进入第1阶段")));
        server.tick(200);
        assertTrue(got("bob").contains("teleport: world 10.0 64.0 0.0"));
        assertTrue(console().contains("CONSOLE ran /say 开始了"));

        // Killing a mob that is not a target (苦力怕), or one 僵尸 short of the needed two, does not
        // finish the stage. bob's second 僵尸 kill completes it.
        run("hit alice 3", "hit bob 5", "kill alice 僵尸", "kill bob 苦力怕");
        assertFalse(got("bob").contains("§a1.bob-5"));
        run("kill bob 僵尸");
        // The ranking orders members by damage, bob 5 above alice 3. bob's reward for first place
        // runs as bob, and the command written for another rank does not run for alice.
        assertTrue(got("alice").containsAll(List.of("§6======== 第1阶段 伤害排行 ========", "§a1.bob-5", "§a2.alice-3")));
        assertTrue(console().contains("bob ran /say bob是第1名，共造成5点伤害"));
        assertFalse(console().contains("alice ran /say 不会执行"));
        assertFalse(server.player("bob").isOp());

        // 201 ticks pass the next countdown to stage 2 at 20 64 0. Its single 骷髅 kill ends the
        // last stage and starts the 5-second return.
        server.tick(201);
        assertTrue(got("bob").contains("teleport: world 20.0 64.0 0.0"));
        run("kill alice 骷髅");
        assertTrue(console().contains("alice ran /say alice第二"));
        server.tick(1);
        assertTrue(got("alice").contains("§e5秒后返回主城"));
    }

    @Test
    void membersHitsCountOnlyWhileRunning() throws Exception {
        run("alice /md join cave", "hit alice 4", "hit carol 4");
        // Hits before the run starts and hits on non-members are not counted. Afterwards 7.9 plus
        // 2 is 9.9, which shows as 9.
        assertEquals("0", papi("alice", "damage"));
        run("bob /md join cave", "hit alice 7.9", "hit alice 2");
        assertEquals("9", papi("alice", "damage"));
    }

    @Test
    void timeLimitEndsTheRun() throws Exception {
        run("alice /md join solo");
        server.tick(201);
        // The stage limit runs out 60 ticks after the stage begins, not 59, and the ranking then
        // shows alice with 0 damage. 101 more ticks reach the main lobby.
        server.tick(59);
        assertFalse(got("alice").contains("§a1.alice-0"));
        server.tick(1);
        assertTrue(got("alice").contains("§a1.alice-0"));
        server.tick(101);
        assertEquals(MAIN_LOBBY, got("alice").get(got("alice").size() - 1));
    }

    @Test
    void endStartsTheCooldownOnceAndJoinWaitsForIt() throws Exception {
        run("alice /md join solo");
        server.tick(201);
        run("kill alice 僵尸", "bob /md join solo");
        assertTrue(got("alice").contains("§a1.alice-0"));
        // Depending on how the clock rounds, 1 or 2 seconds of cooldown may be left, so a pattern
        // is matched.
        assertTrue(got("bob").get(got("bob").size() - 1).matches("§c副本冷却中，还剩[12]秒"));
        // Past the cooldown and past the finished part's time limit.
        server.waitSeconds(3.5);
        assertEquals("§a空闲中", papi("bob", "isrunning2_solo"));
        // 40 more ticks finish the return to the main lobby, after which solo can be joined again.
        server.tick(40);
        assertEquals(MAIN_LOBBY, got("alice").get(got("alice").size() - 1));
        run("bob /md join solo");
        assertEquals("§a成功加入副本solo", got("bob").get(got("bob").size() - 1));
    }

    @Test
    void quittingMembersGoToTheMainLobbyAndTheLastEndsTheRun() throws Exception {
        startCave();
        List<String> bob = got("bob");
        // bob quitting sends him to the main lobby and leaves cave with 1 member. alice quitting
        // empties cave, which goes into cooldown.
        run("quit bob");
        assertEquals(MAIN_LOBBY, bob.get(bob.size() - 1));
        assertEquals("1", papi("alice", "player_num"));
        run("quit alice");
        assertEquals("§c冷却中", papi("carol", "isrunning2_cave"));

        // The last member leaving during the first countdown ends the run before it goes in.
        run("login dave", "dave /md join solo");
        List<String> dave = got("dave");
        run("quit dave");
        server.tick(201);
        // dave never reaches solo's stage spot at 30 64 0, and solo cools down anyway.
        assertFalse(dave.contains("teleport: world 30.0 64.0 0.0"));
        assertEquals("§c冷却中", papi("carol", "isrunning2_solo"));
    }
}

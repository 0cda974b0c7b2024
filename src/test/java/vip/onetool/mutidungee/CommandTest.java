package vip.onetool.mutidungee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {
    /**
     * Seen below for an admin command from a non-op, for create with no name, and for a stage that
     * is not a number.
     */
    private static final String USAGE = "§c用法错误，输入 /md help 查看帮助";

    private String dungeeYml() throws Exception {
        return Files.readString(new File(folder, "plugins/MutiDungee/dungee.yml").toPath());
    }

    private String last(String player) {
        // got returns the player's live received list, so its last element is the newest message.
        return got(player).get(got(player).size() - 1);
    }

    @Test
    void helpShowsAdminLinesToOpsOnlyAndConsoleIsRefused() throws Exception {
        // The third line starts with a slash, so it runs as the console, which the command
        // refuses.
        run("bob /md", "alice /md ?", "/md help");
        assertEquals(List.of("§a/md help §7查看帮助", "§a/md join <名称> §7加入副本", "§a/md leave §7离开等待中的副本", "§a/md back §7返回当前阶段"), got("bob"));
        assertEquals("§6/md create <名称> §7创建副本", got("alice").get(0));
        // For an op the admin lines come first, so create is alice's first message, and she gets
        // ten lines where bob gets four.
        assertEquals(10, got("alice").size());
        assertEquals("§c只有玩家才能使用此命令", console().get(console().size() - 1));
    }

    @Test
    void createMakesARunningDemoDungeon() throws Exception {
        run("alice /md create den");
        assertEquals("§a保存成功", last("alice"));
        assertTrue(dungeeYml().contains("den:"));
        // bob can join at once, so create also starts the new dungeon running rather than only
        // saving it.
        run("bob /md join den");
        assertEquals("§a成功加入副本den", last("bob"));

        run("alice /md create den");
        assertEquals("§c该副本已存在", last("alice"));
        // carol is refused as a non-op, and alice because she gave no name.
        run("carol /md create other", "alice /md create");
        assertEquals(USAGE, last("carol"));
        assertEquals(USAGE, last("alice"));
    }

    @Test
    void deleteAsksForConfirmFirst() throws Exception {
        // The first delete only asks for confirmation and leaves the file untouched. A second
        // delete within ten seconds removes the dungeon from the file and from the running map.
        run("alice /md delete solo");
        assertEquals("§e请在10秒内再次输入此命令以确认删除", last("alice"));
        assertTrue(dungeeYml().contains("solo:"));
        run("alice /md delete solo");
        assertEquals("§a删除成功", last("alice"));
        assertFalse(dungeeYml().contains("solo:"));
        assertFalse(MutiDungeePlugin.getRunningMutiDungee().containsKey("solo"));
        // A third delete finds nothing to remove.
        run("alice /md delete solo");
        assertEquals("§c该副本不存在", last("alice"));
    }

    @Test
    void lobbyAndLocationTakeThePlayersSpotAndAreSaved() throws Exception {
        // lobby and location take the player's current spot. Reading after reload proves both were
        // written to the file. Stage numbers start at 1, so stage 2 is index 1.
        run("tp alice 5 6 7", "alice /md lobby cave", "tp alice 7 8 9", "alice /md location cave 2", "alice /md reload");
        assertEquals("world 5.0 6.0 7.0", MutiDungeePlugin.getRunningMutiDungee().get("cave").getMutiDungee().getLobby().toString());
        assertEquals("world 7.0 8.0 9.0", MutiDungeePlugin.getRunningMutiDungee().get("cave").getMutiDungee().getMutiDungeeParts().get(1).getLobby().toString());

        // cave has two stages, so stage 3 prints the count and then the error, stage 0 gives only
        // the error, and x is not a number at all.
        run("alice /md location cave 3");
        assertEquals(List.of("总共有：2个阶段，你输入的是3", "§c该阶段不存在"), got("alice").subList(got("alice").size() - 2, got("alice").size()));
        run("alice /md location cave 0");
        assertEquals("§c该阶段不存在", last("alice"));
        run("alice /md location cave x");
        assertEquals(USAGE, last("alice"));
        run("bob /md lobby cave");
        assertEquals(USAGE, last("bob"));
    }

    @Test
    void addAppendsAPartThatIsSaved() throws Exception {
        // add appends a stage whose lobby is the player's spot. solo had one stage, so the new one
        // is index 1, and the failing adds below leave the count at 2.
        run("tp alice 1 1 1", "alice /md add solo");
        assertEquals("§a增加成功，请在配置文件中继续修改", last("alice"));
        run("alice /md reload");
        assertEquals("world 1.0 1.0 1.0", MutiDungeePlugin.getRunningMutiDungee().get("solo").getMutiDungee().getMutiDungeeParts().get(1).getLobby().toString());
        run("alice /md add");
        assertEquals("§c未指定副本名称", last("alice"));
        run("alice /md add nope");
        assertEquals("§c此名称不存在", last("alice"));
        run("bob /md add solo");
        assertEquals(USAGE, last("bob"));
        assertEquals(2, MutiDungeePlugin.getRunningMutiDungee().get("solo").getMutiDungee().getMutiDungeeParts().size());
    }

    @Test
    void reloadRereadsTheFilesAndRebuildsTheDungeons() throws Exception {
        run("bob /md join cave");
        File dungee = new File(folder, "plugins/MutiDungee/dungee.yml");
        // The file is edited behind the plug-in while bob waits in cave. reload must pick up the
        // new player number and rebuild cave with no members, so bob shows as not joined.
        Files.writeString(dungee.toPath(), dungeeYml().replace("player-number: 2", "player-number: 3"));
        run("alice /md reload");
        assertEquals("§a重载成功", last("alice"));
        assertEquals("3", papi("alice", "max_cave"));
        assertEquals("未加入", papi("bob", "player_num"));
    }

    @Test
    void joinIsRefusedWhenItCannotBeJoined() throws Exception {
        run("alice /md join nope");
        assertEquals("§c该副本不存在", last("alice"));
        run("alice /md join cave");
        // Messages 1 to 4 follow her first refusal: the join title, the count 1/2, the teleport to
        // cave's lobby and the success line.
        assertEquals(List.of("title: §aalice加入了副本 | ", "§a1/2", "teleport: world 1.0 2.0 3.0", "§a成功加入副本cave"), got("alice").subList(1, 5));
        run("alice /md join solo");
        assertEquals("§c你已经在副本中了，不能再加入solo", last("alice"));
        run("bob /md join cave");
        assertTrue(got("alice").containsAll(List.of("title: §abob加入了副本 | ", "§a2/2")));
        // bob's join fills cave's two places and starts it, so a third player is refused as in
        // progress.
        run("carol /md join cave");
        assertEquals("§c副本cave正在进行中", last("carol"));
    }

    @Test
    void leaveOnlyWhileWaiting() throws Exception {
        // Leaving while waiting clears alice's membership. Once cave has started, leave is
        // refused.
        run("alice /md join cave", "alice /md leave");
        assertEquals("未加入", papi("alice", "player_num"));
        run("alice /md leave");
        assertEquals("§c你没有加入任何副本", last("alice"));
        startCave();
        run("alice /md leave");
        assertEquals("§c副本cave正在进行中，不能离开", last("alice"));
    }

    @Test
    void backReturnsAMemberToThePart() throws Exception {
        startCave();
        // alice moves away and back returns her to the first stage's spot at 10 64 0. carol is not
        // a member and is refused.
        run("tp alice 100 0 0", "alice /md back", "carol /md back");
        assertEquals(List.of("teleport: world 10.0 64.0 0.0", "§7[§d§l副本§7]§c 你已经返回当前阶段"), got("alice").subList(got("alice").size() - 2, got("alice").size()));
        assertEquals("§7[§d§l副本§7]§c 你不在副本内,不可以使用该指令", last("carol"));
    }

    @Test
    void unknownWordGetsClickableHelp() throws Exception {
        run("bob /md foo");
        // The expected text marks a clickable part that runs /md help.
        assertEquals("§c未知命令，[§e点击此处](RUN_COMMAND /md help)§c查看帮助", last("bob"));
    }
}

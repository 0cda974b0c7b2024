/*
 * Holds one dungeon's definition as read from configuration: its waiting lobby, player cap,
 * ordered list of parts and cooldown in seconds. Bukkit's serialization maps it to and from the
 * keys lobby, player-number, part and colddown.
 */
package vip.onetool.mutidungee.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class MutiDungee implements ConfigurationSerializable {
    private Location lobby;
    /**
     * A running session starts its first part once this many players have joined.
     */
    private int playerNum;
    private final List<MutiDungeePart> mutiDungeeParts;
    /**
     * Cooldown in seconds, counted from the moment a session ends.
     */
    private int colddown;

    public MutiDungee(Location lobby, int playerNum, List<MutiDungeePart> mutiDungeeParts,int colddown) {
        this.lobby = lobby;
        this.playerNum = playerNum;
        this.mutiDungeeParts = mutiDungeeParts;
        this.colddown = colddown;
    }


    public void setLobby(Location lobby) {
        this.lobby = lobby;
    }

    public void setMaxPlayerNum(int playerNum) {
        this.playerNum = playerNum;
    }

    public Location getLobby() {
        if (lobby == null) {
            System.err.println("警告：大厅加载失败");
        }
        // A missing lobby falls back to y 200 at the origin of the world named world, after a
        // warning is logged.
        return lobby == null ? new Location(Bukkit.getWorld("world"),0,200,0):lobby;
    }

    public int getMaxPlayerNum() {
        return playerNum;
    }

    public List<MutiDungeePart> getMutiDungeeParts() {
        return mutiDungeeParts;
    }

    public int getColddown() {
        return colddown;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("lobby", lobby);
        maps.put("player-number", playerNum);
        maps.put("part", mutiDungeeParts);
        maps.put("colddown", colddown);
        return maps;
    }

    public static MutiDungee deserialize(Map<String, Object> args) {
        Location lobby = (Location) args.get("lobby");
        System.out.println("lobby = " + lobby);
        int count = (int) args.get("player-number");
        List<MutiDungeePart> mutiDungeeParts = (List<MutiDungeePart>) args.get("part");

        // Definitions without colddown get a 300-second cooldown.
        int colddown = (int) args.getOrDefault("colddown", 300);
        return new MutiDungee(lobby, count, mutiDungeeParts,colddown);

    }
}

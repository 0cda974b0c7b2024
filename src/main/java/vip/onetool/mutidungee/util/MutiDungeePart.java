/*
 * Describes one stage of a dungeon: where players are sent, how many seconds it may last, which
 * mob types and counts must be killed, console commands run when it begins, and reward commands
 * for the top-ranked players. Rewards are held in memory as MutiDungeeCommand objects but written
 * to configuration as rank|power|command strings, which are parsed back on load. Mobs and start
 * commands are stored as they are. Every key left out on load gets a default.
 */
package vip.onetool.mutidungee.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class MutiDungeePart implements ConfigurationSerializable {

    /**
     * Teleport target for the stage, read and written through getLobby and setLobby.
     */
    private Location location;
    /**
     * Time limit in seconds; RunningMutiDungee ends the session when it elapses.
     */
    private int maxTime;
    private List<MutiDungeeCommand> mutiDungeeCommands;
    private List<MutiDungeeMob> mutiDungeeMobs;

    private List<String> startCommand;

    public MutiDungeePart(Location location, int maxTime, List<MutiDungeeCommand> mutiDungeeCommands, List<MutiDungeeMob> mutiDungeeMobs, List<String> startCommand) {
        this.location = location;
        this.maxTime = maxTime;
        this.mutiDungeeCommands = mutiDungeeCommands;
        this.mutiDungeeMobs = mutiDungeeMobs;
        this.startCommand = startCommand;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public Location getLobby() {
        return location;
    }

    public void setLobby(Location location) {
        this.location = location;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public List<MutiDungeeCommand> getMutiDungeeCommands() {
        return mutiDungeeCommands;
    }

    public List<String> getStartCommand() {
        System.out.println("startCommand = " + startCommand);
        // A null list from the constructor is replaced by a fresh empty list, so callers can
        // iterate without a check.
        return startCommand == null ? new ArrayList<>() : startCommand;
    }

    public List<MutiDungeeMob> getMutiDungeeMobs() {
        return mutiDungeeMobs;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        map.put("location", location);
        map.put("time", maxTime);
        // Rewards are flattened with MutiDungeeCommand.toString, so the saved list is plain text.
        List<String> stringMutiDungeeCommands = new ArrayList<>();
        for (MutiDungeeCommand mutiDungeeCommand : mutiDungeeCommands) {
            stringMutiDungeeCommands.add(mutiDungeeCommand.toString());
        }
        map.put("command", stringMutiDungeeCommands);
        map.put("mobs", mutiDungeeMobs);
        map.put("startcommand", startCommand);
        return map;
    }

    public static MutiDungeePart deserialize(Map<String, Object> args) {
        Location location = (Location) args.getOrDefault("location", null);
        // Stages without a time key last 300 seconds.
        int maxTime = (int) args.getOrDefault("time", 300);
        List<String> stringMutiDungeeCommands = (List<String>) args.getOrDefault("command", new ArrayList<>());
        List<MutiDungeeCommand> mutiDungeeCommands = new ArrayList<>();
        for (String stringMutiDungeeCommand : stringMutiDungeeCommands) {
            // Limit 3 keeps any further | inside the command: 2|0.25|say a|b gives rank 2, power
            // 0.25 and the command say a|b.
            String[] cmd = stringMutiDungeeCommand.split("\\|", 3);
            // Entries with fewer than three fields are logged and dropped, and loading goes on
            // with the rest.
            if (cmd.length != 3) {
                System.out.println("stringMutiDungeeCommand = " + stringMutiDungeeCommand+" | 无效");
                continue;
            }
            mutiDungeeCommands.add(new MutiDungeeCommand(
                    cmd[2],
                    Integer.parseInt(cmd[0]),
                    Double.parseDouble(cmd[1])
            ));
        }
        List<MutiDungeeMob> mutiDungeeMobs = (List<MutiDungeeMob>) args.getOrDefault("mobs", new ArrayList<>());
        List<String> startCommand = (List<String>) args.getOrDefault("startcommand", new ArrayList<>());

        return new MutiDungeePart(location, maxTime, mutiDungeeCommands, mutiDungeeMobs,startCommand);
    }


    @Override
    public String toString() {
        return "MutiDungeePart{" +
                "location=" + location +
                ", maxTime=" + maxTime +
                ", mutiDungeeCommands=" + mutiDungeeCommands +
                ", mutiDungeeMobs=" + mutiDungeeMobs +
                ", startCommand=" + startCommand +
                '}';
    }
}

/*
 * A reward command tied to a finishing rank, with power as the chance that it runs. It is stored
 * either as a map or as the rank|power|command text built by toString.
 */
package vip.onetool.mutidungee.util;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class MutiDungeeCommand implements ConfigurationSerializable {

    private String command;
    private int rank;
    private double power;


    public MutiDungeeCommand(String command, int rank, double power) {
        this.command = command;
        this.rank = rank;
        this.power = power;
    }

    public static MutiDungeeCommand deserialize(Map<String, Object> args) {
        String command = (String) args.getOrDefault("command", "");
        int rank = (int) args.getOrDefault("rank", 0);
        // YAML reads whole numbers such as power: 1 as Integer, which is widened to 1.0; any other
        // value is taken as a Double.
        double power = args.getOrDefault("power", 0d) instanceof Integer ? (int) args.getOrDefault("power", 0d) : (double) args.getOrDefault("power", 0d);
        return new MutiDungeeCommand(command, rank, power);
    }


    public void setCommand(String command) {
        this.command = command;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

    public double getPower() {
        return power;
    }

    public String getCommand() {
        return command;
    }


    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        map.put("command", command);
        map.put("rank", rank);
        map.put("power", power);
        return map;

    }


    @Override
    public String toString() {
        // MutiDungeePart stores commands in this form and splits them at most three ways, so the
        // command text may itself contain |, as in 1|0.5|say a|b.
        return rank + "|" + power + "|" + command;
    }
}

package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Bukkit API's CommandSender, not the real one: what the sender gets is printed
 * with its name and kept in received, where a test can read it.
 */
public abstract class CommandSender {
    public final List<String> received = new ArrayList<>();

    public abstract String getName();

    public void sendMessage(String message) {
        receive(message);
    }

    public void sendMessage(String... messages) {
        for (String message : messages) {
            receive(message);
        }
    }

    protected void receive(String line) {
        received.add(line);
        System.out.println("[" + getName() + "] " + line);
    }
}

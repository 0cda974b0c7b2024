/*
 * A concrete class in this stub, whereas Bukkit's Player is an interface.
 */
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API's Player, not the real one: messages, titles and teleports that the
 * player gets are printed with the player's name and kept in received.
 */
public class Player extends CommandSender implements LivingEntity, OfflinePlayer {
    private final String name;
    private Location location;
    private boolean op;
    private boolean online = true;
    private final Spigot spigot = new Spigot();

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCustomName() {
        return null;
    }

    @Override
    public Player getKiller() {
        // Always null in this stub, unlike Bukkit, which gives the player who killed this one.
        return null;
    }

    public void sendTitle(String title, String subtitle) {
        sendTitle(title, subtitle, 10, 70, 20);
    }

    /**
     * The fade-in, stay and fade-out times are ignored here, whereas Bukkit applies them to the
     * shown title.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        receive("title: " + title + " | " + subtitle);
    }

    public boolean teleport(Location location) {
        this.location = location;
        receive("teleport: " + location);
        return true;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    /**
     * Called by the stand-in server when the player logs out.
     */
    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    public Spigot spigot() {
        return spigot;
    }

    public class Spigot {
        /**
         * Kept as its plain text, where clickable text is written [text](ACTION value).
         */
        public void sendMessage(BaseComponent component) {
            receive(toText(component));
        }

        private String toText(BaseComponent component) {
            StringBuilder text = new StringBuilder(component instanceof TextComponent ? ((TextComponent) component).getText() : "");
            if (component.getExtra() != null) {
                for (BaseComponent extra : component.getExtra()) {
                    text.append(toText(extra));
                }
            }
            ClickEvent click = component.getClickEvent();
            return click == null ? text.toString() : "[" + text + "](" + click.getAction() + " " + click.getValue() + ")";
        }
    }
}

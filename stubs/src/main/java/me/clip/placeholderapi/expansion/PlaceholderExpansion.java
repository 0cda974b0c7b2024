package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Stand-in for PlaceholderAPI's PlaceholderExpansion, not the real one.
 */
public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }

    /**
     * Hands on to onPlaceholderRequest with the online player, or null.
     */
    public String onRequest(OfflinePlayer player, String params) {
        return onPlaceholderRequest(player == null ? null : player.getPlayer(), params);
    }

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }
}

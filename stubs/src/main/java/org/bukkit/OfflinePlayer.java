package org.bukkit;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit API's OfflinePlayer, not the real one.
 */
public interface OfflinePlayer {
    boolean isOnline();

    /**
     * The online player, or null while offline.
     */
    Player getPlayer();
}

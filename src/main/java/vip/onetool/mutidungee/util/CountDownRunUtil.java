/*
 * Callback CountDownUtil runs at zero, given the countdown's players.
 */
package vip.onetool.mutidungee.util;

import org.bukkit.entity.Player;

@FunctionalInterface
public interface CountDownRunUtil {
    void run(Player... players);
}

package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API's BukkitScheduler, not the real one: tasks run on the server's
 * ticks, 20 a second, and a delay of 0 runs on the next tick.
 */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(delay, 1), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, 0);
    }

    /**
     * One server tick: each task that is due runs, in the order it was scheduled.
     */
    public void tick() {
        currentTick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.cancelled || task.nextTick > currentTick) {
                continue;
            }
            if (task.period <= 0) {
                task.cancel();
            } else {
                task.nextTick += task.period;
            }
            task.task.run();
        }
        tasks.removeIf(task -> task.cancelled);
    }
}

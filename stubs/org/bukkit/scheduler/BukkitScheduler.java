package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * BukkitScheduler — stand-in of Paper's scheduler, not a server: tasks run on the main thread as
 * ticks pass, and may be scheduled from any thread.
 */
public class BukkitScheduler {

    private final List<BukkitTask> tasks = new CopyOnWriteArrayList<>();
    private volatile long currentTick;

    public BukkitTask runTask(JavaPlugin plugin, Runnable body) {
        return runTaskTimer(plugin, body, 0L, 0L);
    }

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable body, long delay, long period) {
        // As on Paper, a delay below one still waits for the next tick.
        BukkitTask task = new BukkitTask(body, currentTick + Math.max(1L, delay), period);
        tasks.add(task);
        return task;
    }

    /** Runs one tick: every task that is due, once; stand-in only. */
    public void tick() {
        currentTick++;
        for (BukkitTask task : tasks) {
            if (task.isCancelled() || task.nextTick > currentTick) continue;
            if (task.period > 0) task.nextTick += task.period; else task.cancel();
            try {
                task.body.run();
            } catch (RuntimeException e) {
                Logger.getLogger("Server").log(Level.SEVERE, "A scheduled task failed", e);
            }
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }
}

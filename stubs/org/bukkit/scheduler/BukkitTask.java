package org.bukkit.scheduler;

/**
 * BukkitTask — stand-in of Paper's type, not a server: a scheduled task, due at a tick and then
 * every period ticks (a period below one runs it once).
 */
public class BukkitTask {

    final Runnable body;
    final long period;
    volatile long nextTick;
    private volatile boolean cancelled;

    BukkitTask(Runnable body, long nextTick, long period) {
        this.body = body;
        this.nextTick = nextTick;
        this.period = period;
    }

    public void cancel()         { cancelled = true; }
    public boolean isCancelled() { return cancelled; }
}

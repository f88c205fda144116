package org.bukkit.event;

/**
 * Listener — stand-in of Paper's type, not a server: a holder of {@link EventHandler} methods.
 */
public interface Listener {
}

package org.bukkit.event;

/**
 * EventPriority — stand-in of Paper's enum, not a server: handlers run from first to last constant.
 */
public enum EventPriority {
    NORMAL,
    HIGH,
    MONITOR
}

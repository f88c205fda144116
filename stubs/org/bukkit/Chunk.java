package org.bukkit;

/**
 * Chunk — stand-in of Paper's type, not a server: the stand-in worlds are flat, so a chunk holds
 * nothing of its own.
 */
public interface Chunk {
}

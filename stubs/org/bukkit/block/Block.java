package org.bukkit.block;

import org.bukkit.Material;

/**
 * Block — stand-in of Paper's type, not a server: a block's material.
 */
public interface Block {
    Material getType();
}

package org.bukkit.inventory;

/**
 * ItemFlag — stand-in of Paper's enum, not a server: the flags RTPX sets on its items.
 */
public enum ItemFlag {
    HIDE_ATTRIBUTES,
    HIDE_ENCHANTS,
    HIDE_UNBREAKABLE
}

package org.bukkit;

/**
 * Sound — stand-in of Paper's enum, not a server: the three sounds config.yml names.
 */
public enum Sound {
    BLOCK_CHEST_OPEN,
    UI_BUTTON_CLICK,
    ENTITY_ENDERMAN_TELEPORT
}

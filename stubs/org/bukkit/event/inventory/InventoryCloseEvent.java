package org.bukkit.event.inventory;

/**
 * InventoryCloseEvent — stand-in of Paper's event, not a server: RTPX listens for it and does
 * nothing, so the stand-in never fires it.
 */
public class InventoryCloseEvent {
}

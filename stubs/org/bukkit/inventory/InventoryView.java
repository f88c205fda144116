package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * InventoryView — stand-in of Paper's type, not a server: an open inventory above the player's own.
 */
public class InventoryView {

    private final HumanEntity player;
    private final Inventory top;
    private final Inventory bottom;

    public InventoryView(HumanEntity player, Inventory top, Inventory bottom) {
        this.player = player;
        this.top = top;
        this.bottom = bottom;
    }

    public HumanEntity getPlayer()        { return player; }
    public Inventory getTopInventory()    { return top; }
    public Inventory getBottomInventory() { return bottom; }
}

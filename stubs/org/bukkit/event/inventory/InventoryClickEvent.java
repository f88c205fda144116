package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * InventoryClickEvent — stand-in of Paper's event, not a server: a click on a slot of one of the
 * view's inventories.
 */
public class InventoryClickEvent {

    private final InventoryView view;
    private final Inventory clicked;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, Inventory clicked, int slot) {
        this.view = view;
        this.clicked = clicked;
        this.slot = slot;
    }

    public HumanEntity getWhoClicked()       { return view.getPlayer(); }
    public InventoryView getView()           { return view; }
    public Inventory getClickedInventory()   { return clicked; }
    public int getSlot()                     { return slot; }
    public boolean isCancelled()             { return cancelled; }
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}

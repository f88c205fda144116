package dev.norvazo.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

/**
 * Custom InventoryHolder for the RTPX GUI.
 * Used to identify our GUI in InventoryClickEvent
 * instead of comparing by title string.
 */
public class RTPGuiHolder implements InventoryHolder {

    private Inventory inventory;

    @Override
    @NotNull
    public Inventory getInventory() {
        // Set by RTPGui.build right after the inventory is created.
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }
}

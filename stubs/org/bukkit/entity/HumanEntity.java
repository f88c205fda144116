package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * HumanEntity — stand-in of Paper's type, not a server: an entity that opens inventories.
 */
public interface HumanEntity {

    InventoryView openInventory(Inventory inventory);

    InventoryView getOpenInventory();

    void closeInventory();
}

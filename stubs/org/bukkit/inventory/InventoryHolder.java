package org.bukkit.inventory;

import org.jetbrains.annotations.NotNull;

/**
 * InventoryHolder — stand-in of Paper's type, not a server: what owns an inventory.
 */
public interface InventoryHolder {
    @NotNull Inventory getInventory();
}

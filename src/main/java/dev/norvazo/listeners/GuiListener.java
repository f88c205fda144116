package dev.norvazo.listeners;

import dev.norvazo.RTPX;
import dev.norvazo.gui.RTPGui;
import dev.norvazo.gui.RTPGuiHolder;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

/**
 * GuiListener — Handles all interaction with the RTPX inventory.
 *
 * <p>Identifies RTPX inventories by {@link RTPGuiHolder}, not by title string,
 * since the title is configurable.</p>
 */
public class GuiListener implements Listener {

    private final RTPX plugin;

    public GuiListener(RTPX plugin) {
        this.plugin = plugin;
    }

    /**
     * ignoreCancelled is false, so this still runs and re-cancels when an earlier handler has
     * cancelled the click.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = false)
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        Inventory topInv = event.getView().getTopInventory();

        // Use holder identity rather than the title
        if (!(topInv.getHolder() instanceof RTPGuiHolder)) return;

        // ALWAYS cancel regardless of what slot was clicked
        event.setCancelled(true);

        // Ignore anything clicked outside the top inventory
        if (!topInv.equals(event.getClickedInventory())) return;

        int slot = event.getSlot();
        String worldKey = resolveWorldKey(slot);
        // Slots that match no world key, such as filler, stay cancelled and do nothing else.
        if (worldKey == null) return; // Clicked a filler slot

        // Play click sound
        plugin.getGuiManager().playSound(player, plugin.getConfigManager().getClickSound());

        // Close GUI then teleport
        player.closeInventory();
        plugin.getRtpManager().teleportPlayer(player, worldKey);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onInventoryClose(InventoryCloseEvent event) {
        // Intentionally no-op.
    }

    /**
     * Maps a clicked slot number to a world key using the config-defined slots.
     *
     * @param slot the clicked inventory slot
     * @return world key ("overworld" / "nether" / "end") or null
     */
    private String resolveWorldKey(int slot) {
        FileConfiguration cfg = plugin.getConfigManager().getConfig();

        // Unset slots default to those RTPGui places the items in for the configured size. When
        // two keys share a slot, the first match in this order wins.
        int size = plugin.getConfigManager().getGuiSize();
        if (slot == cfg.getInt("gui.items.overworld.slot", RTPGui.centreSlot(size, -2))) return "overworld";
        if (slot == cfg.getInt("gui.items.nether.slot",    RTPGui.centreSlot(size, 0)))  return "nether";
        if (slot == cfg.getInt("gui.items.end.slot",       RTPGui.centreSlot(size, 2)))  return "end";

        return null;
    }
}

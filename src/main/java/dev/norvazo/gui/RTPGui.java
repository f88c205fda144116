package dev.norvazo.gui;

import dev.norvazo.RTPX;
import dev.norvazo.util.ColorUtil;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * RTPGui — GUI factory that builds the inventory from config.
 *
 * <p>Item properties (material, name, lore, slot) are read from
 * config.yml at open-time, with built-in defaults as fallback.</p>
 *
 * <p>Layout (standard 27-slot):
 * <pre>
 *   [ ][ ][ ][ ][ ][ ][ ][ ][ ]   row 0 — filler border
 *   [ ][ ][OW][ ][NE][ ][EN][ ][ ] row 1 — world items
 *   [ ][ ][ ][ ][ ][ ][ ][ ][ ]   row 2 — filler border
 * </pre>
 * Slots come from config so they can be remapped freely.</p>
 */
public class RTPGui {

    private final RTPX plugin;

    private static final String[] WORLD_KEYS = {"overworld", "nether", "end"};

    public RTPGui(RTPX plugin) {
        this.plugin = plugin;
    }

    /**
     * Builds a fresh inventory every time the GUI is opened.
     * Returns the inventory without opening it.
     */
    public Inventory build() {
        // The holder exists before the inventory so it can be passed to createInventory;
        // GuiListener recognises this GUI by that holder type.
        RTPGuiHolder holder = new RTPGuiHolder();
        int size  = plugin.getConfigManager().getGuiSize();
        String title = plugin.getConfigManager().getGuiTitle();

        Inventory inv = Bukkit.createInventory(holder, size, title);
        // Links the holder back to its inventory, which getInventory returns.
        holder.setInventory(inv);

        // Fill background
        if (plugin.getConfigManager().isFillBackground()) {
            ItemStack filler = buildFiller();
            // Filler goes into every slot first, so world items placed afterwards overwrite it at
            // their slots.
            for (int i = 0; i < size; i++) inv.setItem(i, filler);
        }

        // Place world items at their configured slots
        for (String worldKey : WORLD_KEYS) {
            int slot = getSlot(worldKey, size);
            // A configured slot outside 0..size-1 is skipped without a warning, and that world
            // gets no item.
            if (slot >= 0 && slot < size) {
                inv.setItem(slot, buildWorldItem(worldKey));
            }
        }

        return inv;
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Item builders
    // ──────────────────────────────────────────────────────────────────────────

    private ItemStack buildWorldItem(String worldKey) {
        ConfigurationSection cfg = plugin.getConfigManager().getConfig()
            .getConfigurationSection("gui.items." + worldKey);

        // Without a config section or material entry, the per-world default material is used.
        Material mat = parseMaterial(
            cfg != null ? cfg.getString("material") : null,
            getDefaultMaterial(worldKey)
        );

        ItemStack item = new ItemStack(mat);
        ItemMeta  meta = item.getItemMeta();
        // An item without meta is returned bare, with no name, lore or flags.
        if (meta == null) return item;

        // Display name
        String rawName = cfg != null
            ? cfg.getString("name", "&7" + worldKey)
            : "&7" + worldKey;
        meta.setDisplayName(ColorUtil.colorize(rawName));

        // Lore
        List<String> rawLore = cfg != null ? cfg.getStringList("lore") : List.of();
        meta.setLore(ColorUtil.colorize(rawLore));

        // Hide attribute flags
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_UNBREAKABLE);

        item.setItemMeta(meta);
        return item;
    }

    private ItemStack buildFiller() {
        Material mat = parseMaterial(
            plugin.getConfigManager().getFillMaterial(),
            Material.BLACK_STAINED_GLASS_PANE
        );
        ItemStack item = new ItemStack(mat);
        ItemMeta  meta = item.getItemMeta();
        if (meta != null) {
            // A single space, so the filler shows no visible name.
            meta.setDisplayName(" ");
            meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            item.setItemMeta(meta);
        }
        return item;
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Helpers
    // ──────────────────────────────────────────────────────────────────────────

    private int getSlot(String worldKey, int size) {
        ConfigurationSection cfg = plugin.getConfigManager().getConfig()
            .getConfigurationSection("gui.items." + worldKey);

        // Default slots spread around the centre of the middle row
        int defaultSlot = switch (worldKey) {
            case "overworld" -> centreSlot(size, -2);
            case "nether"    -> centreSlot(size, 0);
            case "end"       -> centreSlot(size, 2);
            default          -> centreSlot(size, 0);
        };

        // A "slot" entry in config replaces the computed default even when it is out of range;
        // build() then drops it.
        return cfg != null ? cfg.getInt("slot", defaultSlot) : defaultSlot;
    }

    /** Returns the centre slot of the middle row, shifted by offset columns. */
    public static int centreSlot(int size, int offset) {
        // Integer division picks the middle row. Size 27 gives row 1, slot 13, and offsets -2/0/2
        // give 11/13/15. Size 9 gives 2/4/6, and size 54 gives 29/31/33.
        int midRow = (size / 9) / 2;
        int midCol = 4;
        return (midRow * 9) + midCol + offset;
    }

    private Material parseMaterial(String name, Material fallback) {
        if (name == null || name.isBlank()) return fallback;
        try {
            // Case and surrounding spaces are ignored, so " grass_block" resolves to GRASS_BLOCK.
            return Material.valueOf(name.toUpperCase().trim());
        } catch (IllegalArgumentException e) {
            // Because build() runs on every open, this warning repeats each time the GUI opens.
            plugin.getLogger().warning("[RTPX] Unknown material '" + name + "', using fallback: " + fallback.name());
            return fallback;
        }
    }

    private Material getDefaultMaterial(String worldKey) {
        return switch (worldKey) {
            case "overworld" -> Material.GRASS_BLOCK;
            case "nether"    -> Material.NETHERRACK;
            case "end"       -> Material.END_STONE;
            default          -> Material.COMPASS;
        };
    }
}

package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * Player — stand-in of Paper's type, not a server: an online player that keeps, and prints, all it
 * is sent (chat, titles, action bars, sounds, inventories, teleports), with its location and
 * permissions.
 */
public class Player extends CommandSender implements HumanEntity, Audience {

    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacySection();

    private final String name;
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> permissions = ConcurrentHashMap.newKeySet();
    private final Inventory inventory = new Inventory(null, 36, "Inventory");
    private volatile Location location;
    private volatile InventoryView openView;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Stand-in controls
    // ──────────────────────────────────────────────────────────────────────────

    public void addPermission(String node)    { permissions.add(node); }
    public void removePermission(String node) { permissions.remove(node); }

    /** Walks to another spot in the same world, which is no teleport. */
    public void move(double x, double y, double z) {
        location = new Location(location.getWorld(), x, y, z);
    }

    public Inventory getInventory() {
        return inventory;
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Player
    // ──────────────────────────────────────────────────────────────────────────

    @Override public String getName()                 { return name; }
    /**
     * Only nodes added with addPermission count in this stub, with no operator status or
     * permission defaults as on Paper.
     */
    @Override public boolean hasPermission(String node) { return permissions.contains(node); }
    public UUID getUniqueId()                         { return uuid; }
    public boolean isOnline()                         { return true; }
    public Location getLocation()                     { return location.clone(); }

    /**
     * This stub always moves the player and returns true, firing no teleport event, whereas Paper
     * fires one and returns false when it is cancelled.
     */
    public boolean teleport(Location destination) {
        location = destination.clone();
        receive("teleport: " + destination);
        return true;
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        receive("sound: " + sound);
    }

    @Override
    public void showTitle(Title title) {
        receive("title: " + LEGACY.serialize(title.title()) + " / " + LEGACY.serialize(title.subtitle()));
    }

    @Override
    public void sendActionBar(Component message) {
        receive("actionbar: " + LEGACY.serialize(message));
    }

    @Override
    public InventoryView openInventory(Inventory top) {
        // The earlier view is simply replaced here, while Paper closes it first and fires an
        // InventoryCloseEvent.
        openView = new InventoryView(this, top, inventory);
        receive("open: " + top.getTitle() + " (" + top.getSize() + " slots)");
        for (int slot = 0; slot < top.getSize(); slot++) {
            if (top.getItem(slot) != null) receive("  slot " + slot + ": " + top.getItem(slot));
        }
        return openView;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView;
    }

    @Override
    public void closeInventory() {
        if (openView == null) return;
        openView = null;
        receive("close");
    }
}

package dev.norvazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.norvazo.managers.ConfigManager;
import dev.norvazo.util.ColorUtil;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.StandInServer;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

/**
 * RulesTest — The rules the jobs rest on: refusals, cancelling, the
 * safe-spot search, the GUI's slots, size and materials, and messages.
 */
class RulesTest extends ServerTest {

    private static final String COUNTDOWN = "chat: Teleporting in 3s. Don't move!";
    private static final String SEARCHING = "chat: Searching for a safe location...";

    // ──────────────────────────────────────────────────────────────────────────
    // Teleport requests
    // ──────────────────────────────────────────────────────────────────────────

    @Test
    void runningCooldownRefusesWithTimeLeftAndAdminSkipsIt() {
        plugin.getRtpManager().setCooldown(player.getUniqueId(), "overworld");
        clickGui(11);
        assertEquals("chat: You must wait 300s before teleporting there again.", heard().get(heard().size() - 1));

        player.addPermission("rtp.admin");
        clickGui(11);
        assertEquals(COUNTDOWN, heard().get(heard().size() - 1));
    }

    @Test
    void movingCancelsTheCountdown() throws Exception {
        clickGui(11);
        tickUntil("actionbar: Teleporting in 2");
        player.move(1.5, 65, 0.5);
        StandInServer.runTicks(80, 1);

        assertTrue(heard().contains("chat: Teleport cancelled: you moved."));
        assertFalse(heard().contains(SEARCHING));
    }

    @Test
    void refusalsGiveTheirMessages() throws Exception {
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "rtp");
        assertEquals("chat: §cOnly players can use this command.", Bukkit.getConsoleSender().getReceived().get(0));

        editConfig("enabled: true\n    world-name: world\n", "enabled: false\n    world-name: world\n");
        editConfig("world-name: world_nether", "world-name: unloaded");
        clickGui(11);
        clickGui(13);
        player.removePermission("rtp.use");
        player.addPermission("rtp.gui");
        clickGui(15);
        Bukkit.dispatchCommand(player, "rtp reload");
        editConfig("gui-enabled: true", "gui-enabled: false");
        Bukkit.dispatchCommand(player, "rtp");

        assertEquals(List.of(
                "chat: Random teleport in the overworld is disabled.",
                "chat: World unloaded is not loaded.",
                "chat: You don't have permission to do that.",
                "chat: You don't have permission to do that.",
                "chat: The random teleport menu is disabled."),
                heard().stream().filter(line -> line.startsWith("chat:")).toList());
        assertNull(player.getOpenInventory());
    }

    @Test
    void noSafeSpotGivesNoSafeLocation() throws Exception {
        String noSafeLocation = "chat: No safe location found. Please try again.";
        editConfig("delay: 3", "delay: 0");
        editConfig("max-attempts: 25", "max-attempts: 0");
        clickGui(11);
        tickUntil(noSafeLocation);
        assertTrue(heard().contains(noSafeLocation));

        player.getReceived().clear();
        StandInServer.createWorld("lava", 0, 256).fill(0, 60, Material.LAVA);
        editConfig("max-attempts: 0", "max-attempts: 25");
        editConfig("world-name: world\n", "world-name: lava\n");
        clickGui(11);
        tickUntil(noSafeLocation);

        assertTrue(heard().contains(noSafeLocation));
        assertEquals(new Location(Bukkit.getWorld("world"), 0.5, 65, 0.5).toString(), player.getLocation().toString());
    }

    @Test
    void netherAndEndLandOnTheirGround() throws Exception {
        editConfig("delay: 3", "delay: 0");
        player.addPermission("rtp.admin");
        clickGui(13);
        tickUntil("teleport: world_nether");
        assertLandedOn(Material.NETHERRACK);

        clickGui(15);
        tickUntil("teleport: world_the_end");
        assertLandedOn(Material.END_STONE);
    }

    private void assertLandedOn(Material ground) {
        Location at = player.getLocation();
        assertEquals(ground, at.getWorld().getBlockAt(at.getBlockX(), at.getBlockY() - 1, at.getBlockZ()).getType());
        assertTrue(at.getWorld().getBlockAt(at.getBlockX(), at.getBlockY(), at.getBlockZ()).getType().isAir());
    }

    // ──────────────────────────────────────────────────────────────────────────
    // GUI
    // ──────────────────────────────────────────────────────────────────────────

    @Test
    void fillerAndOwnInventoryClicksAreCancelledAndStartNothing() throws Exception {
        assertTrue(clickGui(0).isCancelled());
        assertTrue(StandInServer.click(player, false, 11).isCancelled());
        StandInServer.runTicks(30, 1);

        assertTrue(player.getOpenInventory() != null);
        assertFalse(heard().contains(COUNTDOWN));
    }

    @Test
    void configuredSlotMovesTheItemAndTheClick() throws Exception {
        editConfig("slot: 11", "slot: 20");
        assertOverworldItemAndClickAt(20, 11);
    }

    @Test
    void unsetSlotFollowsTheGuiSizeForItemAndClick() throws Exception {
        editConfig("size: 27", "size: 54");
        editConfig("      slot: 11\n", "");
        assertOverworldItemAndClickAt(29, 11);
    }

    /** Opens the GUI: the overworld item is at slot, and only a click there starts a teleport. */
    private void assertOverworldItemAndClickAt(int slot, int filler) {
        Bukkit.dispatchCommand(player, "rtp");
        Inventory gui = player.getOpenInventory().getTopInventory();
        assertEquals(Material.GRASS_BLOCK, gui.getItem(slot).getType());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, gui.getItem(filler).getType());

        StandInServer.click(player, true, filler);
        assertFalse(heard().contains(COUNTDOWN));
        StandInServer.click(player, true, slot);
        assertTrue(heard().contains(COUNTDOWN));
    }

    @Test
    void guiSizeClampsTo9Through54AndRoundsUpToARow() throws Exception {
        int[][] sizes = {{5, 9}, {60, 54}, {20, 27}};
        String size = "27";
        for (int[] pair : sizes) {
            editConfig("size: " + size, "size: " + pair[0]);
            size = String.valueOf(pair[0]);
            Bukkit.dispatchCommand(player, "rtp");
            assertEquals(pair[1], player.getOpenInventory().getTopInventory().getSize());
        }
    }

    @Test
    void unknownMaterialFallsBack() throws Exception {
        editConfig("material: GRASS_BLOCK", "material: NOT_A_BLOCK");
        editConfig("fill-material: BLACK_STAINED_GLASS_PANE", "fill-material: nope");
        Bukkit.dispatchCommand(player, "rtp");

        Inventory gui = player.getOpenInventory().getTopInventory();
        assertEquals(Material.GRASS_BLOCK, gui.getItem(11).getType());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, gui.getItem(0).getType());
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Messages
    // ──────────────────────────────────────────────────────────────────────────

    @Test
    void getMessageReplacesItsPairsAndFallsBackRed() {
        ConfigManager cfg = plugin.getConfigManager();

        assertEquals("§7end §8(§e1§8, §e-2§8)",
                cfg.getMessage("messages.teleport-subtitle", "%world%", "end", "%x%", "1", "%z%", "-2"));
        assertEquals("§cMissing message: messages.nope", cfg.getMessage("messages.nope"));
    }

    @Test
    void colorizeTurnsAmpersandCodesIntoSectionCodes() {
        assertEquals("§aGo §lnow §r& &z", ColorUtil.colorize("&aGo &Lnow &r& &z"));
        assertEquals(List.of("§c1", "§e2"), ColorUtil.colorize(List.of("&c1", "&e2")));
    }
}

package dev.norvazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.StandInServer;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

/**
 * JobsTest — One test for each job of RTPX, from its start.
 */
class JobsTest extends ServerTest {

    @Test
    void rtpOpensTheWorldPicker() {
        Bukkit.dispatchCommand(player, "rtp");

        Inventory gui = player.getOpenInventory().getTopInventory();
        assertEquals("§8✦ §b§lRTPX §8✦", gui.getTitle());
        assertEquals(27, gui.getSize());
        assertEquals(Material.GRASS_BLOCK, gui.getItem(11).getType());
        assertEquals(Material.NETHERRACK, gui.getItem(13).getType());
        assertEquals(Material.END_STONE, gui.getItem(15).getType());
        assertEquals("§7overworld", gui.getItem(11).getItemMeta().getDisplayName());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, gui.getItem(0).getType());
        assertEquals("sound: BLOCK_CHEST_OPEN", heard().get(0));
    }

    @Test
    void clickingAWorldCountsDownAndTeleportsToASafeSpotInTheRing() throws Exception {
        clickGui(11);
        tickUntil("teleport:");

        Location at = player.getLocation();
        int x = at.getBlockX();
        int z = at.getBlockZ();
        assertEquals("world", at.getWorld().getName());
        assertEquals(65, at.getBlockY());
        for (int axis : new int[] {x, z}) {
            assertTrue(Math.abs(axis) >= 1000 && Math.abs(axis) <= 10000, "outside the ring: " + axis);
        }
        assertTrue(heard().containsAll(List.of(
                "chat: Teleporting in 3s. Don't move!",
                "actionbar: Teleporting in 3...",
                "actionbar: Teleporting in 0...",
                "chat: Searching for a safe location...",
                "chat: Teleported to world at " + x + ", 65, " + z + ".",
                "title: Teleported! / world (" + x + ", " + z + ")",
                "actionbar: X: " + x + " Z: " + z)), heard().toString());
        assertEquals(300, plugin.getRtpManager().getRemainingCooldown(player.getUniqueId(), "overworld"));
    }

    @Test
    void reloadPicksUpTheEditedConfig() throws Exception {
        editConfig("size: 27", "size: 54");
        editConfig("title: \"&8✦ &b&lRTPX &8✦\"", "title: \"&aPick\"");

        assertEquals("chat: RTPX reloaded.", Bukkit.getConsoleSender().getReceived().get(0).replaceAll("§.", ""));
        Bukkit.dispatchCommand(player, "rtp");
        Inventory gui = player.getOpenInventory().getTopInventory();
        assertEquals("§aPick", gui.getTitle());
        assertEquals(54, gui.getSize());
    }

    @Test
    void placeholdersShowCooldownsAndDelays() {
        plugin.getRtpManager().setCooldown(player.getUniqueId(), "nether");

        assertEquals("0 300 3 3 %rtp_nope%", PlaceholderAPI.setPlaceholders(player,
                "%rtp_cooldown% %rtp_cooldown_nether% %rtp_delay% %rtp_delay_end% %rtp_nope%"));
    }

    @Test
    void otherPluginsSetAndClearCooldowns() {
        UUID id = player.getUniqueId();
        plugin.getRtpManager().setCooldown(id, "end");
        assertEquals(300, plugin.getRtpManager().getRemainingCooldown(id, "end"));

        plugin.getRtpManager().clearCooldowns(id);
        assertEquals(0, plugin.getRtpManager().getRemainingCooldown(id, "end"));
    }

    @Test
    void enablingWritesTheFilesAndKeepsEditedOnes() throws Exception {
        Path config = dataFolder.toPath().resolve("config.yml");
        assertTrue(Files.readString(config).contains("max-attempts: 25"));
        assertTrue(Files.readString(dataFolder.toPath().resolve("messages.yml")).contains("no-safe-location:"));

        Files.writeString(config, Files.readString(config).replace("size: 27", "size: 9"));
        Bukkit.getPluginManager().disablePlugin(plugin);
        plugin = (RTPX) StandInServer.start(dataFolder);

        assertTrue(Files.readString(config).contains("size: 9"));
        assertEquals(9, plugin.getConfigManager().getGuiSize());
    }

    @Test
    void disablingCancelsAPendingCountdown() throws Exception {
        clickGui(11);
        tickUntil("actionbar: Teleporting in 2");

        Bukkit.getPluginManager().disablePlugin(plugin);
        StandInServer.runTicks(80, 1);

        assertFalse(heard().contains("chat: Searching for a safe location..."));
    }
}

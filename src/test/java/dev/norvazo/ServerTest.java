package dev.norvazo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.StandInServer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * ServerTest — Starts RTPX on the stand-in server in a fresh data folder
 * for each test, with one player holding rtp.use, and drives it as the server does.
 */
abstract class ServerTest {

    @TempDir
    File dataFolder;

    RTPX plugin;
    Player player;

    @BeforeEach
    void startServer() throws Exception {
        plugin = (RTPX) StandInServer.start(dataFolder);
        player = new Player("Steve", new Location(Bukkit.getWorld("world"), 0.5, 65, 0.5));
        player.addPermission("rtp.use");
    }

    @AfterEach
    void stopServer() {
        Bukkit.getPluginManager().disablePlugin(plugin);
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Driving the server
    // ──────────────────────────────────────────────────────────────────────────

    /** Replaces text in the data folder's config.yml, then reloads from the console. */
    void editConfig(String from, String to) throws IOException {
        Path file = dataFolder.toPath().resolve("config.yml");
        Files.writeString(file, Files.readString(file).replace(from, to));
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "rtp reload");
    }

    /** Opens the GUI with /rtp and clicks a slot of it. */
    InventoryClickEvent clickGui(int slot) {
        Bukkit.dispatchCommand(player, "rtp");
        return StandInServer.click(player, true, slot);
    }

    /** Runs ticks until the player has heard a line starting with the prefix, for 10 s at most. */
    void tickUntil(String prefix) throws InterruptedException {
        for (int i = 0; i < 2000 && heard().stream().noneMatch(line -> line.startsWith(prefix)); i++) {
            StandInServer.runTicks(1, 5);
        }
    }

    /** What the player received, as plain text without colour codes. */
    List<String> heard() {
        return player.getReceived().stream().map(line -> line.replaceAll("§.", "")).toList();
    }
}

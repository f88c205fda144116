package dev.norvazo.managers;

import dev.norvazo.RTPX;
import dev.norvazo.gui.RTPGui;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * GuiManager — Delegates GUI construction to {@link RTPGui},
 * opens inventories, and handles sound playback.
 *
 * <p>No GUI logic lives here — use {@link RTPGui} for building
 * and {@link dev.norvazo.listeners.GuiListener} for click handling.</p>
 */
public class GuiManager {

    private final RTPX plugin;
    private RTPGui guiFactory;

    public GuiManager(RTPX plugin) {
        this.plugin = plugin;
        // RTPGui reads config on every build(), so recreating it on reload only swaps the
        // instance.
        this.guiFactory = new RTPGui(plugin);
    }

    public void reload() {
        guiFactory = new RTPGui(plugin);
    }

    /**
     * Opens the RTP GUI for the player after permission/enabled checks.
     *
     * @param player player to receive the GUI
     */
    public void openGui(Player player) {
        ConfigManager cfg = plugin.getConfigManager();

        // The enabled check comes before the permission check, so even players without permission
        // see the gui-disabled message.
        if (!cfg.isGuiEnabled()) {
            player.sendMessage(cfg.getMessage("messages.gui-disabled"));
            return;
        }

        // Either permission is enough to open the GUI.
        if (!player.hasPermission("rtp.gui") && !player.hasPermission("rtp.use")) {
            player.sendMessage(cfg.getMessage("messages.no-permission"));
            return;
        }

        playSound(player, cfg.getGuiOpenSound());
        // A new inventory is built on every open, so config changes show on the next open without
        // closing anything else.
        player.openInventory(guiFactory.build());
    }

    /**
     * Returns the current GUI title (colorized from config).
     */
    public String getGuiTitle() {
        return plugin.getConfigManager().getGuiTitle();
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Sound
    // ──────────────────────────────────────────────────────────────────────────

    /**
     * Plays a sound to the player at their current location.
     * Logs a warning instead of throwing on invalid sound names.
     *
     * @param player    recipient
     * @param soundName Bukkit Sound enum name
     */
    public void playSound(Player player, String soundName) {
        // This toggle silences every sound played through this method, including the GUI click.
        if (!plugin.getConfigManager().isSoundEnabled()) return;
        if (soundName == null || soundName.isBlank()) return;
        try {
            // The name is upper-cased but not trimmed. An unknown name is logged each time it is
            // played, and the sound is skipped.
            Sound sound = Sound.valueOf(soundName.toUpperCase());
            player.playSound(player.getLocation(), sound, 0.8f, 1.0f);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("[RTPX] Invalid sound name: " + soundName);
        }
    }
}

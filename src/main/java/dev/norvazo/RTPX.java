package dev.norvazo;

import dev.norvazo.commands.RTPCommand;
import dev.norvazo.listeners.GuiListener;
import dev.norvazo.managers.ConfigManager;
import dev.norvazo.managers.GuiManager;
import dev.norvazo.managers.RTPManager;
import dev.norvazo.placeholders.RTPPlaceholders;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * RTPX — Plugin entry point: builds the managers and hooks up the
 * listener, the /rtp command and the PlaceholderAPI expansion.
 */
public class RTPX extends JavaPlugin {

    private ConfigManager configManager;
    private GuiManager guiManager;
    private RTPManager rtpManager;

    @Override
    public void onEnable() {
        // ConfigManager comes first, since the other managers read config.
        configManager = new ConfigManager(this);
        guiManager    = new GuiManager(this);
        rtpManager    = new RTPManager(this);

        Bukkit.getPluginManager().registerEvents(new GuiListener(this), this);
        getCommand("rtp").setExecutor(new RTPCommand(this));

        // PlaceholderAPI is only a soft dependency, so the expansion is registered when it is there.
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            new RTPPlaceholders(this).register();
        }
    }

    @Override
    public void onDisable() {
        // Pending countdowns must not start a search once the plugin is gone.
        rtpManager.shutdown();
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Accessors
    // ──────────────────────────────────────────────────────────────────────────

    public ConfigManager getConfigManager() { return configManager; }
    public GuiManager    getGuiManager()    { return guiManager; }
    public RTPManager    getRtpManager()    { return rtpManager; }
}

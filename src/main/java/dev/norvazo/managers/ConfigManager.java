/*
 * Loads config.yml through the plugin's built-in config handling and messages.yml straight from
 * the data folder, then serves typed getters that read a key and fall back to a built-in default
 * when it is absent. The constructor copies missing files to disk and loads both; reload re-reads
 * both, so getters return edited values only after reload runs. Message getters always colorize
 * and can substitute placeholder pairs. GUI size is normalized to a multiple of 9 from 9 to 54,
 * and world getters take the keys overworld, nether or end, each with its own defaults.
 */
package dev.norvazo.managers;

import dev.norvazo.RTPX;
import dev.norvazo.util.ColorUtil;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * ConfigManager — Central access point for plugin configuration
 * and language strings.
 *
 * <p>Both files ({@code config.yml}, {@code messages.yml}) are loaded here.</p>
 */
public class ConfigManager {

    private final RTPX plugin;

    /**
     * Both fields are reassigned on every load rather than mutated, so anything still holding a
     * reference from an earlier getConfig or getMessages call keeps the old contents.
     */
    private FileConfiguration config;
    private FileConfiguration messages;
    /**
     * Resolved once in init and reused by every later reload, so the messages path cannot change
     * at runtime.
     */
    private File messagesFile;

    public ConfigManager(RTPX plugin) {
        this.plugin = plugin;
        // Runs during construction so config and messages are never null by the time any getter is
        // called.
        init();
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Lifecycle
    // ──────────────────────────────────────────────────────────────────────────

    private void init() {
        // Writes the bundled config.yml only when none exists, leaving a server's edited copy
        // untouched.
        plugin.saveDefaultConfig();

        messagesFile = new File(plugin.getDataFolder(), "messages.yml");
        if (!messagesFile.exists()) {
            // The existence check together with replace set to false means an existing
            // messages.yml is never overwritten.
            plugin.saveResource("messages.yml", false);
        }

        loadAll();
    }

    public void reload() {
        loadAll();
    }

    private void loadAll() {
        // Re-reads config.yml from disk before getConfig is taken, which is what lets reload pick
        // up manual edits.
        plugin.reloadConfig();
        config = plugin.getConfig();
        messages = YamlConfiguration.loadConfiguration(messagesFile);
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Raw accessors
    // ──────────────────────────────────────────────────────────────────────────

    public FileConfiguration getConfig()   { return config; }
    public FileConfiguration getMessages() { return messages; }

    // ──────────────────────────────────────────────────────────────────────────
    // Message helpers
    // Language: ONLY messages.yml — ColorUtil always applied.
    // ──────────────────────────────────────────────────────────────────────────

    /**
     * Retrieves a colorized message from messages.yml.
     *
     * @param path dot-separated YAML path (e.g. "messages.prefix")
     * @return colorized string, or a red fallback if key is missing
     */
    public String getMessage(String path) {
        // No default is passed, so an absent key yields null and takes the branch below.
        String raw = messages.getString(path);
        if (raw == null) {
            plugin.getLogger().warning("[RTPX] Missing message key: " + path);
            // Returns readable red text instead of null so callers can send the result directly
            // without a null check.
            return ColorUtil.colorize("&cMissing message: " + path);
        }
        return ColorUtil.colorize(raw);
    }

    /**
     * Retrieves a message and replaces placeholder pairs.
     *
     * @param path         YAML path
     * @param replacements alternating placeholder, value pairs
     *                     e.g. getMessage("messages.x", "{world}", "overworld", "{delay}", "3")
     * @return colorized, formatted string
     */
    public String getMessage(String path, String... replacements) {
        String msg = getMessage(path);
        // The i + 1 bound skips a trailing unpaired placeholder; with three arguments only the
        // first pair is applied. Pairs run in order, so a later placeholder can match text
        // inserted by an earlier value.
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            msg = msg.replace(replacements[i], replacements[i + 1]);
        }
        return msg;
    }

    /**
     * Retrieves a colorized list of strings from messages.yml.
     */
    public List<String> getMessageList(String path) {
        // A missing path gives an empty list, which colorizes to an empty list rather than
        // failing.
        return ColorUtil.colorize(messages.getStringList(path));
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Settings helpers
    // ──────────────────────────────────────────────────────────────────────────

    public boolean isGuiEnabled()        { return config.getBoolean("settings.gui-enabled", true); }
    public boolean isSoundEnabled()      { return config.getBoolean("settings.sound-enabled", true); }
    public boolean isTitleEnabled()      { return config.getBoolean("settings.title-enabled", true); }
    public boolean isActionBarEnabled()  { return config.getBoolean("settings.actionbar-enabled", true); }
    public boolean isCancelOnMove()      { return config.getBoolean("settings.cancel-on-move", true); }

    public String getGuiOpenSound()      { return config.getString("settings.gui-open-sound", "BLOCK_CHEST_OPEN"); }
    public String getClickSound()        { return config.getString("settings.click-sound", "UI_BUTTON_CLICK"); }
    public String getTeleportSound()     { return config.getString("settings.teleport-sound", "ENTITY_ENDERMAN_TELEPORT"); }

    // ──────────────────────────────────────────────────────────────────────────
    // GUI helpers
    // ──────────────────────────────────────────────────────────────────────────

    public String getGuiTitle() {
        return ColorUtil.colorize(config.getString("gui.title", "&8✦ &b&lRTPX &8✦"));
    }

    /**
     * Returns GUI size — clamped to valid Bukkit inventory sizes (9/18/27/36/45/54).
     */
    public int getGuiSize() {
        int size = config.getInt("gui.size", 27);
        // Clamp to 9..54 and round up to nearest multiple of 9
        size = Math.max(9, Math.min(54, size));
        // Then rounds up to whole rows: 30 gives ceil(3.33) = 4, so 36, while 27 stays 27.
        size = (int) Math.ceil(size / 9.0) * 9;
        return size;
    }

    public boolean isFillBackground()            { return config.getBoolean("gui.fill-background", true); }
    public String  getFillMaterial()             { return config.getString("gui.fill-material", "BLACK_STAINED_GLASS_PANE"); }

    // ──────────────────────────────────────────────────────────────────────────
    // World helpers — keyed: "overworld", "nether", "end"
    // ──────────────────────────────────────────────────────────────────────────

    public boolean isWorldEnabled(String worldKey) {
        return config.getBoolean("worlds." + worldKey + ".enabled", true);
    }

    public String getWorldName(String worldKey) {
        String def = switch (worldKey) {
            case "overworld" -> "world";
            case "nether"    -> "world_nether";
            case "end"       -> "world_the_end";
            // Any other key is used unchanged as the default world name.
            default          -> worldKey;
        };
        return config.getString("worlds." + worldKey + ".world-name", def);
    }

    /**
     * Nothing here checks that the minimum is below the maximum; each value is read separately.
     */
    public int getMinRadius(String worldKey) {
        return config.getInt("worlds." + worldKey + ".min-radius", 1000);
    }

    public int getMaxRadius(String worldKey) {
        return config.getInt("worlds." + worldKey + ".max-radius", 10000);
    }

    /** Cooldown in seconds. */
    public long getCooldownSeconds(String worldKey) {
        // Read as a long and counted in seconds, defaulting to five minutes.
        return config.getLong("worlds." + worldKey + ".cooldown", 300L);
    }

    /** Delay in seconds before teleport fires. */
    public int getDelay(String worldKey) {
        return config.getInt("worlds." + worldKey + ".delay", 3);
    }

    public boolean isSafeTeleport(String worldKey) {
        return config.getBoolean("worlds." + worldKey + ".safe-teleport", true);
    }

    public boolean isAvoidLava(String worldKey) {
        return config.getBoolean("worlds." + worldKey + ".avoid-lava", true);
    }

    public boolean isAvoidWater(String worldKey) {
        return config.getBoolean("worlds." + worldKey + ".avoid-water", false);
    }

    public boolean isAvoidVoid(String worldKey) {
        return config.getBoolean("worlds." + worldKey + ".avoid-void", true);
    }

    public int getMaxAttempts() {
        // The default is taken from the RTPManager constant, so both classes share a single
        // fallback value.
        return config.getInt("settings.max-attempts", RTPManager.DEFAULT_MAX_ATTEMPTS);
    }
}

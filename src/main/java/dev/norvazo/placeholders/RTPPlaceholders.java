package dev.norvazo.placeholders;

import dev.norvazo.RTPX;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PlaceholderAPI expansion for RTPX.
 *
 * Available placeholders:
 *  %rtp_cooldown%           - Remaining cooldown for overworld (seconds)
 *  %rtp_cooldown_overworld% - Remaining cooldown for overworld (seconds)
 *  %rtp_cooldown_nether%    - Remaining cooldown for nether (seconds)
 *  %rtp_cooldown_end%       - Remaining cooldown for end (seconds)
 *  %rtp_delay_overworld%    - Delay for overworld (seconds)
 *  %rtp_delay_nether%       - Delay for nether (seconds)
 *  %rtp_delay_end%          - Delay for end (seconds)
 */
public class RTPPlaceholders extends PlaceholderExpansion {

    private final RTPX plugin;

    public RTPPlaceholders(RTPX plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        // PlaceholderAPI resolves %rtp_<params>%, and params is the part after rtp_.
        return "rtp";
    }

    @Override
    public @NotNull String getAuthor() {
        return String.join(", ", plugin.getDescription().getAuthors());
    }

    @Override
    public @NotNull String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Keeps the expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public boolean canRegister() {
        return true;
    }

    @Override
    public @Nullable String onPlaceholderRequest(Player player, @NotNull String params) {
        // A request with no player yields 0.
        if (player == null) return "0";

        // %rtp_cooldown% -> overworld cooldown
        if (params.equals("cooldown")) {
            long remaining = plugin.getRtpManager().getRemainingCooldown(player.getUniqueId(), "overworld");
            return String.valueOf(remaining);
        }

        // %rtp_cooldown_overworld%, %rtp_cooldown_nether%, %rtp_cooldown_end%
        if (params.startsWith("cooldown_")) {
            // The suffix is passed on unchecked. A key with no recorded use gives 0.
            String worldKey = params.substring("cooldown_".length());
            long remaining = plugin.getRtpManager().getRemainingCooldown(player.getUniqueId(), worldKey);
            return String.valueOf(remaining);
        }

        // %rtp_delay_overworld%, %rtp_delay_nether%, %rtp_delay_end%
        if (params.startsWith("delay_")) {
            String worldKey = params.substring("delay_".length());
            int delay = plugin.getConfigManager().getDelay(worldKey);
            return String.valueOf(delay);
        }

        // %rtp_delay% -> overworld delay
        if (params.equals("delay")) {
            return String.valueOf(plugin.getConfigManager().getDelay("overworld"));
        }

        // Null tells PlaceholderAPI the placeholder is unknown, so the text stays as written.
        return null; // Unknown placeholder
    }
}

package dev.norvazo.util;

import java.util.List;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

/**
 * ColorUtil — Turns the {@code &} colour codes of config and messages
 * into the section-sign codes the server shows, and into adventure Components.
 */
public final class ColorUtil {

    // & followed by a colour (0-9, a-f) or format (k-o, r) code, either case
    private static final Pattern CODE = Pattern.compile("&([0-9a-fk-orA-FK-OR])");

    private ColorUtil() {
    }

    public static String colorize(String text) {
        // Lower-cased, so "&A" and "&a" give the same colour.
        return CODE.matcher(text).replaceAll(match -> "§" + match.group(1).toLowerCase());
    }

    public static List<String> colorize(List<String> lines) {
        return lines.stream().map(ColorUtil::colorize).toList();
    }

    /** Parses an already colorized string, for titles and action bars. */
    public static Component fromColorized(String text) {
        return LegacyComponentSerializer.legacySection().deserialize(text);
    }
}

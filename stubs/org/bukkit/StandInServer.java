package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * StandInServer — stand-in of the Paper server's start and console, not a server: it creates three
 * flat worlds, loads the plug-in from plugin.yml as Paper does, puts one player online and runs the
 * lines typed on standard input.
 */
public final class StandInServer {

    private static final String USAGE = "Lines: /rtp [reload] | console rtp [reload] | click SLOT | wait SECONDS"
            + " | move X Y Z | perm NODE | unperm NODE | papi TEXT";

    private StandInServer() { }

    // ──────────────────────────────────────────────────────────────────────────
    // The server's part
    // ──────────────────────────────────────────────────────────────────────────

    /** Starts an empty server with the default worlds and PlaceholderAPI, then loads and enables the plug-in. */
    public static JavaPlugin start(File dataFolder) throws IOException, ReflectiveOperationException {
        Bukkit.reset();
        createWorld("world", -64, 320).fill(-64, 63, Material.STONE).fill(64, 64, Material.GRASS_BLOCK);
        createWorld("world_nether", 0, 256).fill(0, 0, Material.BEDROCK)
                .fill(1, 40, Material.NETHERRACK).fill(127, 127, Material.BEDROCK);
        createWorld("world_the_end", 0, 256).fill(0, 59, Material.END_STONE);
        Bukkit.getPluginManager().enablePlugin("PlaceholderAPI");

        PluginDescriptionFile description;
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, dataFolder);
        description.getCommands().keySet().forEach(name -> Bukkit.commands.put(name, new PluginCommand(name)));
        Bukkit.getPluginManager().enablePlugin(plugin);
        return plugin;
    }

    public static World createWorld(String name, int minHeight, int maxHeight) {
        World world = new World(name, minHeight, maxHeight);
        Bukkit.worlds.put(name, world);
        return world;
    }

    /** Clicks a slot of the player's open inventory (top) or of its own inventory below it. */
    public static InventoryClickEvent click(Player player, boolean top, int slot) {
        InventoryView view = player.getOpenInventory();
        InventoryClickEvent event = new InventoryClickEvent(view, top ? view.getTopInventory() : view.getBottomInventory(), slot);
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    /** Runs ticks with a pause after each; 50 ms is real time. */
    public static void runTicks(int ticks, long millisPerTick) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            Bukkit.getScheduler().tick();
            Thread.sleep(millisPerTick);
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Console
    // ──────────────────────────────────────────────────────────────────────────

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        JavaPlugin plugin = start(new File(args.length > 0 ? args[0] : "target/server/plugins/RTPX"));
        Player player = new Player("Steve", new Location(Bukkit.getWorld("world"), 0.5, 65, 0.5));
        player.addPermission("rtp.use");
        System.out.println("Steve is online in world at 0 65 0 with rtp.use. " + USAGE);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String raw; (raw = in.readLine()) != null; ) {
            String line = raw.trim();
            String[] words = line.split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    case "console" -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), rest);
                    case "click"   -> {
                        if (player.getOpenInventory() == null) System.out.println("Steve has no inventory open");
                        else click(player, true, Integer.parseInt(rest));
                    }
                    case "wait"    -> runTicks((int) (Double.parseDouble(rest) * 20), 50);
                    case "move"    -> {
                        String[] xyz = rest.split("\\s+");
                        player.move(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
                    }
                    case "perm"    -> player.addPermission(rest);
                    case "unperm"  -> player.removePermission(rest);
                    case "papi"    -> System.out.println(PlaceholderAPI.setPlaceholders(player, rest));
                    default        -> {
                        if (line.startsWith("/")) Bukkit.dispatchCommand(player, line.substring(1));
                        else if (!line.isBlank()) System.out.println(USAGE);
                    }
                }
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                System.out.println(USAGE);
            }
        }
        Bukkit.getPluginManager().disablePlugin(plugin);
    }
}

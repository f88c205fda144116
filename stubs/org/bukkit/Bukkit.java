package org.bukkit;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Bukkit — stand-in of Paper's static server access, not a server: the loaded worlds, the
 * plug-ins' commands, the scheduler, the plug-in manager and the console.
 */
public final class Bukkit {

    static final Map<String, World> worlds = new ConcurrentHashMap<>();
    static final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private static BukkitScheduler scheduler;
    private static PluginManager pluginManager;
    private static CommandSender console;

    static {
        reset();
    }

    private Bukkit() { }

    /** Empties the server: no worlds, commands, tasks, listeners or plug-ins. */
    static void reset() {
        worlds.clear();
        commands.clear();
        scheduler = new BukkitScheduler();
        pluginManager = new PluginManager();
        console = new CommandSender() {
            @Override public String getName()                   { return "CONSOLE"; }
            @Override public boolean hasPermission(String node) { return true; }
        };
    }

    public static World getWorld(String name)                  { return worlds.get(name); }
    public static BukkitScheduler getScheduler()               { return scheduler; }
    public static PluginManager getPluginManager()             { return pluginManager; }
    public static CommandSender getConsoleSender()             { return console; }
    public static PluginCommand getPluginCommand(String name)  { return commands.get(name); }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots");
        }
        return new Inventory(holder, size, title);
    }

    /** Hands a command line, without its slash, to the executor of the command it names. */
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}

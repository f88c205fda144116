package org.bukkit.command;

/**
 * PluginCommand — stand-in of Paper's type, not a server: a command from plugin.yml and the
 * executor the plug-in sets for it.
 */
public class PluginCommand extends Command {

    private CommandExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }
}

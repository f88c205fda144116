package org.bukkit.command;

import org.jetbrains.annotations.NotNull;

/**
 * CommandExecutor — stand-in of Paper's type, not a server: runs a plug-in's command.
 */
public interface CommandExecutor {
    boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args);
}

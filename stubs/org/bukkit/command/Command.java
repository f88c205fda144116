package org.bukkit.command;

/**
 * Command — stand-in of Paper's type, not a server: a command by its name.
 */
public class Command {

    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

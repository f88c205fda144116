package org.bukkit.command;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * CommandSender — stand-in of Paper's type, not a server: who runs a command. It keeps, and prints
 * one line each, all it is sent.
 */
public abstract class CommandSender {

    private final List<String> received = new CopyOnWriteArrayList<>();

    public abstract String getName();

    public abstract boolean hasPermission(String node);

    public void sendMessage(String message) {
        receive("chat: " + message);
    }

    /** Everything this sender was sent, in order, with its colour codes; stand-in only. */
    public List<String> getReceived() {
        return received;
    }

    protected void receive(String line) {
        received.add(line);
        // Colour codes are dropped from the printed line only, so it reads as plain text.
        System.out.println(getName() + " <- " + line.replaceAll("§.", ""));
    }
}

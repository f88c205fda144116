package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * PluginManager — stand-in of Paper's type, not a server: which plug-ins are enabled, and the
 * listeners' {@link EventHandler} methods that events are handed to.
 */
public class PluginManager {

    private record Handler(Listener listener, Method method, EventPriority priority) { }

    private final Set<String> enabled = ConcurrentHashMap.newKeySet();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method, annotation.priority()));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    /** Hands the event to every handler whose parameter takes it, by priority. */
    public void callEvent(Object event) {
        for (Handler handler : handlers) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Logger.getLogger("Server").log(Level.SEVERE, "Could not pass "
                        + event.getClass().getSimpleName() + " to " + handler.listener().getClass().getName(), e);
            }
        }
    }

    public boolean isPluginEnabled(String name) {
        return enabled.contains(name);
    }

    /** Marks a plug-in enabled that the stand-in has only by name, such as PlaceholderAPI; stand-in only. */
    public void enablePlugin(String name) {
        enabled.add(name);
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugin.onEnable();
        enabled.add(plugin.getDescription().getName());
    }

    public void disablePlugin(JavaPlugin plugin) {
        enabled.remove(plugin.getDescription().getName());
        plugin.onDisable();
    }
}

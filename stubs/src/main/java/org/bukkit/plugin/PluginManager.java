package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Stand-in for the Bukkit API's PluginManager, not the real one: the loaded plug-ins by name, and
 * the listeners' event handlers.
 */
public class PluginManager {
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    /**
     * Called by the stand-in server when it loads a plug-in.
     */
    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new SimpleEntry<>(listener, method));
            }
        }
    }

    /**
     * Calls each registered handler whose parameter takes this event.
     */
    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException("事件处理出错：" + handler.getValue(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}

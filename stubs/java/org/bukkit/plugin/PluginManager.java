// Stand-in for Bukkit's PluginManager: registers @EventHandler methods and calls them for an event.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

import java.lang.reflect.Method;

public class PluginManager {
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public handlers are found here; Bukkit also registers declared non-public ones.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                try {
                    HandlerList handlers = (HandlerList) method.getParameterTypes()[0].getMethod("getHandlerList").invoke(null);
                    handlers.register(event -> {
                        try {
                            method.invoke(listener, event);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException("Could not pass event to " + listener, e);
                        }
                    });
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Event class has no static getHandlerList(): " + method, e);
                }
            }
        }
    }

    public void callEvent(Event event) {
        for (var handler : event.getHandlers().getRegisteredListeners()) {
            // A failing handler ends this loop, while Bukkit logs the error and goes on to the
            // next handler.
            handler.accept(event);
        }
    }
}

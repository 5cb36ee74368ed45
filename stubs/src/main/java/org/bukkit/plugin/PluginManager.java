// Stand-in for Paper's API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.event.*;

public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

    public void callEvent(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Listener listener : listeners) {
                for (Method method : listener.getClass().getMethods()) {
                    EventHandler info = method.getAnnotation(EventHandler.class);
                    if (info != null && info.priority() == priority && method.getParameterTypes()[0].isInstance(event)
                            && !(info.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled())) {
                        try {
                            method.setAccessible(true);
                            method.invoke(listener, event);
                        } catch (ReflectiveOperationException e) {
                            // Paper logs a failing handler and keeps calling the others; here the
                            // exception propagates.
                            throw new IllegalStateException(e.getCause());
                        }
                    }
                }
            }
        }
    }
}

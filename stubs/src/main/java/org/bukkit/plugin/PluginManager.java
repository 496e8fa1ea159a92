// Stand-in for the Bukkit API (see README): written for the Merlin plug-in, with only what it calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private record Handler(Listener listener, Method method, int priority) {
	}

	private final List<Handler> handlers = new ArrayList<Handler>(); // LOWEST to MONITOR

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getDeclaredMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			// ignoreCancelled is never read here, unlike Bukkit.
			if (annotation != null && method.getParameterCount() == 1) {
				method.setAccessible(true);
				handlers.add(new Handler(listener, method, annotation.priority().ordinal()));
			}
		}
		handlers.sort(Comparator.comparingInt(Handler::priority));
	}

	// calls every handler whose parameter type accepts the event
	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			if (handler.method().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (InvocationTargetException e) {
					// A handler's exception ends the call here, whereas Bukkit logs it and calls
					// the remaining handlers.
					throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}

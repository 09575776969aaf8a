// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

/**
 * The handlers registered for one event class, by priority.
 */
public class HandlerList {

	private static final List<HandlerList> allLists = new ArrayList<>();

	private final EnumMap<EventPriority, List<RegisteredListener>> slots = new EnumMap<>(EventPriority.class);

	private RegisteredListener[] handlers;

	public HandlerList() {
		for (EventPriority priority : EventPriority.values()) {
			slots.put(priority, new ArrayList<>());
		}
		synchronized (allLists) {
			allLists.add(this);
		}
	}

	public synchronized void register(RegisteredListener listener) {
		List<RegisteredListener> slot = slots.get(listener.getPriority());
		if (slot.contains(listener)) {
			throw new IllegalStateException("This listener is already registered to priority " + listener.getPriority());
		}
		slot.add(listener);
		handlers = null;
	}

	public synchronized void unregister(Plugin plugin) {
		for (List<RegisteredListener> slot : slots.values()) {
			if (slot.removeIf(listener -> listener.getPlugin().equals(plugin))) {
				handlers = null;
			}
		}
	}

	public synchronized void unregister(Listener listener) {
		for (List<RegisteredListener> slot : slots.values()) {
			if (slot.removeIf(registered -> registered.getListener().equals(listener))) {
				handlers = null;
			}
		}
	}

	/**
	 * The handlers from LOWEST to MONITOR, in registration order within a priority; a snapshot, so
	 * handlers may (un)register while it is being walked.
	 */
	public synchronized RegisteredListener[] getRegisteredListeners() {
		if (handlers == null) {
			List<RegisteredListener> all = new ArrayList<>();
			for (List<RegisteredListener> slot : slots.values()) {
				all.addAll(slot);
			}
			handlers = all.toArray(new RegisteredListener[0]);
		}
		return handlers;
	}

	/**
	 * Drops every handler of every event.
	 */
	public static void unregisterAll() {
		synchronized (allLists) {
			for (HandlerList list : allLists) {
				synchronized (list) {
					for (List<RegisteredListener> slot : list.slots.values()) {
						slot.clear();
					}
					list.handlers = null;
				}
			}
		}
	}

	public static void unregisterAll(Plugin plugin) {
		synchronized (allLists) {
			for (HandlerList list : allLists) {
				list.unregister(plugin);
			}
		}
	}

	public static void unregisterAll(Listener listener) {
		synchronized (allLists) {
			for (HandlerList list : allLists) {
				list.unregister(listener);
			}
		}
	}
}

// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event;

/**
 * Something that happened on the server, passed to the listeners registered for its class (and its
 * superclasses). Each concrete event class keeps its own {@link HandlerList}, returned by
 * {@link #getHandlers()} and by a static {@code getHandlerList()}.
 */
public abstract class Event {

	/**
	 * Neither constructor keeps the async flag, unlike Bukkit.
	 */
	public Event() {
		this(false);
	}

	/**
	 * @param isAsync whether the event is fired off the main thread
	 */
	public Event(boolean isAsync) {
	}

	public String getEventName() {
		return getClass().getSimpleName();
	}

	public abstract HandlerList getHandlers();
}

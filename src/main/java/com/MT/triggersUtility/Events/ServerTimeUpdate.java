package com.MT.triggersUtility.Events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired once a second by TUEvents with the seconds counted since the plugin was enabled.
 */
public class ServerTimeUpdate extends Event {

	/**
	 * Bukkit finds an event's listeners through the static getHandlerList, so every instance
	 * shares this one list.
	 */
	private static final HandlerList handlers = new HandlerList();

	private int time;

	public ServerTimeUpdate(int time) {
		this.time = time;
	}

	public int getTime() {
		return time;
	}

	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}

// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * A player leaves the server.
 */
public class PlayerQuitEvent extends PlayerEvent {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	public PlayerQuitEvent(Player who, String quitMessage) {
		// quitMessage is dropped here, unlike Bukkit, which keeps it for getQuitMessage().
		super(who);
	}
}

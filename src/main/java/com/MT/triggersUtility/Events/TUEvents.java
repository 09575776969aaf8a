/*
 * Connects Bukkit block and player events to the registered TUItem definitions. When the main
 * plugin enables, a repeating task adds one to a shared static seconds counter each second and
 * fires a ServerTimeUpdate event with the new value. Place, break and interact events are checked
 * against every TUItem to record or forget placed locations and pass the event to that item's
 * actions. Each handler stops at the first matching item.
 */
package com.MT.triggersUtility.Events;

import com.MT.triggersUtility.TUItem;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.MineMain;

import org.bukkit.Bukkit;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class TUEvents implements Listener {

	/**
	 * Seconds since the main class was enabled
	 */
	public static int serverTimeSeconds = 0;

	@EventHandler
	public void onEnable(PluginEnableEvent e) {

		// PluginEnableEvent fires for every plugin, so this name check starts the timer only for
		// the main plugin.
		if (e.getPlugin().getName().equals(MineMain.getPlugin().getDescription().getName())) {
			// A 20-tick delay and period is one second at the normal 20 ticks per second.
			new BukkitRunnable() {
				public void run() {
					serverTimeSeconds++;
					Bukkit.getServer().getPluginManager().callEvent(new ServerTimeUpdate(serverTimeSeconds));

				}
			}.runTaskTimer(MineMain.getPlugin(), 20L, 20L);
		}

	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onBreak(BlockBreakEvent e) {
		// At HIGH priority, cancellations made by lower-priority listeners are already set and are
		// respected here.
		if (e.isCancelled()) {
			return;
		}

		for (TUItem item : TUItem.getAllTUItems()) {
			if (item.isPlaceable() && item.isPlacedLocation(e.getBlock().getLocation())) {

				item.removePlacedLocation(e.getBlock().getLocation());

				// Vanilla drops are always suppressed. One copy of the custom item drops only when
				// isDropBlock is set.
				e.setDropItems(false);
				if (item.isDropBlock()) {
					Item entity = e.getBlock().getWorld().dropItemNaturally(
							TUMaths.centerLocation(e.getBlock().getLocation(), 0.5), item.getItem(1));
					// The velocity is zeroed so the drop stays at the block centre instead of
					// scattering.
					entity.setVelocity(new Vector(0, 0, 0));
				}

				if (item.getActions() != null) {
					item.getActions().onBreakPlacedItem(e.getBlock().getLocation());

				}
				break;

			}
		}
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onPlace(BlockPlaceEvent e) {
		if (e.isCancelled()) {
			return;
		}
		for (TUItem item : TUItem.getAllTUItems()) {
			if (item.isPlaceable() && item.isItem(e.getItemInHand())) {
				// The location is recorded before the callbacks run, so the actions already see it
				// as placed.
				item.addPlacedLocation(e.getBlockPlaced().getLocation());
				if (item.getActions() != null) {
					item.getActions().onPlaceItem(e.getBlock().getLocation());
					item.getActions().startTicker(e.getBlock().getLocation());
				}

				break;
			}
		}

	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onInteract(PlayerInteractEvent e) {
		// A click on air has no block, so it is ignored.
		if (e.getClickedBlock() != null) {
			for (TUItem item : TUItem.getAllTUItems()) {
				if (item.isPlaceable()) {
					if (item.isPlacedLocation(e.getClickedBlock().getLocation())) {
						if (item.getActions() != null) {
							if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
								item.getActions().onRightClickPlacedItem(e);
							}
							if (e.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
								item.getActions().onLeftClickPlacedItem(e);
							}
						}
						break;
					}
				}
			}
		}
	}

}

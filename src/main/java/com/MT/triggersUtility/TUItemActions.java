/*
 * Provides per-item hooks with empty bodies that subclasses can override, plus a repeating ticker
 * per placed location. startTicker does nothing while tickRate is -1. Otherwise it calls onTick
 * every tickRate ticks, starting after tickRate ticks, and cancels itself once the item no longer
 * lists that location as placed.
 */
package com.MT.triggersUtility;

import com.MT.xxxtrigger50xxx.MineMain;

import org.bukkit.Location;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class TUItemActions {

	//Ticks between onTick calls; -1 disables ticking
	public int tickRate = -1;
	
	private TUItem item;
	
	public TUItemActions(TUItem item) {
		this.item = item;
	}
	
	public void onPlaceItem(Location loc) {
		
	}
	
	public void onBreakPlacedItem(Location loc) {
		
	}
	
	public void onRightClickPlacedItem(PlayerInteractEvent event) {
		
	}
	
	public void onLeftClickPlacedItem(PlayerInteractEvent event) {
		
	}
	
	public void onTick(Location loc) {
		
	}
	
	public void startTicker(Location loc) {
		if(tickRate!=-1) {
			new BukkitRunnable() {

				@Override
				public void run() {
					if(item.isPlacedLocation(loc)) {
						onTick(loc);
					}else {
						cancel();
					}
				}
				
			}.runTaskTimer(MineMain.getPlugin(), tickRate, tickRate);
		}
	}
	
}

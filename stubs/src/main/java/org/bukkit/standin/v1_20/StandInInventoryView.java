// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * A player's view of a top inventory over the player's own inventory.
 */
public class StandInInventoryView extends InventoryView {

	private final HumanEntity player;
	private final Inventory top;
	private final Inventory bottom;
	private final String title;

	/**
	 * @param title The title shown; null gives the top inventory's title
	 */
	public StandInInventoryView(HumanEntity player, Inventory top, Inventory bottom, String title) {
		this.player = player;
		this.top = top;
		this.bottom = bottom;
		if(title == null)
			title = top instanceof StandInInventory ? ((StandInInventory) top).getTitle() : top.getType().getDefaultTitle();
		this.title = title;
	}

	@Override
	public Inventory getTopInventory() {
		return top;
	}

	@Override
	public Inventory getBottomInventory() {
		return bottom;
	}

	@Override
	public HumanEntity getPlayer() {
		return player;
	}

	@Override
	public InventoryType getType() {
		return top.getType();
	}

	@Override
	public String getTitle() {
		return title;
	}
}

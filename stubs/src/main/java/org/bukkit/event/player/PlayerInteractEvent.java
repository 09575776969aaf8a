// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * A player clicks a block or the air. Cancelled, the block is not used (no container opens, no
 * repeater or comparator changes).
 */
public class PlayerInteractEvent extends PlayerEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

	protected ItemStack item;
	protected Action action;
	protected Block blockClicked;
	private boolean cancel;

	public PlayerInteractEvent(Player who, Action action, ItemStack item, Block clickedBlock, BlockFace clickedFace, EquipmentSlot hand) {
		super(who);
		this.action = action;
		this.item = item;
		// clickedFace and hand are dropped here, unlike Bukkit, which keeps them for
		// getBlockFace() and getHand().
		this.blockClicked = clickedBlock;
	}

	public Action getAction() {
		return action;
	}

	/**
	 * The stack in the hand, or null when the hand is empty.
	 */
	public ItemStack getItem() {
		return item;
	}

	/**
	 * The block clicked, or null for a click in the air.
	 */
	public Block getClickedBlock() {
		return blockClicked;
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}

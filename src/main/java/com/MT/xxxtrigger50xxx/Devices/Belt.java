package com.MT.xxxtrigger50xxx.Devices;

import com.MT.triggersUtility.TUItems;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * A conveyor belt: a carpet block in the chain a mover with a motor builds. It carries up to two
 * stacks, one on its left lane and one on its right lane (seen along its direction), each shown as
 * a dropped item with "NO PICKUP" lore that only a sneaking player may pick up.
 * 
 * Belts are not saved: a mover rebuilds its chain when it is loaded, and the items of a belt are
 * released in place on disable and taken back by the listener on enable.
 */
public class Belt {
	
	// Display items of all belts. A sneaking player may pick these up.
	public static ArrayList<Item> noPickups = new ArrayList<Item>();
	
	// All belts by block location.
	private static HashMap<Location,Belt> allBelts = new HashMap<Location,Belt>();
	
	// Lanes lie this far to each side of the belt's centre line, so the two displays are more than
	// half a block apart.
	private static final double LANE_OFFSET = 0.3;
	// Height of a carpet, where the lane items rest.
	private static final double LANE_HEIGHT = 0.0625;
	
	private Location loc;
	private BlockFace direction;
	private Mover mover;
	
	private ItemStack leftStack = null;
	private ItemStack rightStack = null;
	private Item leftDisplay = null;
	private Item rightDisplay = null;
	
	/**
	 * Creates a belt on a carpet block and registers it.
	 * @param loc The location of the carpet.
	 * @param direction The direction items travel on this belt.
	 * @param mover The mover whose chain holds this belt, or null.
	 */
	public Belt(Location loc, BlockFace direction, Mover mover) {
		// Keyed by block coordinates, so any location inside the block finds the belt.
		this.loc = blockLocation(loc);
		this.direction = direction;
		this.mover = mover;
		// A new belt at the same block replaces the registered one; remove only unregisters a belt
		// that is still the registered one.
		allBelts.put(this.loc, this);
	}
	
	/**
	 * Moves the stack of each lane to the same lane of the next belt in the mover's chain when that
	 * lane is free.
	 */
	public void attemptMove() {
		// Picked-up stacks must be cleared first, or a stack a player already took would move on.
		checkPickedUp();
		Belt next = getNextBelt();
		if(next != null) {
			next.checkPickedUp();
			// The display item travels with its stack.
			if(leftStack != null && next.leftStack == null) {
				// A display left on an emptied lane, for example after setLeftStack(null) without
				// updateDisplay, is removed before this one takes its place.
				removeDisplay(next.leftDisplay);
				next.leftStack = leftStack;
				next.leftDisplay = leftDisplay;
				leftStack = null;
				leftDisplay = null;
			}
			if(rightStack != null && next.rightStack == null) {
				// The right lane follows the same rule as the left lane.
				removeDisplay(next.rightDisplay);
				next.rightStack = rightStack;
				next.rightDisplay = rightDisplay;
				rightStack = null;
				rightDisplay = null;
			}
			// Both belts redraw: updateDisplay teleports the moved displays onto the next belt's
			// lanes.
			next.updateDisplay();
		}
		updateDisplay();
	}
	
	/**
	 * @return The belt after this one in its mover's chain, or null when this is the last one or
	 * the belt is detached.
	 */
	private Belt getNextBelt() {
		if(mover == null) {
			return null;
		}
		ArrayList<Belt> chain = mover.getFullBelt();
		int index = chain.indexOf(this);
		if(index < 0 || index + 1 >= chain.size()) {
			return null;
		}
		Belt next = chain.get(index + 1);
		// A removed belt or a carpet that is gone takes nothing until the chain is rebuilt.
		if(allBelts.get(next.loc) != next || !isCarpet(next.loc)) {
			return null;
		}
		return next;
	}
	
	/**
	 * Drops the items of both lanes and empties the lanes.
	 * @param naturally True to drop them like a broken block's drops, false to lay them exactly on
	 * their lanes (where the listener takes them back on enable).
	 */
	public void releaseItems(boolean naturally) {
		checkPickedUp();
		// Displays go first; a real drop is then made from the stack, so no item exists twice.
		removeDisplays();
		leftStack = dropStack(leftStack, getLeftLocation(), naturally);
		rightStack = dropStack(rightStack, getRightLocation(), naturally);
	}
	
	private ItemStack dropStack(ItemStack stack, Location where, boolean naturally) {
		if(TUItems.isValid(stack)) {
			if(naturally) {
				// A natural drop falls from the belt block, not from the lane position.
				loc.getWorld().dropItemNaturally(getLoc(), stack);
			} else {
				Item item = where.getWorld().dropItem(where, stack);
				// Zero velocity keeps the item on its lane, where the listener finds it again on
				// enable.
				item.setVelocity(new Vector(0, 0, 0));
			}
		}
		// Always null, so callers empty the lane with the result.
		return null;
	}
	
	/**
	 * Shows each lane's stack as a dropped item on its lane: spawns missing displays, moves and
	 * updates existing ones and removes those of empty lanes.
	 */
	public void updateDisplay() {
		checkPickedUp();
		leftDisplay = showStack(leftDisplay, leftStack, getLeftLocation());
		rightDisplay = showStack(rightDisplay, rightStack, getRightLocation());
	}
	
	private Item showStack(Item display, ItemStack stack, Location where) {
		if(!TUItems.isValid(stack)) {
			removeDisplay(display);
			return null;
		}
		// A clone gets the "NO PICKUP" line, so the lane's own stack never carries it.
		ItemStack shown = stack.clone();
		TUItems.addLore(shown, "NO PICKUP");
		if(display == null) {
			display = where.getWorld().dropItem(where, shown);
			display.setVelocity(new Vector(0, 0, 0));
			noPickups.add(display);
		} else {
			// Replaced only when different, so an unchanged display is not rewritten on every
			// move.
			if(!display.getItemStack().equals(shown)) {
				display.setItemStack(shown);
			}
			// 0.0001 is a squared distance, so the display is teleported only when it is more than
			// 0.01 blocks off its lane.
			if(display.getLocation().distanceSquared(where) > 0.0001) {
				display.teleport(where);
			}
		}
		return display;
	}
	
	/**
	 * A display that is dead was picked up by a sneaking player, so its lane is emptied.
	 */
	private void checkPickedUp() {
		// A dead display is gone from the world; its stack went to the player who took it, so the
		// lane must not keep a copy.
		if(leftDisplay != null && leftDisplay.isDead()) {
			noPickups.remove(leftDisplay);
			leftDisplay = null;
			leftStack = null;
		}
		if(rightDisplay != null && rightDisplay.isDead()) {
			noPickups.remove(rightDisplay);
			rightDisplay = null;
			rightStack = null;
		}
	}
	
	private void removeDisplays() {
		removeDisplay(leftDisplay);
		removeDisplay(rightDisplay);
		leftDisplay = null;
		rightDisplay = null;
	}
	
	private static void removeDisplay(Item display) {
		if(display != null) {
			noPickups.remove(display);
			display.remove();
		}
	}
	
	/**
	 * Releases the items in place and unregisters the belt.
	 */
	public void remove() {
		releaseItems(false);
		if(allBelts.get(loc) == this) {
			allBelts.remove(loc);
		}
	}
	
	/**
	 * @param left True for the left lane.
	 * @return Where the lane's item rests on the carpet.
	 */
	private Location getLaneLocation(boolean left) {
		double side = left ? LANE_OFFSET : -LANE_OFFSET;
		// A belt below a mover facing down has no level direction; its lanes lie as for north.
		BlockFace face = direction;
		// UP and DOWN have no level x or z, which would put both lanes on the centre line.
		if(face.getModX() == 0 && face.getModZ() == 0) {
			face = BlockFace.NORTH;
		}
		// The left of a direction (x, z) is (z, -x): north (0, -1) has west (-1, 0) on its left.
		double x = 0.5 + side * face.getModZ();
		double z = 0.5 - side * face.getModX();
		return loc.clone().add(x, LANE_HEIGHT, z);
	}
	
	public Location getLeftLocation() {
		return getLaneLocation(true);
	}
	
	public Location getRightLocation() {
		return getLaneLocation(false);
	}
	
	public Item getLeftDisplay() {
		return leftDisplay;
	}
	
	public Item getRightDisplay() {
		return rightDisplay;
	}
	
	public ItemStack getLeftStack() {
		checkPickedUp();
		return leftStack;
	}
	
	public ItemStack getRightStack() {
		checkPickedUp();
		return rightStack;
	}
	
	/**
	 * Sets the left lane's stack. Call updateDisplay to show it.
	 */
	public void setLeftStack(ItemStack stack) {
		leftStack = laneStack(stack);
	}
	
	/**
	 * Sets the right lane's stack. Call updateDisplay to show it.
	 */
	public void setRightStack(ItemStack stack) {
		rightStack = laneStack(stack);
	}
	
	/**
	 * A lane holds the plain item: a display's "NO PICKUP" line taken back with it is dropped.
	 */
	private static ItemStack laneStack(ItemStack stack) {
		if(!TUItems.isValid(stack)) {
			return null;
		}
		if(TUItems.hasLoreLineNoColor(stack, "NO PICKUP")) {
			// The lore line is removed from the given stack itself, not from a copy.
			TUItems.removeLoreNoColor(stack, "NO PICKUP");
		}
		return stack;
	}
	
	/**
	 * @return The block location of the belt.
	 */
	public Location getLoc() {
		// A clone, so a caller cannot change the location used as this belt's map key.
		return loc.clone();
	}
	
	/**
	 * @return The carpet material of the belt.
	 */
	public Material getColor() {
		return loc.getBlock().getType();
	}
	
	public BlockFace getDirection() {
		return direction;
	}
	
	public void setDirection(BlockFace direction) {
		this.direction = direction;
	}
	
	public void setMover(Mover mover) {
		this.mover = mover;
	}
	
	/**
	 * @return True if no running motor mover owns this belt: it has none, or its mover was removed
	 * or lost its motor.
	 */
	private boolean isDetached() {
		// An owner that is no longer registered in Mover.getMovers counts as detached, as does one
		// without a belt motor.
		return mover == null || !Mover.getMovers().contains(mover) || !mover.hasBeltMotor();
	}
	
	////////////////////////////////////////
	//			STATIC METHODS 			  //
	////////////////////////////////////////
	
	private static Location blockLocation(Location loc) {
		return new Location(loc.getWorld(), loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
	}
	
	/**
	 * @return A new list of all belts.
	 */
	public static ArrayList<Belt> getBelts() {
		return new ArrayList<Belt>(allBelts.values());
	}
	
	/**
	 * @return The belt registered at the block of a location, or null.
	 */
	public static Belt getBelt(Location loc) {
		return allBelts.get(blockLocation(loc));
	}
	
	/**
	 * @return True if a belt is registered at the location and its block is still a carpet.
	 */
	public static boolean isBelt(Location loc) {
		return allBelts.containsKey(blockLocation(loc)) && isCarpet(loc);
	}
	
	/**
	 * @return True if the location holds a belt that no running motor mover owns.
	 */
	public static boolean isDetachedBelt(Location loc) {
		return isBelt(loc) && getBelt(loc).isDetached();
	}
	
	public static boolean isCarpet(Location loc) {
		return isCarpet(loc.getBlock());
	}
	
	public static boolean isCarpet(Block block) {
		// Any material whose name contains "CARPET" counts, whatever its colour.
		return block.getType().toString().contains("CARPET");
	}
}

package com.MT.xxxtrigger50xxx.Devices;

import com.MT.triggersUtility.TUItems;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * What is behind a mover, where it takes items from: a container's slots, a device's output slots
 * or the lanes of a belt. Only items the mover's whitelist lets through are offered.
 */
public class MoverInput extends MoverIOCenter {
	
	// With a lever on top of the mover, a belt behind it gives up both lanes instead of one.
	private boolean grabBothOverride = false;
	
	public MoverInput(Mover mover) {
		super(mover, true);
		if(location != null) {
			// The lever is read once, when the input is built; setGrabBothOverride changes it
			// afterwards.
			grabBothOverride = mover.getLocation().getBlock().getRelative(BlockFace.UP).getType().equals(Material.LEVER);
		}
	}
	
	/**
	 * @return Copies of the stacks the mover may take from now. From a belt these are the stacks
	 * of the lanes it takes from; from a container or a device it is the first stack that passes
	 * the whitelist and fits into the mover's output.
	 */
	public ArrayList<ItemStack> getStacks() {
		ArrayList<ItemStack> stacks = new ArrayList<ItemStack>();
		if(type == null) {
			return stacks;
		}
		if(type.equals(DeviceIOType.BELT)) {
			for(ItemStack stack : getLaneStacks()) {
				// Belt lanes are offered without checking the output for room.
				if(TUItems.isValid(stack) && mover.isFilterItem(stack)) {
					stacks.add(stack.clone());
				}
			}
			return stacks;
		}
		MoverOutput out = mover.cachedOut;
		for(ItemStack stack : getSlotStacks()) {
			if(TUItems.isValid(stack) && mover.isFilterItem(stack)) {
				// With no output, or an output with nothing on its side, no room is checked. Only
				// the first stack that fits is offered.
				if(out == null || out.getType() == null || out.hasSpace(stack, 1)) {
					stacks.add(stack.clone());
					break;
				}
			}
		}
		return stacks;
	}
	
	/**
	 * Takes items similar to a stack from where getStacks found them.
	 * @param stack The kind of item.
	 * @param amount How many to take.
	 */
	public void removeStack(ItemStack stack, int amount) {
		if(type == null) {
			return;
		}
		if(type.equals(DeviceIOType.BELT)) {
			Belt belt = getBelt();
			if(belt == null) {
				return;
			}
			boolean both = grabBothOverride;
			boolean left = takesLeftLane(belt);
			// The left lane is taken from before the right one when both are taken.
			if((both || left) && amount > 0 && belt.getLeftStack() != null && belt.getLeftStack().isSimilar(stack)) {
				// getLeftStack gives the lane's own stack, so takeFrom lowers it in place.
				amount -= takeFrom(belt.getLeftStack(), amount);
				// An emptied lane is set to null so updateDisplay below removes its display.
				if(belt.getLeftStack().getAmount() <= 0) {
					belt.setLeftStack(null);
				}
			}
			if((both || !left) && amount > 0 && belt.getRightStack() != null && belt.getRightStack().isSimilar(stack)) {
				amount -= takeFrom(belt.getRightStack(), amount);
				if(belt.getRightStack().getAmount() <= 0) {
					belt.setRightStack(null);
				}
			}
			belt.updateDisplay();
			return;
		}
		for(ItemStack live : getSlotStacks()) {
			if(amount <= 0) {
				break;
			}
			if(TUItems.isValid(live) && live.isSimilar(stack)) {
				// getSlotStacks gives live stacks, so lowering them changes the container or
				// device directly.
				amount -= takeFrom(live, amount);
			}
		}
	}
	
	/**
	 * Lowers a live stack by up to an amount.
	 * @return How many were taken.
	 */
	private static int takeFrom(ItemStack live, int amount) {
		int taken = Math.min(amount, live.getAmount());
		live.setAmount(live.getAmount() - taken);
		return taken;
	}
	
	/**
	 * @return The live stacks of a container's slots or of a device's output slots.
	 */
	private ArrayList<ItemStack> getSlotStacks() {
		ArrayList<ItemStack> stacks = new ArrayList<ItemStack>();
		if(type.equals(DeviceIOType.DEVICE)) {
			Device device = getDevice();
			if(device != null) {
				stacks.addAll(device.getOutputItems());
			}
		} else if(type.equals(DeviceIOType.CHEST)) {
			Inventory inv = getContainer();
			if(inv != null) {
				for(int slot : getContainerSlots(inv, true)) {
					stacks.add(inv.getItem(slot));
				}
			}
		}
		return stacks;
	}
	
	/**
	 * @return The stacks of the lanes the mover takes from: both with the override, else one.
	 */
	private ArrayList<ItemStack> getLaneStacks() {
		ArrayList<ItemStack> stacks = new ArrayList<ItemStack>();
		Belt belt = getBelt();
		if(belt == null) {
			return stacks;
		}
		boolean left = takesLeftLane(belt);
		if(grabBothOverride || left) {
			stacks.add(belt.getLeftStack());
		}
		if(grabBothOverride || !left) {
			stacks.add(belt.getRightStack());
		}
		return stacks;
	}
	
	/**
	 * The one lane taken from is the lane nearer to the mover; when both are as near (the mover
	 * sits in line at the belt's end) it is the right lane.
	 */
	private boolean takesLeftLane(Belt belt) {
		Location center = mover.getLocation().clone().add(0.5, 0, 0.5);
		// The centre is put at the lanes' height so that only horizontal distance decides.
		center.setY(belt.getLeftLocation().getY());
		double left = belt.getLeftLocation().distanceSquared(center);
		double right = belt.getRightLocation().distanceSquared(center);
		// The 0.001 margin makes equal distances count as not nearer, so a mover in line with the
		// belt takes the right lane.
		return left < right - 0.001;
	}
	
	/**
	 * Sets whether a belt behind the mover gives up both lanes (a lever on top of the mover).
	 */
	public void setGrabBothOverride(boolean grabBoth) {
		this.grabBothOverride = grabBoth;
	}
	
}

package com.MT.xxxtrigger50xxx.Devices;

import com.MT.triggersUtility.TUItems;

import java.util.ArrayList;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * What is in front of a mover, where it puts items: a container's slots, a device's input slots
 * or a lane of a belt. Items are put one at a time.
 */
public class MoverOutput extends MoverIOCenter {
	
	public MoverOutput(Mover mover) {
		super(mover, false);
	}
	
	/**
	 * @param stack The kind of item.
	 * @param amount How many items.
	 * @return True if that many items of the kind fit. A belt takes one item on each free lane.
	 */
	public boolean hasSpace(ItemStack stack, int amount) {
		// With no target type or no real item there is never space.
		if(type == null || !TUItems.isValid(stack)) {
			return false;
		}
		if(type.equals(DeviceIOType.BELT)) {
			Belt belt = getBelt();
			if(belt == null) {
				return false;
			}
			// Each empty lane holds one item, so an amount above 2 never fits on a belt.
			int free = 0;
			if(belt.getLeftStack() == null) {
				free++;
			}
			if(belt.getRightStack() == null) {
				free++;
			}
			return free >= amount;
		}
		Inventory inv = getPutInventory();
		if(inv == null) {
			return false;
		}
		int room = 0;
		for(int slot : getPutSlots(inv)) {
			ItemStack item = inv.getItem(slot);
			if(!TUItems.isValid(item)) {
				// An empty slot counts as a full stack of the item's kind.
				room += stack.getMaxStackSize();
			} else if(item.isSimilar(stack)) {
				// A similar stack counts only its missing items, and the max keeps an over-full
				// stack from counting below zero. A stack of 60 out of 64 adds 4.
				room += Math.max(0, item.getMaxStackSize() - item.getAmount());
			}
			// Stops as soon as enough room is summed, so later slots are not read.
			if(room >= amount) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Puts one item of a stack's kind. Into an inventory it goes onto a similar stack with room,
	 * else into the first empty slot. Onto a belt it goes on the lane the toggle picks (true: left,
	 * false: right), or on the other lane when that one is taken.
	 * @param stack The kind of item.
	 * @param toggle The mover's lane toggle.
	 */
	public void addStack(ItemStack stack, boolean toggle) {
		if(type == null || !TUItems.isValid(stack)) {
			return;
		}
		ItemStack one = stack.clone();
		one.setAmount(1);
		if(type.equals(DeviceIOType.BELT)) {
			Belt belt = getBelt();
			if(belt == null) {
				return;
			}
			// If the toggled lane is taken, the other lane is tried. With both taken nothing is
			// put, but the display is still updated.
			boolean left = toggle;
			if((left ? belt.getLeftStack() : belt.getRightStack()) != null) {
				left = !left;
			}
			if(left && belt.getLeftStack() == null) {
				belt.setLeftStack(one);
			} else if(!left && belt.getRightStack() == null) {
				belt.setRightStack(one);
			}
			belt.updateDisplay();
			return;
		}
		Inventory inv = getPutInventory();
		if(inv == null) {
			return;
		}
		ArrayList<Integer> slots = getPutSlots(inv);
		// Similar stacks with room are filled before any empty slot is used, so one kind gathers
		// in one stack.
		for(int slot : slots) {
			ItemStack item = inv.getItem(slot);
			if(TUItems.isValid(item) && item.isSimilar(one) && item.getAmount() < item.getMaxStackSize()) {
				item.setAmount(item.getAmount() + 1);
				return;
			}
		}
		for(int slot : slots) {
			if(!TUItems.isValid(inv.getItem(slot))) {
				inv.setItem(slot, one);
				return;
			}
		}
	}
	
	/**
	 * @return The inventory of the container or the device in front, or null.
	 */
	private Inventory getPutInventory() {
		if(type.equals(DeviceIOType.DEVICE)) {
			Device device = getDevice();
			if(device == null) {
				return null;
			}
			return device.getInventory();
		}
		return getContainer();
	}
	
	/**
	 * @return The slots items are put into: a device's input slots, or a container's slots.
	 */
	private ArrayList<Integer> getPutSlots(Inventory inv) {
		if(type.equals(DeviceIOType.DEVICE)) {
			// Callers get the inventory first through getPutInventory, which is null when there is
			// no device.
			return new ArrayList<Integer>(getDevice().getInputSlots());
		}
		return getContainerSlots(inv, false);
	}
	
}

package com.MT.xxxtrigger50xxx.Devices;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.block.BlockState;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * What lies on one side of a mover: a device, a belt (any carpet) or a container block. The kind
 * is found once, when the mover builds its input or output; the device, belt or inventory itself
 * is looked up on every use.
 */
public abstract class MoverIOCenter {
	
	public static enum DeviceIOType {
		CHEST, DEVICE, BELT;
	}
	
	protected Mover mover;
	protected Location location = null;
	protected DeviceIOType type = null;
	
	/**
	 * @param mover The mover.
	 * @param input True for the block behind the mover, false for the block in front of it.
	 */
	public MoverIOCenter(Mover mover, boolean input) {
		this.mover = mover;
		// For an invalid mover, location and type stay null and getType reports nothing to move
		// from or to.
		if(!mover.isValidMover()) {
			return;
		}
		location = input ? mover.getInputLocation() : mover.getOutputLocation();
		// A device is checked first, so it wins over a carpet or a container at the same block.
		if(Device.isDevice(location)) {
			type = DeviceIOType.DEVICE;
		} else if(Belt.isCarpet(location)) {
			type = DeviceIOType.BELT;
		} else if(!Mover.isMover(location) && location.getBlock().getState() instanceof InventoryHolder) {
			// Another mover's dropper holds its whitelist, not items to move.
			type = DeviceIOType.CHEST;
		}
	}
	
	/**
	 * @return CHEST, DEVICE or BELT, or null when there is nothing to move from or to.
	 */
	public DeviceIOType getType() {
		return type;
	}
	
	/**
	 * @return The belt on this side, or null.
	 */
	protected Belt getBelt() {
		if(Belt.isBelt(location)) {
			return Belt.getBelt(location);
		}
		return null;
	}
	
	/**
	 * @return The device on this side, or null.
	 */
	protected Device getDevice() {
		return Device.getDevice(location);
	}
	
	/**
	 * @return The live inventory of the container block on this side, or null.
	 */
	protected Inventory getContainer() {
		BlockState state = location.getBlock().getState();
		// getInventory, unlike getSnapshotInventory, is the block's live inventory, so changes to
		// it need no state update.
		if(state instanceof InventoryHolder) {
			return ((InventoryHolder) state).getInventory();
		}
		return null;
	}
	
	/**
	 * @param take True for the slots items are taken from, false for those they are put into.
	 * @return The slots of a container: a furnace gives from its result slot and takes into its
	 * smelting slot, any other container uses all of its slots.
	 */
	protected static ArrayList<Integer> getContainerSlots(Inventory inv, boolean take) {
		ArrayList<Integer> slots = new ArrayList<Integer>();
		if(inv instanceof FurnaceInventory) {
			// Furnace slot 0 is the smelting slot, 1 the fuel slot and 2 the result slot; the fuel
			// slot is never used here.
			slots.add(take ? 2 : 0);
		} else {
			for(int i = 0; i < inv.getSize(); i++) {
				slots.add(i);
			}
		}
		return slots;
	}
	
}

package com.MT.xxxtrigger50xxx.Devices;

import com.MT.triggersUtility.TUItems;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Stores the surplus power of its grid up to its capacity and gives it back when the grid runs
 * short. The grid charges and draws it (PowerGrid); the stored power is saved with the device.
 */
public class Battery2 extends Device {
	/**
	 * Kept fixed so devices saved earlier still read back into this class.
	 */
	private static final long serialVersionUID = -3929401797254451316L;
	
	private int stored = 0;
	private int capacity = 1000;

	public Battery2(Location loc) {
		super(loc);
		materialType = Material.REDSTONE_LAMP;
		deviceName = "Battery";
		setOpenable(true);
		setGridRange(5);
		setUseUI(true);
		setStoreForm(false);
	}

	@Override
	public ArrayList<String> stackDescription() {
		ArrayList<String> lore = new ArrayList<String>();
		lore.add("- Stores surplus power of the connected grid.");
		lore.add("- Gives it back when the grid runs short.");
		lore.add("- Holds up to " + capacity + " power.");
		return lore;
	}

	@Override
	public void updateUI() {
		ArrayList<String> info = new ArrayList<String>();
		info.add(MineUtil.colon("Stored Power", getStored() + "/" + getCapacity()));
		if (getGrid() != null) {
			info.add(MineUtil.colon("Grid Stored Power", getGrid().batteryPower() + "/" + getGrid().batteryMaxCapacity()));
		}
		ItemStack batteryStack = TUItems.createItem(Material.REDSTONE_LAMP, "" + MineItems.goldBold() + "Battery Info", info);
		Inventory inv = getInventory();
		// Slot 13 is the centre of the 27-slot (3-row) interface; the loop fills the other 26
		// slots with panes.
		inv.setItem(13, batteryStack);
		ItemStack gPane = TUItems.createItem(Material.ORANGE_STAINED_GLASS_PANE, " ", null);
		for (int i = 0; i <= 26; i++) {
			if (i != 13) {
				inv.setItem(i, gPane);
			}
		}
	}

	@Override
	public void action() {
		// The grid charges and draws the battery itself, so there is no routine task here.
	}
	
	/**
	 * Takes up to amount while there is room and returns how much was taken.
	 */
	public int charge(int amount) {
		// capacity - stored is the free room. Example: stored 900, amount 300 takes 100. A full
		// battery or an amount of 0 or less takes nothing.
		int taken = Math.min(amount, capacity - stored);
		if (taken <= 0) return 0;
		stored += taken;
		return taken;
	}
	
	/**
	 * Gives up to amount of the stored power and returns how much was given.
	 */
	public int discharge(int amount) {
		// Example: stored 40, amount 100 gives 40. An empty battery or an amount of 0 or less
		// gives nothing.
		int given = Math.min(amount, stored);
		if (given <= 0) return 0;
		stored -= given;
		return given;
	}

	public int getStored() {
		return stored;
	}

	public int getCapacity() {
		return capacity;
	}
}

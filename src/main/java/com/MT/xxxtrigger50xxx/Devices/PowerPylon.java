/*
 * Device with a grid range of 20 that draws its action power from the grid on each action, but
 * only when the grid can cover it. Its inventory view reports the grid's generation, draw, net
 * rate, stored battery power, total power and connection count. All of this goes into one summary
 * item in slot 13, and glass panes fill slots 0 through 26 around it.
 */
package com.MT.xxxtrigger50xxx.Devices;

import com.MT.triggersUtility.TUItems;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class PowerPylon extends Device {
	private static final long serialVersionUID = -3929401797254451315L;

	public PowerPylon(Location loc) {
		super(loc);
		materialType = Material.OBSERVER;
		deviceName = "Power Pylon";
		setActionTimer(3);
		setActionPower(1);
		setOpenable(true);
		setGridRange(20);
		setUseUI(true);
		setStoreForm(false);
	}

	@Override
	public ArrayList<String> stackDescription() {
		ArrayList<String> lore = new ArrayList<String>();
		lore.add("- This device has a large power range.");
		lore.add("- Making it useful for power to other devices.");
		return lore;
	}

	@Override
	public void updateUI() {
		ArrayList<String> gridInfo = new ArrayList<String>();
		gridInfo.add(MineUtil.colon("Grid Power Generation", "" + getGrid().getLastGenerate()));
		gridInfo.add(MineUtil.colon("Grid Power Draw Rate", "" + getGrid().getLastConsume()));
		// Net rate is last generation minus last draw: 10 generated and 12 drawn shows -2. Zero or
		// less is shown in red, and stripColor removes the green code first so that only the red
		// one is left.
		int netRate = getGrid().getLastGenerate() - getGrid().getLastConsume();
		String rate = "" + ChatColor.GREEN + netRate;
		if (netRate <= 0) {
			rate = "" + ChatColor.RED + ChatColor.stripColor(rate);
		}
		gridInfo.add(MineUtil.colon("New Grid Power Rate", rate));
		// Shown as battery power over battery capacity, for example "40/100".
		gridInfo.add(MineUtil.colon("Stored Power", String.valueOf(getGrid().batteryPower()) + "/"
				+ getGrid().batteryMaxCapacity()));
		gridInfo.add(MineUtil.colon("Grid Power", "" + getGrid().getPower()));
		gridInfo.add(MineUtil.colon("Grid Connections", "" + getGrid().gridSize()));
		ItemStack powerStack = TUItems.createItem(Material.OBSERVER, "" + MineItems.goldBold() + "Grid Info", gridInfo);
		Inventory inv = getInventory();
		inv.setItem(13, powerStack);
		ItemStack gPane = TUItems.createItem(Material.ORANGE_STAINED_GLASS_PANE, " ", null);
		// Writes every slot from 0 to 26 except 13, so the inventory needs at least 27 slots. Slot
		// 13 keeps the summary item placed above.
		for (int i = 0; i <= 26; i++) {
			if (i != 13) {
				inv.setItem(i, gPane);
			}
		}
	}

	@Override
	public void action() {
		// When the grid is short, nothing is drawn and the action does nothing else.
		if (getGrid().hasPower(getActionPower())) {
			getGrid().consumePower(this, getActionPower());
		}
	}
}

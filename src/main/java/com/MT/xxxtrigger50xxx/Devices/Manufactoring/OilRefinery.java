/*
 * Turns oil into heavy oil, light oil and petrol, and turns heavy or light oil plus water into
 * lighter products, then pushes the results out through connected pipes. getInputLiquid() reads a
 * redstone repeater on the block above to pick the recipe, and action(), updateUI() and
 * getRecipeName() all treat a missing repeater as oil cracking. Each action() call checks grid
 * power, runs at most one recipe on the tanks, calls moveLiquid() for four liquids, and draws
 * action power only when a recipe ran. updateUI() rebuilds an info item listing the tanks that
 * matter to the chosen recipe.
 */
package com.MT.xxxtrigger50xxx.Devices.Manufactoring;

import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.Devices.Liquids.LiquidUtil;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;
import java.util.HashSet;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Repeater;
import org.bukkit.inventory.ItemStack;

public class OilRefinery extends Device {
	private static final long serialVersionUID = 7571974070728037024L;

	/**
	 * action() checks and draws the action power of 10 once for each call in which a recipe runs.
	 */
	public OilRefinery(Location loc) {
		super(loc);
		
		materialType = Material.LOOM;
		deviceName = "Oil Refinery";
		
		setActionTimer(1);
		
		setGridRange(5);
		
		setUseUI(true);
		setRefreshInv(false);
		setIdlePower(3);
		setActionPower(10);

		useAutoSlots();
		setStoreForm(false);
		
		// Every liquid tank holds 100. The output checks in action() leave room for the output
		// within this same 100.
		addLiquidType(LiquidType.WATER, 100);
		addLiquidType(LiquidType.OIL, 100);
		addLiquidType(LiquidType.HEAVYOIL, 100);
		addLiquidType(LiquidType.LIGHTOIL, 100);
		addLiquidType(LiquidType.PETROL, 100);
		
	}
	
	public ArrayList<String> stackDescription(){
		ArrayList<String> lore = new ArrayList<String>();

		lore.add("- Converts oil into 3 types of liquids.");
		lore.add("- Petroleum, Light oil & heavy oil.");
		lore.add("- Inputted with heavy oil & water its converted to light oil.");
		lore.add("- Inputted with light oil & water its converted to Petroleum.");
		lore.add("- Liquid output is done through pipes beneath this device.");
		lore.add("- A redstone repeater above the device controls the recipe.");
			
		return lore;
	}
	
	/**
	 * getInputLiquid() returns null when there is no repeater on top. Like updateUI() and action(),
	 * this treats null as oil.
	 */
	public String getRecipeName() {
		LiquidType type = getInputLiquid();
		if(LiquidType.HEAVYOIL.equals(type)) return "Heavy Oil Cracking";
		if(LiquidType.LIGHTOIL.equals(type)) return "Light Oil Cracking";
		return "Oil Cracking";
	}
	
	/**
	 * Each call turns slots 9 to 17 into orange panes, then overwrites slot 13 with the info item.
	 * With no repeater or with oil selected, the tank lines show oil and its three products. Heavy
	 * oil shows water, heavy and light oil. Light oil shows water, light oil and petrol. The red
	 * fail-reason line is left out while the reason reads "None".
	 */
	public void updateUI() {
		for(int i = 9; i <= 17; i++) {
			getInventory().setItem(i, TUItems.createItem(Material.ORANGE_STAINED_GLASS_PANE, " ", null));
		}
		ArrayList<String> lore = TUItems.basicLore(MineUtil.colon("Grid Connections", ""+getGrid().gridSize()));
		LiquidType type = getInputLiquid();
		String input = "OIL - No Repeater Above";
		String recipeType = "Oil Cracking";
		if(type != null) input = type.toString();
		if(type == null || (type != null && type.equals(LiquidType.OIL))) {
			lore.add(MineUtil.colon("Oil", ""+getStoredLiquid(LiquidType.OIL)));
			lore.add(MineUtil.colon("Heavy Oil", ""+getStoredLiquid(LiquidType.HEAVYOIL)));
			lore.add(MineUtil.colon("Light Oil", ""+getStoredLiquid(LiquidType.LIGHTOIL)));
			lore.add(MineUtil.colon("Petroleum", ""+getStoredLiquid(LiquidType.PETROL)));
		}
		if(type != null) {
			if(type.equals(LiquidType.HEAVYOIL)) {
				recipeType = "Heavy Oil Cracking";
				lore.add(MineUtil.colon("Water", ""+getStoredLiquid(LiquidType.WATER)));
				lore.add(MineUtil.colon("Heavy Oil", ""+getStoredLiquid(LiquidType.HEAVYOIL)));
				lore.add(MineUtil.colon("Light Oil", ""+getStoredLiquid(LiquidType.LIGHTOIL)));
			}
			if(type.equals(LiquidType.LIGHTOIL)) {
				recipeType = "Light Oil Cracking";
				lore.add(MineUtil.colon("Water", ""+getStoredLiquid(LiquidType.WATER)));
				lore.add(MineUtil.colon("Light Oil", ""+getStoredLiquid(LiquidType.LIGHTOIL)));
				lore.add(MineUtil.colon("Petroleum", ""+getStoredLiquid(LiquidType.PETROL)));
			}
		}
		lore.add(MineUtil.colon("Input Liquid", input));
		lore.add(MineUtil.colon("Recpe", recipeType));
		if(!getFailReason().equals("None")) lore.add(ChatColor.RED+"- "+getFailReason());
		
		ItemStack stack = TUItems.createItem(Material.REDSTONE_LAMP, MineItems.goldBold()+"Device Info", lore);
		getInventory().setItem(13, stack);
	}
	
	/**
	 * Without grid power only the fail reason and particles happen, and no liquid is moved. With
	 * oil selected the water checks are skipped entirely, because only the two other recipes use
	 * water.
	 */
	public void action() {
		if(isPowered()) {
			boolean failed = false, playSound = false;
			boolean playerNear = TUMaths.isPlayerNearby(getLocation(), 32);
			if(getGrid().hasPower(getActionPower())) {
				boolean consume = false;
				
				LiquidType inputType = getInputLiquid();
				if(inputType == null) inputType = LiquidType.OIL;//defaults
				
				// Oil cracking turns 30 oil into 10 each of petrol, heavy oil and light oil. It
				// waits while any of the three output tanks has no room for its 10.
				if(getStoredLiquid(LiquidType.OIL) >= 30 && (inputType.equals(LiquidType.OIL))
						&& getStoredLiquid(LiquidType.PETROL) <= 90 && getStoredLiquid(LiquidType.HEAVYOIL) <= 90 && getStoredLiquid(LiquidType.LIGHTOIL) <= 90) {
					setStoredLiquid(LiquidType.OIL, getStoredLiquid(LiquidType.OIL)-30);
					setStoredLiquid(LiquidType.PETROL, getStoredLiquid(LiquidType.PETROL)+10);
					setStoredLiquid(LiquidType.HEAVYOIL, getStoredLiquid(LiquidType.HEAVYOIL)+10);
					setStoredLiquid(LiquidType.LIGHTOIL, getStoredLiquid(LiquidType.LIGHTOIL)+10);
					consume = true;
				}
				
				// Only one of the two branches below can match, since inputType holds a single
				// value. If the selected input has less than 10 stored, neither branch runs and no
				// fail reason is set.
				if(getStoredLiquid(LiquidType.WATER) >= 10 && (!inputType.equals(LiquidType.OIL)) ) {
					if(getStoredLiquid(LiquidType.HEAVYOIL) >= 10 && inputType.equals(LiquidType.HEAVYOIL)) {
						// Heavy cracking turns 10 heavy oil and 10 water into 20 light oil. It
						// waits until the light oil tank has room for the 20.
						if(getStoredLiquid(LiquidType.LIGHTOIL) <= 80) {
							setStoredLiquid(LiquidType.HEAVYOIL, getStoredLiquid(LiquidType.HEAVYOIL)-10);
							setStoredLiquid(LiquidType.WATER, getStoredLiquid(LiquidType.WATER)-10);
							setStoredLiquid(LiquidType.LIGHTOIL, getStoredLiquid(LiquidType.LIGHTOIL)+20);
							consume = true;
						}
						else {
							setFailReason("No space for light oil output.");
							failed = true;
						}
					}
					if(getStoredLiquid(LiquidType.LIGHTOIL) >= 10 && inputType.equals(LiquidType.LIGHTOIL)) {
						// Light cracking turns 10 light oil and 10 water into 10 petrol. The
						// output is refused once the petrol tank has no room for the 10.
						if(getStoredLiquid(LiquidType.PETROL) <= 90) {
							setStoredLiquid(LiquidType.LIGHTOIL, getStoredLiquid(LiquidType.LIGHTOIL)-10);
							setStoredLiquid(LiquidType.WATER, getStoredLiquid(LiquidType.WATER)-10);
							setStoredLiquid(LiquidType.PETROL, getStoredLiquid(LiquidType.PETROL)+10);
							consume = true;
						}
						else {
							setFailReason("No space for petroleum output.");
							failed = true;
						}
					}
				}
				else if(!inputType.equals(LiquidType.OIL)) {
					setFailReason("Not enough water");
					failed = true;
				}
				
				
				// Pushing runs on every powered call, even when no recipe ran, so full output
				// tanks can drain and later pass the room checks above. Water is not pushed out.
				moveLiquid(LiquidType.OIL);
				moveLiquid(LiquidType.HEAVYOIL);
				moveLiquid(LiquidType.LIGHTOIL);
				moveLiquid(LiquidType.PETROL);
				
				// Oil cracking and the water recipes exclude each other by inputType, so at most
				// one action power is drawn per call.
				if(consume) {
					getGrid().consumePower(this, getActionPower());
					setConsumingPower(true);
					playSound = true;
				}
			}
			else {setFailReason("Not enough power for action."); failed = true;}
			
			//particles & sounds
			if(playerNear) {
			// The sound also needs a player within 8 blocks, and that is checked only after the
			// 32-block check has passed.
			if(playSound && TUMaths.isPlayerNearby(getLocation(), 8)) getLocation().getWorld().playSound(getLocation(), Sound.BLOCK_BUBBLE_COLUMN_UPWARDS_AMBIENT, 0.3f, 0.7f);
			if(failed) spawnInactiveParticles();
			}
		}
	}
	
	
	/**
	 * Splits this device's stock of one liquid over the devices that LiquidUtil finds connected
	 * for that liquid. The loop runs over a copy so refineries can be removed from the set while
	 * it runs. A refinery is dropped only when its repeater selects a different input, so a
	 * refinery without a repeater accepts every liquid.
	 */
	private void moveLiquid(LiquidType type) {
		if(getStoredLiquid(type) == 0) return;
		//spread this liquid to the devices connected to this one
		HashSet<Device> devices = LiquidUtil.getConnectedDevices(this.getLocation().getBlock(), type);
		for(Device device : new ArrayList<Device>(devices)) {
			
			if(device instanceof OilRefinery) {
				OilRefinery refinery = (OilRefinery) device;
				if((refinery.getInputLiquid() != null && !refinery.getInputLiquid().equals(type))) devices.remove(device);
			}
		}
		
		// The share is fixed once from the starting stock by integer division, and each device
		// takes the smaller of that share and its free space, so the total handed out cannot
		// exceed the stock. Example: 25 stored over 3 devices gives 8 each and keeps 1, and a
		// device with only 5 free takes 5. With 2 stored over 3 devices the share is 0 and nothing
		// moves.
		if(devices.size() > 0) {
			int baseLiquidEach = getStoredLiquid(type) / devices.size();
			for(Device device : devices) {
				if(device.getStoredLiquid(type) < device.getMaxLiquid(type)) {
					int liquidNeeded = device.getMaxLiquid(type) - device.getStoredLiquid(type);
					
					if(liquidNeeded > baseLiquidEach) {
						device.addLiquid(type, baseLiquidEach);
						setStoredLiquid(type, getStoredLiquid(type)-baseLiquidEach);
					}
					else {
						device.addLiquid(type, liquidNeeded);
						setStoredLiquid(type, getStoredLiquid(type)-liquidNeeded);
					}
				}
			}
		}
		
	}
	
	/**
	 * Delay 1 or 4 selects oil, 2 selects heavy oil and 3 selects light oil. The method returns
	 * null when the block above is not a repeater, and also for any other delay.
	 */
	public LiquidType getInputLiquid() {
		if(!getLocation().getBlock().getRelative(BlockFace.UP).getType().equals(Material.REPEATER)) return null;
		Repeater repeaterData = (Repeater) getLocation().getBlock().getRelative(BlockFace.UP).getBlockData();
		if(repeaterData.getDelay() == 1 || repeaterData.getDelay() == 4) return LiquidType.OIL;//repeater delay naturally is 1 by default,4 at max
		else if(repeaterData.getDelay() == 2) return LiquidType.HEAVYOIL;
		else if(repeaterData.getDelay() == 3) return LiquidType.LIGHTOIL;
		return null;
		
	}
		
	
}

/*
 * Generator driven by a vanilla furnace block. While on a grid, each action call either spends the
 * skipSeconds count or lights the furnace from one fuel item and sets that count to the item's
 * burn length. Power equal to getPowerGen is added on every call that finds the furnace burning.
 */
package com.MT.xxxtrigger50xxx.Devices.Generators;

import com.MT.xxxtrigger50xxx.Devices.Device;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Furnace;
import org.bukkit.inventory.ItemStack;

public class CombustionGenerator  extends Device {
	private static final long serialVersionUID = -3929409797254451315L;

	/**
	 * Transient, so after loading it starts at zero and the furnace block state decides what
	 * happens.
	 */
	private transient int skipSeconds = 0;
	
	public CombustionGenerator(Location loc)
	{
		super(loc);
		materialType = Material.FURNACE;
		deviceName = "Combustion Generator";
		
		setActionTimer(1);
		setOpenable(true);
		setGridRange(5);
		setStoreForm(false);
		setPowerGen(10);
		
		ArrayList<Integer> slots = new ArrayList<Integer>();
		slots.add(0);
		slots.add(1);
		slots.add(2);
		setClickableSlots(slots);
	}

	public ArrayList<String> stackDescription()
	{
		ArrayList<String> lore = new ArrayList<String>();
		lore.add("- Burns fuel supply but outputs power to the connected grid.");
		lore.add("- Fuel sources don't change the amount of power produced.");
		lore.add("- As long as the device is burning, power is being made.");
		lore.add("- This device can still be used as furnace as well!");
		return lore;
	}
	public void updateUI() {}
	
	public void action()
	{
		if(getGrid() != null)
		{
			// While this counts down, power is added without reading the block at all.
			if(skipSeconds > 0)
			{
				skipSeconds--;
				getGrid().addPower(this, getPowerGen());
				setProducingPower(true);
				return;
			}
			else
				setProducingPower(false);
			
			Furnace furnace = (Furnace) getLocation().getBlock().getState();
			if(furnace.getBurnTime() == 0)
			{
				ItemStack fuelStack = furnace.getInventory().getFuel();
				if(fuelStack != null)
				{
					int amount = fuelStack.getAmount();
					// burnTime is in seconds and the furnace takes ticks: coal gives 80*20 = 1600
					// ticks and skipSeconds = 80, and a coal block gives 16000 ticks, which still
					// fits in a short.
					int time = burnTime(fuelStack.getType())*20;
					furnace.setBurnTime((short)time);
					skipSeconds = time/20;
					furnace.update();
					// A last item is replaced with air rather than left at amount zero.
					if(amount-1 > 0)
					{
						fuelStack.setAmount(amount-1);
						furnace.getInventory().setFuel(fuelStack);
					}
					else
						furnace.getInventory().setFuel(new ItemStack(Material.AIR));
				}
			}
			// This is also true on the call that lit the furnace, so ignition itself adds power.
			if(furnace.getBurnTime() > 0)
			{
				getGrid().addPower(this, getPowerGen());
				setProducingPower(true);
			}
		}
	}
	private int burnTime(Material material)
	{
		if(material == null)
			return 0;
		if(material.equals(Material.COAL))
			return 80;
		if(material.equals(Material.CHARCOAL))
			return 80;
		// Any other fuel type falls through to 15 seconds.
		if(material.equals(Material.COAL_BLOCK))
			return 800;
		else
			return 15;
	}
}

/*
 * Daylight generator: each action call on a grid with full sky light adds a whole-number power
 * value that follows the world clock and is halved in storms. The value is worked out inside
 * action, not taken from getPowerGen.
 */
package com.MT.xxxtrigger50xxx.Devices.Generators;

import com.MT.xxxtrigger50xxx.Devices.Device;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class SolarPanel extends Device {
	private static final long serialVersionUID = -3929409797254451315L;

	public SolarPanel(Location loc)
	{
		super(loc);
		materialType = Material.DAYLIGHT_DETECTOR;
		deviceName = "Solar Panel";
		
		setActionTimer(1);
		setOpenable(true);
		setGridRange(5);
		setStoreForm(false);
		
		setPowerGen(3);
	}
	
	public ArrayList<String> stackDescription()
	{
		ArrayList<String> lore = new ArrayList<String>();
		lore.add("- This needs clear sky access! Light level 15!");
		lore.add("- Creates max power output during mid day.");
		lore.add("- Power generation can shift up and down.");
		lore.add("- This is due to cloud coverage.");
		lore.add("- This can be avoided by going above the clouds!");
		lore.add("- This device can still be used as a daylight detector!");
		return lore;
	}
	
	public void updateUI() {}
	
	public void action()
	{
		if(getGrid() != null)
		{
			setProducingPower(false);
			if(getLocation().getBlock().getLightFromSky() == 15)
			{
				int power = 0;
				
				//Power is based on time of day
				World world = getLocation().getBlock().getWorld();
				// Traced by world time: 0-1999 gives 1, 2000-3999 gives 2, 4000-7999 gives 3,
				// 8000-9999 gives 2, 10000-11999 gives 1, and 12000 onward gives 0.
				if(world.getTime() >= 0)
					power++;
				if(world.getTime() >= 2000)
					power++;
				if(world.getTime() >= 4000)
					power++;
				if(world.getTime() >= 8000)
					power--;
				if(world.getTime() >= 10000)
					power--;
				if(world.getTime() >= 12000)
					power=0;
				
				//This is if it is raining halve power
				if(power > 0 && world.hasStorm())
					power/=2;
				
				// This is called even when power is 0; the producing flag is set only for a
				// positive value.
				getGrid().addPower(this, power);
				if(power > 0)
					setProducingPower(true);
			}
		}
	}
}

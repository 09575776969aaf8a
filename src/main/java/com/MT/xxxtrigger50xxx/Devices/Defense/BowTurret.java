/*
 * Turret that fires arrows: allowedToShoot lets a shot go only when a bow is among the input
 * items, shootTarget fires at the target's location, and postShoot then wears down one bow.
 */
package com.MT.xxxtrigger50xxx.Devices.Defense;

import com.MT.xxxtrigger50xxx.Devices.Turret;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public class BowTurret extends Turret{
	private static final long serialVersionUID = 6859323692496618403L;

	public BowTurret(Location loc)
	{
		super(loc);
		deviceName = "Bow Turret";
		setActionPower(3);
	}
	
	public ItemStack getAmmo()
	{
		return new ItemStack(Material.ARROW);
	}
	public ItemStack getCartridge()
	{
		return null;
	}
	public void shootTarget(Entity target,Location targetLoc,ArrayList<Location> line)
	{
		// Only targetLoc is used here; the entity and the line are not read.
		shootArrow(targetLoc, 3.0);
	}
	public ArrayList<String> stackDescription()
	{
		ArrayList<String> lore = new ArrayList<String>();
		lore.add("- Requires a bow & arrow to shoot.");
		lore.add("- This will shoot up to "+range+" blocks away.");
		lore.add("- Arrows & a Bow can be inputted into the input slots.");
		return lore;
	}
	public boolean allowedToShoot()
	{
		for(ItemStack stack : getInputItemsAsClones())
		{
			if(stack.getType().equals(Material.BOW))
				return true;
		}
		setFailReason("Missing bow");
		return false;
	}
	public void postShoot()
	{
		//This damages the first bow item found in the input slots.
		for(ItemStack stack : getInputItems())
		{
			// This searches getInputItems rather than the cloned list used in allowedToShoot, and
			// the break keeps the damage to one bow when several are loaded.
			if(stack.getType().equals(Material.BOW))
			{
				MineUtil.damageItemStack(stack, getLocation(), getInventory());
				break;
			}
		}
	}
}

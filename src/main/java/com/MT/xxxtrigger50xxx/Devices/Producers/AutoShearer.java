/*
 * Shears adult, unsheared sheep near the device. For each sheep it draws action power from the
 * grid, puts one wool of that sheep's colour into an output slot, and damages the shears stack it
 * used. Scanning stops as soon as the grid lacks power or no output slot is free. Like the
 * planter, it keeps a floating display item (shears) while a player is near.
 */
package com.MT.xxxtrigger50xxx.Devices.Producers;

import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Sheep;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class AutoShearer extends Device{

	private static final long serialVersionUID = 7571974070728037024L;
	
	transient private Item item = null;
	
	public AutoShearer(Location loc) {
		super(loc);
		materialType = Material.SMOOTH_STONE_SLAB;
		deviceName = "Auto Shearer";
		
		setActionTimer(5);
		setGridRange(5);
		setUseUI(true);
		setRefreshInv(false);
		setIdlePower(1);
		setActionPower(3);
		
		useAutoSlots();
	}
	
	@Override
	public ArrayList<String> stackDescription() {
		ArrayList<String> lore = new ArrayList<String>();
		
		lore.add("- Will shear any nearby sheep!");
		lore.add("- This requires a set of shears to be in the input slots to operate.");
		lore.add("- Input slots are the top row of slots.");
		lore.add("- Each wool collected is placed into its own output slot.");
		lore.add("- A mover will only extract items from the output slots.");
		lore.add("- Output slots are the bottom row of slots.");
		
		return lore;
	}
	
	@Override
    public void updateUI() {
		useAutoUI();
    }
	
	@Override
    public void visualUpdate(boolean nearbyPlayer) {
		if(nearbyPlayer){
			if(item == null || item.isDead()){
				ItemStack stack = TUItems.createItem(Material.SHEARS, "NO PICKUP", TUItems.basicLore("NO PICKUP"));
				
				item = getLocation().getWorld().dropItem(TUMaths.centerLocation(getLocation(), 0.5), stack);
				item.setMetadata("NO PICKUP", new FixedMetadataValue(MineMain.getPlugin(), "NO PICKUP"));
				item.setVelocity(new Vector(0, 0, 0));
			}
		}
		else{
			if(item != null){
				item.remove();
				item = null;
			}
		}
	}
	
	@Override
	public void cleanup(){
		if(item != null)
			item.remove();
	}
	
	@Override
	public void action() {
		if(isPowered()){
			// Without a free output slot, nothing is scanned and no sound or particles occur.
			if(getOutputSlot() == -1){
				setFailReason("No output space");
				return;
			}
			
			boolean playSound = false;
			boolean playerNear = TUMaths.isPlayerNearby(getLocation(), 32);
			// Used only to report missing shears when nothing was sheared.
			boolean hasShears = false;
			for(ItemStack stack : getInventory())
				if(stack != null && stack.getType().equals(Material.SHEARS)) hasShears = true;
			
			entityLoop:
			for(Entity entity : getLocation().getWorld().getNearbyEntities(getLocation(), 16, 16, 16)){
				// Power and output space are re-checked per entity, so shearing can stop partway
				// through the nearby sheep.
				if(!getGrid().hasPower(getActionPower()))
					break;
				
				if(getOutputSlot() == -1)
					break;
				
				for(ItemStack stack : getInventory()){
					if(stack != null && stack.getType().equals(Material.SHEARS)){
						if(entity.getType().equals(EntityType.SHEEP)){
							Sheep sheep = (Sheep) entity;
							
							// Already sheared sheep and lambs are skipped without using power or
							// wear on the shears.
							if(sheep.isSheared() || !sheep.isAdult())
								continue;
							
							if(playerNear)
								MineUtil.spawnParticleLine(TUMaths.centerLocation(getLocation(), 0.8), sheep.getEyeLocation(), Particle.DRIP_LAVA, 1, 0.5);
							
							getGrid().consumePower(this, getActionPower());
							setConsumingPower(true);
							
							// Builds the wool material from the colour name; for example, RED
							// becomes RED_WOOL.
							Material woolType = Material.matchMaterial(sheep.getColor().toString()+"_WOOL");
							// Places a single wool item into the slot getOutputSlot returns,
							// matching the one-wool-per-output-slot rule in the lore.
							getInventory().setItem(getOutputSlot(), new ItemStack(woolType));
							
							//Damage shears
							MineUtil.damageItemStack(stack, getLocation(), getInventory());
							
							playSound = true;
							sheep.setSheared(true);
							// Moves to the next entity, so each sheep is sheared at most once and
							// damages only one shears stack.
							continue entityLoop;
						}
					}
				}
			}
			
			if(playSound)
				getLocation().getWorld().playSound(getLocation(), Sound.ENTITY_SHEEP_SHEAR, 1, 1);
			else if(!hasShears){
				spawnInactiveParticles();
				setFailReason("Missing Shears");
			}
		}
	}
}

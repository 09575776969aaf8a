/*
 * Pulls at most one dropped item entity per call from the area around the device into an output
 * slot, paying grid action power for it. Items with NO PICKUP metadata or lore are skipped, which
 * excludes the display items that this class and AutoBreeder spawn. visualUpdate() and cleanup()
 * manage a floating hopper item shown while a player is near.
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
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class AutoCollector extends Device {
	private static final long serialVersionUID = 7571974070728037024L;
	private transient Item item = null;
	
	public AutoCollector(Location loc) {
		super(loc);
		
		materialType = Material.PURPUR_SLAB;
		
		deviceName = "Auto Collector";
		
		setActionTimer(5);
		
		setGridRange(5);
		
		setUseUI(true);
		setRefreshInv(false);
		setIdlePower(1);
		setActionPower(3);
		
		useAutoSlots();
	}
	
	public ArrayList<String> stackDescription(){
		ArrayList<String> lore = new ArrayList<String>();

		lore.add("- Will collect any nearby dropped items within 8 blocks.");
		lore.add("- Each item collected is placed into its own output slot.");
		lore.add("- A mover will only extract items from the output slots.");
		lore.add("- Output slots are the bottom row of slots.");
			
		return lore;
	}
	
	public void updateUI() {
		useAutoUI();
	}
	
	@SuppressWarnings("deprecation")
	public void visualUpdate(boolean nearbyPlayer) {
		if(nearbyPlayer) {
			if(item == null) {
				ItemStack stack = TUItems.createItem(Material.HOPPER, "NO PICKUP", TUItems.basicLore("NO PICKUP"));
				item = this.getLocation().getWorld().dropItem(TUMaths.centerLocation(getLocation(),0.5), stack);
				item.setMetadata("NO PICKUP", new FixedMetadataValue(MineMain.getPlugin(),"NO PICKUP"));
				item.setVelocity(new Vector(0,0,0));
			}
			else if(item.isDead()) {
				item.remove();
				item = null;
			}
		}
		else if(item != null) {
			item.remove();
			item = null;
		}
	}
	
	public void cleanup() {
		if(item != null) {
			item.remove();
		}
	}
	
	/**
	 * Nothing is collected while getOutputSlot() returns -1, which sets "No output space" instead.
	 * The scan box reaches 16 blocks along each axis, and the loop ends at the first eligible
	 * drop, so at most one stack moves per call.
	 */
	public void action() {
		if(isPowered()) {
			if(getOutputSlot() != -1) {
				boolean playSound = false;
				boolean playerNear = TUMaths.isPlayerNearby(this.getLocation(), 32);
				
				for(Entity entity : this.getLocation().getWorld().getNearbyEntities(this.getLocation(), 16, 16, 16)) {
					if(!getGrid().hasPower(getActionPower())) break;
					if(entity.getType().equals(EntityType.DROPPED_ITEM)) {
						Item drop = (Item) entity;
						if(drop.hasMetadata("NO PICKUP") || TUItems.hasLoreLineNoColor(drop.getItemStack(), "NO PICKUP")) continue;
						
						if(getOutputSlot() != -1) {
							if(playerNear) MineUtil.spawnParticleLine(TUMaths.centerLocation(getLocation(), 0.8), drop.getLocation(), Particle.DRIP_LAVA, 1,0.5);
							getGrid().consumePower(this, getActionPower());
							setConsumingPower(true);
							
							playSound = true;
							
							// The whole stack goes into the slot, and the entity is then removed
							// so the item does not stay in the world as well.
							getInventory().setItem(getOutputSlot(), drop.getItemStack());
							drop.remove();
						}
						break;
					}
				}
				
				//particles & sounds
				if(playSound) getLocation().getWorld().playSound(getLocation(), Sound.ENTITY_ITEM_PICKUP, 1f, 1f);
				else setFailReason("No Nearby Drops");
			}
			else setFailReason("No output space");
		}
	}
	
}

/*
 * Feeds adult animals near the device from wheat or wheat seeds in its inventory so they enter
 * love mode, drawing grid action power for each animal fed. action() scans nearby entities and
 * tags each fed animal with "Fed Tag" metadata so later scans skip it until a scheduled task
 * clears the tag. The scan stops once power or feed runs out. visualUpdate() and cleanup() manage
 * a floating wheat item that is shown only while a player is near and is marked NO PICKUP, which
 * AutoCollector skips.
 */
package com.MT.xxxtrigger50xxx.Devices.Producers;

import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class AutoBreeder extends Device {
	private static final long serialVersionUID = 7571974070728037024L;
	/**
	 * Display item entity. It is transient, so it is left out of serialization and is recreated by
	 * visualUpdate().
	 */
	private transient Item item = null;
	
	public AutoBreeder(Location loc) {
		super(loc);
		
		if(MineMain.version.isRecent()) materialType = Material.CHERRY_SLAB;
		else materialType = Material.SMOOTH_STONE_SLAB;
		deviceName = "Auto Breeder";
		
		setActionTimer(5);
		
		setGridRange(5);
		
		setUseUI(true);
		setRefreshInv(false);
		setIdlePower(1);
		setActionPower(5);
		
		useAutoSlots();
	}
	
	public ArrayList<String> stackDescription(){
		ArrayList<String> lore = new ArrayList<String>();

		lore.add("- Will feed nearby animals food for them to breed.");
		lore.add("- This requires a wheat or seeds in the input slots to operate.");
		lore.add("- This only works while animals are loaded nearby.");
		lore.add("- Range is limited to 16 blocks.");
			
		return lore;
	}
	
	public void updateUI() {
		useAutoUI();
	}
	
	@SuppressWarnings("deprecation")
	public void visualUpdate(boolean nearbyPlayer) {
		if(nearbyPlayer) {
			if(item == null || item.isDead()) {
				ItemStack stack = TUItems.createItem(Material.WHEAT, "NO PICKUP", TUItems.basicLore("NO PICKUP"));
				item = this.getLocation().getWorld().dropItem(TUMaths.centerLocation(getLocation(),0.5), stack);
				item.setMetadata("NO PICKUP", new FixedMetadataValue(MineMain.getPlugin(),"NO PICKUP"));
				item.setVelocity(new Vector(0,0,0));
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
	 * Returns early when there is no feed at all or no player within 48 blocks. Each untagged
	 * adult Animals entity fed costs one action power and one feed item: chickens take seeds and
	 * all other animals take wheat.
	 */
	public void action() {
		if(isPowered()) {
			boolean playSound = false;
			boolean playerNear = TUMaths.isPlayerNearby(this.getLocation(), 48);
			boolean playerVeryNear = TUMaths.isPlayerNearby(this.getLocation(), 16);
			
			boolean haveFeed = false;
			if(getWheat() != null || getSeeds() != null) haveFeed = true;
			else {setFailReason("Missing wheat"); return;}
			if(!playerNear) return;
			
			
			setFailReason("No breedable animals");
			for(Entity entity : this.getLocation().getWorld().getNearbyEntities(this.getLocation(), 16, 16, 16)) {
				if(!getGrid().hasPower(getActionPower())) break;
				if(entity instanceof Ageable) {
					Ageable ageAnim = (Ageable) entity;
					if(!ageAnim.isAdult()) continue;
					if(entity instanceof Animals) {
						Animals animal = (Animals) entity;
						if(!entity.hasMetadata("Fed Tag")) {
							Material feedMat = getWheat();
							if(animal.getType().equals(EntityType.CHICKEN)) feedMat = getSeeds();
							// An animal whose feed is missing, such as a chicken when there are no
							// seeds, is left untagged so a later run can feed it. The tag is
							// cleared after 6000 ticks, about five minutes at 20 ticks per second,
							// while love mode lasts 600 ticks.
							if(feedMat != null) {
								entity.setMetadata("Fed Tag", new FixedMetadataValue(MineMain.getPlugin(),"Fed Tag"));
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
									public void run() {
										if(entity != null && !entity.isDead()) entity.removeMetadata("Fed Tag", MineMain.getPlugin());
									}
								}, 6000l);
								
								if(playerVeryNear) {
									MineUtil.spawnParticleLine(TUMaths.centerLocation(getLocation(), 0.8), animal.getEyeLocation(), Particle.DRIP_LAVA, 1,0.5);
									playSound = true;
								}
								
								getGrid().consumePower(this, getActionPower());
								setConsumingPower(true);
								TUMaths.removeStackAmount(getInventory(), new ItemStack(feedMat), 1);
								animal.setLoveModeTicks(600);
							}
							// Feed is checked again after each animal so the scan stops once both
							// wheat and seeds are gone. Only in that case does haveFeed end false
							// and "Missing feed" get set.
							haveFeed = false;
							if(getWheat() != null || getSeeds() != null) haveFeed = true;
							else break;
						}
					}
				}
			}
			
			
			//particles & sounds
			if(playSound && playerVeryNear) getLocation().getWorld().playSound(getLocation(), Sound.ENTITY_ITEM_PICKUP, 1f, 1f);
			if(!haveFeed) {spawnInactiveParticles();setFailReason("Missing feed");}
		}
	}
	
	
	/**
	 * Returns the first listed material with at least one in the inventory, or null if there is
	 * none. getSeeds() does the same for seeds.
	 */
	private Material getWheat() {
		ArrayList<Material> feedList = new ArrayList<Material>();
		feedList.add(Material.WHEAT);
		for(Material feedType : feedList) {
			if(TUMaths.hasStackAmount(getInventory(), new ItemStack(feedType), 1)) {
				return feedType;
			}
		}
		return null;
	}
	
	private Material getSeeds() {
		ArrayList<Material> seedList = new ArrayList<Material>();
		seedList.add(Material.WHEAT_SEEDS);
		for(Material seedType : seedList) {
			if(TUMaths.hasStackAmount(getInventory(), new ItemStack(seedType), 1)) {
				return seedType;
			}
		}
		return null;
	}
	
	
	
}

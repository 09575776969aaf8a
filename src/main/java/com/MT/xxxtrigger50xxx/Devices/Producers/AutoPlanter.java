/*
 * Runs a powered grid device that, each time action runs, does one of three things in order of
 * preference: it plants one sapling from its inventory at one of eight fixed ground points, or
 * else bone-meals one sapling standing at those points, or else plants seeds or crops on every
 * open farmland block nearby, wearing a hoe for each. visualUpdate keeps a floating golden hoe
 * over the block while a player is near and removes it otherwise. The sapling points are built
 * once and cached in bakedSaplings, and later calls shuffle that cached list.
 */
package com.MT.xxxtrigger50xxx.Devices.Producers;

import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class AutoPlanter extends Device{

	private static final long serialVersionUID = 7571974070728037024L;
	
	/**
	 * Floating display item; it exists only while a player is near, and cleanup removes it.
	 */
	transient private Item item = null;
    /**
     * Cache of the eight sapling points. A null or empty list makes getSaplingLocations rebuild
     * it; a transient field is null after Java deserialization.
     */
    transient private List<Location> bakedSaplings = new ArrayList<Location>();
	
	public AutoPlanter(Location loc) {
		super(loc);
		
		// Picks the block material from the running server version.
		if(MineMain.version.isRecent())
			materialType = Material.MUD_BRICK_SLAB;
		else
			materialType = Material.SMOOTH_STONE_SLAB;
		
		deviceName = "Auto Planter";
		
		setActionTimer(5);
		setGridRange(5);
		setUseUI(true);
		setRefreshInv(false);
		setIdlePower(3);
		
		useAutoSlots();
	}

	@Override
	public ArrayList<String> stackDescription() {
		ArrayList<String> lore = new ArrayList<String>();
		
		lore.add("- Will plant seeds in any nearby farmland.");
		lore.add("- Will plant saplings in a 3 block radius.");
		
		return lore;
	}
	
	@Override
    public void updateUI() {
		useAutoUI();
    }
	
	@Override
    public void visualUpdate(boolean nearbyPlayer) {
		if(nearbyPlayer){
			// Also respawns the display item if it was removed or died while the reference was
			// still held.
			if(item == null || item.isDead()){
				ItemStack stack = TUItems.createItem(Material.GOLDEN_HOE, "NO PICKUP", TUItems.basicLore("NO PICKUP"));
				
				item = getLocation().getWorld().dropItem(TUMaths.centerLocation(getLocation(), 0.5), stack);
				// Tags the entity with NO PICKUP metadata under this plugin, matching its name and
				// lore.
				item.setMetadata("NO PICKUP", new FixedMetadataValue(MineMain.getPlugin(), "NO PICKUP"));
				// Zero velocity makes the item stay where it was dropped.
				item.setVelocity(new Vector(0, 0, 0));
			}
		}
		else{
			if(item != null){
				item.remove();
				// Clearing the reference lets the next nearby update drop a fresh item.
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
			boolean playSound = false;
			// Checked once per action and reused for every particle line below.
			boolean playerNear = TUMaths.isPlayerNearby(getLocation(), 32);
			
			// Needs at least 5 available on the grid before doing any planting.
			if(getGrid().hasPower(5)){
				// Bone meal stock is read once; the flag is cleared after one use, so at most one
				// sapling is bone-mealed per action.
				boolean haveBoneMeal = TUMaths.hasStackAmount(getInventory(), new ItemStack(Material.BONE_MEAL), 1);
				boolean saplingAction = false;
				// The first sapling type found, in getSapling's list order, is the one planted.
				Material sapling = getSapling();
				
				for(Location location : getSaplingLocations(getLocation())){
					if(sapling != null){
						// Only an air block with dirt or grass directly below qualifies. The break
						// means at most one sapling is planted per action.
						if(location.getBlock().getType().isAir() && (location.getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.DIRT) 
								|| location.getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.GRASS_BLOCK))){
							
							TUMaths.removeStackAmount(getInventory(), new ItemStack(sapling), 1);
							location.getBlock().setType(sapling);
							
							playSound = true;
							saplingAction = true;
							
							if(playerNear)
								MineUtil.spawnParticleLine(TUMaths.centerLocation(getLocation(), 0.8), location.getBlock().getLocation(), Particle.COMPOSTER, 1, 0.5);
							
							break;
						}
					}
				}
				
				// Bone meal is used only when no sapling was planted this action.
				if(!saplingAction){
					for(Location location : getSaplingLocations(getLocation())){
						// Matches any block whose type name contains SAPLING, including saplings
						// placed by hand at these points.
						if(haveBoneMeal && location.getBlock().getType().toString().contains("SAPLING")){
							TUMaths.removeStackAmount(getInventory(), new ItemStack(Material.BONE_MEAL), 1);
							haveBoneMeal = false;
							
							playSound = true;
							saplingAction = true;
							
							if(playerNear)
								MineUtil.spawnParticleLine(TUMaths.centerLocation(getLocation(), 0.8), location.getBlock().getLocation(), Particle.COMPOSTER, 1, 0.5);
							
							location.getBlock().applyBoneMeal(BlockFace.NORTH);
							break;
						}
					}
				}
				
				// Crop planting runs only when neither sapling step acted.
				if(!saplingAction){
					if(getOutputSlot() == -1){
						setFailReason("No output space");
						// Returns before the sound step, but playSound is still false on this
						// path.
						return;
					}
					
					// Scans an 11 by 3 by 11 block box: 5 blocks out in x and z and 1 block up or
					// down from the device.
					ArrayList<Location> openSpots = new ArrayList<Location>();
					Location corner1 = getLocation();
					corner1.setX(corner1.getX() - 5);
					corner1.setZ(corner1.getZ() - 5);
					corner1.setY(corner1.getY() - 1);
					Location corner2 = getLocation();
					corner2.setX(corner2.getX() + 5);
					corner2.setZ(corner2.getZ() + 5);
					corner2.setY(corner2.getY() + 1);
					
					for(Location location : generateLocationsInArea(corner1, corner2)){
						// A spot counts only when it is farmland with plain air directly above it.
						if(location.getBlock().getType().equals(Material.FARMLAND) && 
								location.getBlock().getRelative(BlockFace.UP).getType().equals(Material.AIR))
							openSpots.add(location);
					}
					
					ArrayList<ItemStack> hoes = new ArrayList<ItemStack>();
					// Any valid stack whose type name contains HOE counts, collected in inventory
					// order.
					for(ItemStack stack : getInventory()){
						if(TUItems.isValid(stack) && stack.getType().toString().contains("HOE"))
							hoes.add(stack);
					}
					
					// The fail reason is set, and the planting loop below then stops at its first
					// check.
					if(hoes.size() == 0){
						if(playerNear)
							spawnInactiveParticles();
						
						setFailReason("Missing hoes");
					}
						
					// Plants every open spot in one action while a hoe and seeds remain. The first
					// hoe in the list is damaged for each spot.
					for(Location location : openSpots){
						if(hoes.size() <= 0)
							break;
						
						// Re-queried for each spot, so once one seed type runs out the next type
						// in the list is used.
						Material plantableType = getPlantable();
						if(plantableType == null)
							break;
						
						ItemStack hoe = hoes.get(0);
						
						//Damage hoe
						MineUtil.damageItemStack(hoe, location, getInventory());
						
						TUMaths.removeStackAmount(getInventory(), new ItemStack(plantableType), 1);
						location.getBlock().getRelative(BlockFace.UP).setType(getBlockType(plantableType));
						
						playSound = true;
						
						if(playerNear)
							MineUtil.spawnParticleLine(TUMaths.centerLocation(getLocation(), 0.8), location.getBlock().getRelative(BlockFace.UP).getLocation(), Particle.DRIP_LAVA, 1, 0.5);
					}
				}
			}
			
			// At most one planting sound per action, however many blocks were planted.
			if(playSound)
				getLocation().getWorld().playSound(getLocation(), Sound.ITEM_CROP_PLANT, 1, 1);
		}
	}
	
	/**
	 * Returns the first of six seed or crop items present in the inventory, in fixed priority
	 * (wheat seeds first, potato last), or null if none.
	 */
	private Material getPlantable(){
		ArrayList<Material> seedList = new ArrayList<Material>();
		seedList.add(Material.WHEAT_SEEDS);
		seedList.add(Material.BEETROOT_SEEDS);
		seedList.add(Material.MELON_SEEDS);
		seedList.add(Material.PUMPKIN_SEEDS);
		seedList.add(Material.CARROT);
		seedList.add(Material.POTATO);
		
		for(Material seedType : seedList){
			if(TUMaths.hasStackAmount(getInventory(), new ItemStack(seedType), 1))
				return seedType;
		}
		
		return null;
	}
	
	/**
	 * Returns the first of six sapling types present in the inventory, in fixed order, or null if
	 * none.
	 */
	private Material getSapling(){
		ArrayList<Material> saplingList = new ArrayList<Material>();
		saplingList.add(Material.ACACIA_SAPLING);
		saplingList.add(Material.BIRCH_SAPLING);
		saplingList.add(Material.CHERRY_SAPLING);
		saplingList.add(Material.DARK_OAK_SAPLING);
		saplingList.add(Material.JUNGLE_SAPLING);
		saplingList.add(Material.OAK_SAPLING);
		
		for(Material saplingType : saplingList){
			if(TUMaths.hasStackAmount(getInventory(), new ItemStack(saplingType), 1))
				return saplingType;
		}
		
		return null;
	}
	
	/**
	 * Maps a held item to the crop block it grows into. getPlantable only returns one of the six
	 * mapped items, so the WHEAT fallback is not reached from action.
	 */
	private Material getBlockType(Material seedType){
		if(seedType.equals(Material.WHEAT_SEEDS))
			return Material.WHEAT;
		if(seedType.equals(Material.BEETROOT_SEEDS))
			return Material.BEETROOTS;
		if(seedType.equals(Material.MELON_SEEDS))
			return Material.MELON_STEM;
		if(seedType.equals(Material.PUMPKIN_SEEDS))
			return Material.PUMPKIN_STEM;
		if(seedType.equals(Material.CARROT))
			return Material.CARROTS;
		if(seedType.equals(Material.POTATO))
			return Material.POTATOES;
		
		return Material.WHEAT;
	}
	
	/**
	 * Returns the eight points at offsets of -4, 0 or 4 in x and z, excluding the centre, at the
	 * device's height. For example, a centre of (100,64,200) gives (104,64,200), (96,64,196) and
	 * so on. Once cached, the argument is ignored and the same list instance is shuffled in place.
	 */
	public List<Location> getSaplingLocations(Location center){
        if(bakedSaplings != null && !bakedSaplings.isEmpty()){
            Collections.shuffle(bakedSaplings);
            return bakedSaplings;
        }

        List<Location> locations = new ArrayList<Location>();
		locations.add(center.clone().add(new Location(center.getWorld(), 4, 0, 0)));
		locations.add(center.clone().add(new Location(center.getWorld(), 4, 0, 4)));
		locations.add(center.clone().add(new Location(center.getWorld(), 4, 0, -4)));
		locations.add(center.clone().add(new Location(center.getWorld(), -4, 0, 0)));
		locations.add(center.clone().add(new Location(center.getWorld(), -4, 0, 4)));
		locations.add(center.clone().add(new Location(center.getWorld(), -4, 0, -4)));
		locations.add(center.clone().add(new Location(center.getWorld(), 0, 0, -4)));
		locations.add(center.clone().add(new Location(center.getWorld(), 0, 0, 4)));

        bakedSaplings = locations;
		
		return locations;
	}
	
	/**
	 * Lists the centre of every block in the inclusive box between two corners; min and max let
	 * the corners come in any order. For example, x 95..105, y 63..65 and z 195..205 give 11*3*11
	 * = 363 points, iterating x outermost, then y, then z.
	 */
	public static List<Location> generateLocationsInArea(Location corner1, Location corner2) {
        List<Location> locations = new ArrayList<Location>();

        int minX = Math.min(corner1.getBlockX(), corner2.getBlockX());
        int minY = Math.min(corner1.getBlockY(), corner2.getBlockY());
        int minZ = Math.min(corner1.getBlockZ(), corner2.getBlockZ());

        int maxX = Math.max(corner1.getBlockX(), corner2.getBlockX());
        int maxY = Math.max(corner1.getBlockY(), corner2.getBlockY());
        int maxZ = Math.max(corner1.getBlockZ(), corner2.getBlockZ());

        for (int x = minX; x <= maxX; x++)
            for (int y = minY; y <= maxY; y++)
                for (int z = minZ; z <= maxZ; z++)
                    locations.add(new Location(corner1.getWorld(), x + 0.5, y + 0.5, z + 0.5));

        return locations;
    }
}

/*
 * Harvests ripe crops, pumpkins, melons and sugar cane around the device, one spot per action.
 * action() scans an 11 x 3 x 11 box of block centres built by generateLocationsInArea and lists
 * candidate spots. It then finds hoes in the inventory and harvests the first spot that
 * getHarvestable says has drops. That harvest spends action power, wears the first hoe, stores the
 * drops in output slots and clears the block. While a player is near, visualUpdate keeps a
 * floating golden hoe above the slab, and cleanup removes it.
 */
package com.MT.xxxtrigger50xxx.Devices.Producers;

import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class AutoHarvester extends Device {

	private static final long serialVersionUID = 7571974070728037024L;

	/**
	 * Display item dropped above the slab while a player is near. It is transient, so it is not
	 * serialized and is recreated by visualUpdate when missing.
	 */
	private transient Item item = null;

	public AutoHarvester(Location loc) {
		super(loc);
		materialType = Material.DARK_PRISMARINE_SLAB;
		deviceName = "Auto Harvester";
		// It idles at 1 power and spends 3 for each spot harvested. The top-row input and
		// bottom-row output layout described in the lore comes from useAutoSlots.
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
		lore.add("- Will harvest nearby crops!");
		lore.add("- This requires any hoe to be in the input slots to operate.");
		lore.add("- Input slots are the top row of slots.");
		lore.add("- Each item collected is placed into its own output slot.");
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
		if (nearbyPlayer) {
			// The display is recreated whenever it is absent or has despawned. Zero velocity
			// leaves it where it was dropped, and the NO PICKUP metadata tags it as a display
			// rather than a normal drop.
			if (item == null || item.isDead()) {
				ItemStack stack = TUItems.createItem(Material.GOLDEN_HOE, "NO PICKUP", TUItems.basicLore("NO PICKUP"));	
				item = getLocation().getWorld().dropItem(TUMaths.centerLocation(getLocation(), 0.5), stack);
				item.setMetadata("NO PICKUP", new FixedMetadataValue(MineMain.getPlugin(), "NO PICKUP"));
				item.setVelocity(new Vector(0,0,0));
			}
		}
		else if (item != null) {
			// Once no player is near, the display is removed and the field cleared, so the next
			// nearby visit spawns a fresh one.
			item.remove();
			item = null;
		}
	}

	@Override
	public void cleanup() {
		if (item != null) {
			item.remove();
		}
	}

	@Override
	public void action() {
		if (isPowered()) {
			// Returning here before the scan means no power is checked or spent when there is no
			// room for drops.
			if (getOutputSlot() == -1) {
				setFailReason("No output space");
				return;
			}
			boolean playSound = false;
			// Particles are drawn only when a player is within 32 blocks, but the sound plays
			// either way.
			boolean playerNear = TUMaths.isPlayerNearby(getLocation(), 32);
			if (getGrid().hasPower(getActionPower())) {
				ArrayList<Location> cropSpots = new ArrayList<Location>();
				// The box reaches 5 blocks out on X and Z and 1 block up and down, giving 11 x 3 x
				// 11 = 363 positions.
				Location corner1 = getLocation();
				corner1.setX(corner1.getX() - 5);
				corner1.setZ(corner1.getZ() - 5);
				corner1.setY(corner1.getY() - 1);
				Location corner2 = getLocation();
				corner2.setX(corner2.getX() + 5);
				corner2.setZ(corner2.getZ() + 5);
				corner2.setY(corner2.getY() + 1);
				for (Location location : generateLocationsInArea(corner1, corner2)) {
					// Any farmland with a non-air block above is a candidate. Whether that crop is
					// ripe is decided later by getHarvestable.
					if (location.getBlock().getType().equals(Material.FARMLAND) && !location.getBlock().getRelative(BlockFace.UP).getType().equals(Material.AIR)) {
						cropSpots.add(location);
					}
					if (location.getBlock().getType().equals(Material.PUMPKIN) || location.getBlock().getType().equals(Material.MELON)) {
						cropSpots.add(location);
					}
					if (location.getBlock().getType().equals(Material.SUGAR_CANE)) {
						// Climb to the top of the cane; only stalks at least two tall are harvested
						Location caneLoc = location;
						for (int i = 0; i < 4; i++) {
							Block upBlock = caneLoc.getBlock().getRelative(BlockFace.UP);
							if (!upBlock.getType().equals(Material.SUGAR_CANE)) {
								break;
							}
							else {
								caneLoc = upBlock.getLocation();
							}
						}
						// A lone cane block is never listed. A taller column found from several of
						// its blocks inside the box can add the same top more than once.
						if (caneLoc.getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.SUGAR_CANE)) {
							cropSpots.add(caneLoc);
						}
					}
				}
				// Any valid stack whose material name contains HOE counts, but only the first one
				// found ever takes wear.
				ArrayList<ItemStack> hoes = new ArrayList<ItemStack>();
				for (ItemStack stack : getInventory()) {
					if (TUItems.isValid(stack)) {
						if (stack.getType().toString().contains("HOE")) {
							hoes.add(stack);
						}
					}
				}
				// With no hoes the fail reason is set, and the loop below ends on its first spot.
				if (hoes.size() == 0) {
					if (playerNear) {
						spawnInactiveParticles();
					}
					setFailReason("Missing hoes");
				}
				// Spots are tried in scan order, and unripe ones are passed over. The first spot
				// with drops is harvested and the loop breaks, so each action harvests at most one
				// spot. The loop also stops once hoes are missing or power runs short.
				for (Location spot : cropSpots) {
					if (hoes.size() > 0 && getGrid().hasPower(getActionPower())) {
						ArrayList<ItemStack> gatherables = spot.getBlock().getType().equals(Material.FARMLAND) ? getHarvestable(spot.getBlock().getRelative(BlockFace.UP)) : new ArrayList<ItemStack>();
						// Checks the block above a farmland spot for planted crops and any other
						// spot itself for pumpkin, melon or cane.
						gatherables.addAll(getHarvestable(spot.getBlock()));
						// Power is spent only once something is actually gatherable and an output
						// slot is free.
						if (gatherables.size() > 0 && getOutputSlot() != -1) {
							getGrid().consumePower(this, getActionPower());
							setConsumingPower(true);
							ItemStack hoe = hoes.get(0);
							MineUtil.damageItemStack(hoe, spot, getInventory());
							// A pumpkin, melon or cane spot is removed itself, a farmland spot's crop from the block above
							boolean isCropBlock = false;
							for (ItemStack drop : gatherables) {
								// Each drop goes to whatever slot getOutputSlot reports at that
								// moment. Once it reports -1, the remaining drops are not stored.
								if (getOutputSlot() != -1) {
									getInventory().setItem(getOutputSlot(), drop);
									if (!spot.getBlock().getType().equals(Material.FARMLAND)) {
										isCropBlock = true;
									}
								}
							}
							if (isCropBlock) {
								spot.getBlock().setType(Material.AIR);
							}
							else {
								spot.getBlock().getRelative(BlockFace.UP).setType(Material.AIR);
							}
							playSound = true;
							if (playerNear) {
								// The particle line runs from the device to the block above the
								// harvested spot.
								MineUtil.spawnParticleLine(TUMaths.centerLocation(getLocation(), 0.8), spot.getBlock().getRelative(BlockFace.UP).getLocation(), Particle.DRIP_LAVA, 1, 0.5);
							}
							break;
						}
					}
					else {
						break;
					}
				}
			}
			// The sound plays at most once per action, since only one spot is harvested.
			if (playSound) {
				getLocation().getWorld().playSound(getLocation(), Sound.BLOCK_CROP_BREAK, 1.0f, 1.0f);
			}
		}
	}

	/**
	 * Blocks without Ageable data count as fully grown. Wheat, beetroots, carrots and potatoes
	 * yield drops only at maximum age. Pumpkin, melon and sugar cane yield one item at any age.
	 * Any other block, farmland included, returns an empty list.
	 */
	private ArrayList<ItemStack> getHarvestable(Block block) {
		ArrayList<ItemStack> stacks = new ArrayList<ItemStack>();
		boolean fullyGrown = true;
		BlockData blockData = block.getBlockData();
		if (blockData instanceof Ageable) {
			Ageable ageableData = (Ageable) blockData;
			fullyGrown = ageableData.getAge() == ageableData.getMaximumAge();
		}
		if (fullyGrown) {
			if (block.getType().equals(Material.WHEAT)) {
				stacks.add(new ItemStack(Material.WHEAT, 1));
				// The seed count comes from TUMaths.rollRange(1, 4), so it varies from harvest to
				// harvest.
				stacks.add(new ItemStack(Material.WHEAT_SEEDS, TUMaths.rollRange(1, 4)));
			}
			if (block.getType().equals(Material.BEETROOTS)) {
				stacks.add(new ItemStack(Material.BEETROOT, 2));
				stacks.add(new ItemStack(Material.BEETROOT_SEEDS, 1));
			}
			if (block.getType().equals(Material.CARROTS)) {
				stacks.add(new ItemStack(Material.CARROT, 2));
			}
			if (block.getType().equals(Material.POTATOES)) {
				stacks.add(new ItemStack(Material.POTATO, 2));
			}	
		}
		if (block.getType().equals(Material.PUMPKIN)) {
			stacks.add(new ItemStack(Material.PUMPKIN));
		}
		if (block.getType().equals(Material.MELON)) {
			stacks.add(new ItemStack(Material.MELON));
		}
		if (block.getType().equals(Material.SUGAR_CANE)) {
			stacks.add(new ItemStack(Material.SUGAR_CANE));
		}
		return stacks;
	}

	/**
	 * The corners may be passed in either order. Bounds are the corners' block coordinates and are
	 * inclusive, so X corners at blocks 95 and 105 give 11 columns. Each location is a block
	 * centre in corner1's world, ordered by X, then Y, then Z.
	 */
	public static List<Location> generateLocationsInArea(Location corner1, Location corner2) {
		List<Location> locations = new ArrayList<>();
		int minX = Math.min(corner1.getBlockX(), corner2.getBlockX());
		int minY = Math.min(corner1.getBlockY(), corner2.getBlockY());
		int minZ = Math.min(corner1.getBlockZ(), corner2.getBlockZ());
		int maxX = Math.max(corner1.getBlockX(), corner2.getBlockX());
		int maxY = Math.max(corner1.getBlockY(), corner2.getBlockY());
		int maxZ = Math.max(corner1.getBlockZ(), corner2.getBlockZ());
		for (int x = minX; x <= maxX; x++) {
			for (int y = minY; y <= maxY; y++) {
				for (int z = minZ; z <= maxZ; z++) {
					locations.add(new Location(corner1.getWorld(), x + 0.5, y + 0.5, z + 0.5));
				}
			}
		}
		return locations;
	}

}

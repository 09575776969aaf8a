/*
 * Breaks log blocks near the device, one per action, and stores each log in an output slot.
 * action() scans a 21-block cube for any material whose name contains _LOG and finds axes in the
 * inventory. For the first log, it spends action power, wears the first axe, stores an item of
 * that log's type and clears the block. While a player is near, visualUpdate keeps a floating
 * golden axe above the slab, and cleanup removes it.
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
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class AutoLogger extends Device {

	private static final long serialVersionUID = 7571974070728037024L;

	/**
	 * Display item shown while a player is near. It is transient and rebuilt by visualUpdate when
	 * absent or dead.
	 */
	private transient Item item = null;

	public AutoLogger(Location loc) {
		super(loc);
		materialType = Material.OAK_SLAB;
		deviceName = "Auto Logger";
		// A timer of 1 against the harvester's 5. It idles at 1 power and spends 3 per log broken.
		setActionTimer(1);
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
		lore.add("- Will break nearby logs!");
		lore.add("- This requires any axe to be in the input slots to operate.");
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
			if (item == null || item.isDead()) {
				ItemStack stack = TUItems.createItem(Material.GOLDEN_AXE, "NO PICKUP", TUItems.basicLore("NO PICKUP"));	
				item = getLocation().getWorld().dropItem(TUMaths.centerLocation(getLocation(), 0.5), stack);
				item.setMetadata("NO PICKUP", new FixedMetadataValue(MineMain.getPlugin(), "NO PICKUP"));
				item.setVelocity(new Vector(0,0,0));
			}
		}
		else if (item != null) {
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
			// With no free output slot, the action ends before any scan or power check.
			if (getOutputSlot() == -1) {
				setFailReason("No output space");
				return;
			}
			boolean playSound = false;
			boolean playerNear = TUMaths.isPlayerNearby(getLocation(), 32);
			if (getGrid().hasPower(getActionPower())) {
				ArrayList<Location> logSpots = new ArrayList<Location>();
				// The box reaches 10 blocks out on every axis, 21 x 21 x 21 = 9261 positions
				// checked per action.
				Location corner1 = getLocation();
				corner1.setX(corner1.getX() - 10);
				corner1.setZ(corner1.getZ() - 10);
				corner1.setY(corner1.getY() - 10);
				Location corner2 = getLocation();
				corner2.setX(corner2.getX() + 10);
				corner2.setZ(corner2.getZ() + 10);
				corner2.setY(corner2.getY() + 10);
				for (Location location : MineUtil.generateLocationsInArea(corner1, corner2)) {
					// Any material whose name contains _LOG matches, stripped logs included.
					if (location.getBlock().getType().toString().contains("_LOG")) {
						logSpots.add(location);
					}
				}
				ArrayList<ItemStack> axes = new ArrayList<ItemStack>();
				for (ItemStack stack : getInventory()) {
					if (TUItems.isValid(stack)) {
						// _AXE matches names such as IRON_AXE but not IRON_PICKAXE, where the
						// underscore is followed by PICK.
						if (stack.getType().toString().contains("_AXE")) {
							axes.add(stack);
						}
					}
				}
				// With no axes the fail reason is set, and the loop below breaks on its first
				// spot.
				if (axes.size() == 0) {
					if (playerNear) {
						spawnInactiveParticles();
					}
					setFailReason("Missing axes");
				}
				// Breaks at most one log per action
				for (Location spot : logSpots) {
					if (axes.size() > 0 && getGrid().hasPower(getActionPower())) {
						if (getOutputSlot() != -1) {
							getGrid().consumePower(this, getActionPower());
							setConsumingPower(true);
							ItemStack axe = axes.get(0);
							MineUtil.damageItemStack(axe, spot, getInventory());
							// The log's material is read before the block is set to AIR. Swapping
							// these two lines would store an AIR stack.
							getInventory().setItem(getOutputSlot(), new ItemStack(spot.getBlock().getType()));
							spot.getBlock().setType(Material.AIR);
							playSound = true;
							if (playerNear) {
								// The ash line runs from the device to the block above the broken
								// log.
								MineUtil.spawnParticleLine(TUMaths.centerLocation(getLocation(), 0.8), spot.getBlock().getRelative(BlockFace.UP).getLocation(), Particle.ASH, 1, 0.25);
							}
							break;
						}
					}
					else {
						break;
					}
				}
			}
			if (playSound) {
				getLocation().getWorld().playSound(getLocation(), Sound.BLOCK_WOOD_BREAK, 1.0f, 1.0f);
			}
		}
	}

}

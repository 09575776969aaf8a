/*
 * Fills empty buckets with milk from cows near the device. action() walks the entities within 16
 * blocks on each axis. For each cow, while power and an output slot last, it spends action power,
 * stores a milk bucket and takes one empty bucket from the inventory. If nothing was filled, it
 * records a fail reason. While a player is near, visualUpdate keeps a floating milk bucket above
 * the slab, and cleanup removes it.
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
import org.bukkit.entity.Cow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class AutoMilker extends Device {

	private static final long serialVersionUID = 7571974070728037024L;

	/**
	 * Display item shown while a player is near. It is transient and rebuilt by visualUpdate.
	 */
	private transient Item item = null;

	public AutoMilker(Location loc) {
		super(loc);
		materialType = Material.QUARTZ_SLAB;
		deviceName = "Auto Milker";
		setActionTimer(5);
		setGridRange(5);
		setUseUI(true);
		setRefreshInv(false);
		setIdlePower(1);
		// It idles at 1 power and spends 5 for each milk bucket filled.
		setActionPower(5);
		useAutoSlots();
	}

	@Override
	public ArrayList<String> stackDescription() {
		ArrayList<String> lore = new ArrayList<String>();
		lore.add("- Will milk any cows nearby!");
		lore.add("- This requires a empty bucket to be in the input slots to operate.");
		lore.add("- Input slots are the top row of slots.");
		lore.add("- Each milk bucket collected is placed into its own output slot.");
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
				ItemStack stack = TUItems.createItem(Material.MILK_BUCKET, "NO PICKUP", TUItems.basicLore("NO PICKUP"));	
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
			if (getOutputSlot() == -1) {
				setFailReason("No output space");
				return;
			}
			boolean playSound = false;
			boolean playerNear = TUMaths.isPlayerNearby(getLocation(), 32);
			boolean hasBuckets = false;
			// The loop does not break after a success, so every cow in range can be milked in one
			// action while power, buckets and output slots last.
			for (Entity entity : getLocation().getWorld().getNearbyEntities(getLocation(), 16, 16, 16)) {
				// The loop stops as soon as the grid cannot cover another milking.
				if (!getGrid().hasPower(getActionPower())) {
					break;
				}
				if (getOutputSlot() != -1) {
					// Find the first empty bucket in the inventory
					boolean goodBucket = false;
					ItemStack bucket = null;
					// The first stack of type BUCKET wins. If none exists, bucket is left as the
					// last stack seen, but goodBucket stays false, so that stack is never touched.
					for (ItemStack stack : getInventory()) {
						bucket = stack;
						if (bucket != null) {
							if (bucket.getType().equals(Material.BUCKET)) {
								goodBucket = true;
								break;
							}
						}
					}
					if (goodBucket) {
						hasBuckets = true;
						// Other entities still run the bucket search but cost nothing.
						if (entity.getType().equals(EntityType.COW)) {
							Cow cow = (Cow) entity;
							if (playerNear) {
								MineUtil.spawnParticleLine(TUMaths.centerLocation(getLocation(), 0.8), cow.getEyeLocation(), Particle.DRIP_LAVA, 1, 0.5);
							}
							getGrid().consumePower(this, getActionPower());
							setConsumingPower(true);
							getInventory().setItem(getOutputSlot(), new ItemStack(Material.MILK_BUCKET));
							// One empty bucket is used up for each milk bucket stored.
							bucket.setAmount(bucket.getAmount() - 1);
							playSound = true;
						}
					}
				}

			}
			// The sound plays once per action, however many cows were milked.
			if (playSound) {
				getLocation().getWorld().playSound(getLocation(), Sound.ITEM_BUCKET_FILL, 1.0f, 1.0f);
			}
			else {
				// The fail reason is set whenever nothing was filled, but inactive particles
				// appear only when no empty bucket was found at all.
				if (!hasBuckets) {
					spawnInactiveParticles();
				}
				setFailReason("Missing empty buckets");
			}
		}
	}

}

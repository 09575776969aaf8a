/*
 * Powered defence device that looks for monsters within range, checks line of sight and fires at
 * most one shot per action, followed by a cooldown. Each action runs a chain of guards: power,
 * cooldown, ammo, a nearby player and allowedToShoot. It then scans nearby entities and shoots the
 * first living monster it can see. A shot uses one ammo item, places or drops the cartridge, calls
 * shootTarget and postShoot, and pays action power. What to shoot with and how is left to getAmmo,
 * getCartridge, shootTarget, allowedToShoot and postShoot; these default to unlimited ammo, no
 * cartridge and no projectile. visualUpdate keeps a bow item at the turret while a player is near.
 */
package com.MT.xxxtrigger50xxx.Devices;

import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class Turret extends Device {
	private static final long serialVersionUID = 7571974070728037024L;
	//config
	private Material turretMat = Material.BOW;
	/**
	 * Number of actions skipped after a shot. With 3, the timer goes 3, 2, 1, 0 over three
	 * actions, so the fourth action can fire again.
	 */
	public int cooldown = 3;
	public int cooldownTimer = 0;
	public int range = 16;
	
	/**
	 * Display item spawned by visualUpdate; transient, so it is not saved and is spawned again
	 * when needed.
	 */
	private transient Item item = null;
	
	public Turret(Location loc) {
		super(loc);
		materialType = Material.BLACKSTONE_SLAB;
		deviceName = "Turret";
		setActionTimer(1);
		setGridRange(0);
		setUseUI(true);
		setRefreshInv(false);
		setIdlePower(1);
		useAutoSlots();
	}

	@Override
	public ArrayList<String> stackDescription() {
		ArrayList<String> lore = new ArrayList<String>();
		return lore;
	}

	@Override
	public void updateUI() {
		useAutoUI();
	}
	
	@Override
	public void visualUpdate(boolean nearbyPlayer) {
		if (nearbyPlayer) {
			if (item == null) {
				ItemStack stack = TUItems.createItem(turretMat, "NO PICKUP", TUItems.basicLore("NO PICKUP"));
				item = getLocation().getWorld().dropItem(TUMaths.centerLocation(getLocation(), 0.5), stack);
				item.setMetadata("NO PICKUP", new FixedMetadataValue(MineMain.getPlugin(), "NO PICKUP"));
				item.setVelocity(new Vector(0,0,0));
			} else {
				if (item.isDead()) {
					item.remove();
					item = null;
				}
			}
		} else {
			if (item != null) {
				item.remove();
				item = null;
			}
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
			// An action power of zero or less skips the check, so the turret can shoot without
			// drawing from the grid.
			if (getActionPower() > 0) {
				if (!getGrid().hasPower(getActionPower())) {
					setFailReason("Not enough power to shoot.");
					return;
				}
			}
			if (cooldownTimer > 0) {
				cooldownTimer -= 1;
				setFailReason("On cooldown");
				return;
			}
			if (!hasAmmo()) {
				setFailReason("Missing ammo");
				return;
			}
			// Stops early unless TUMaths.isPlayerNearby finds a player within 96 of the turret.
			if (!TUMaths.isPlayerNearby(getLocation(), 96)) {
				return;
			}
			if (!allowedToShoot()) {
				return;
			}
			boolean playSound = false;
			boolean hasTarget = false;
			// Bukkit treats these values as half-extents, so a range of 16 searches a box 32 wide
			// on each axis, centred on the turret.
			Collection<Entity> nearby = getLocation().getWorld().getNearbyEntities(getLocation(), range, range, range);
			nearby_loop: for (Entity entity : nearby) {
				// Power is checked again for each entity, and the scan ends once there is too
				// little to pay for a shot.
				if (getGrid().hasPower(getActionPower())) {
					
				} else {
					break;
				}
				if (entity instanceof Monster) {
					if (!entity.isDead()) {
						Monster monster = (Monster) entity;
						if (!hasAmmo()) {
							setFailReason("Missing ammo");
							break nearby_loop;
						}
						Location shootSource = TUMaths.centerLocation(getLocation(), 1.0);
						// Points are sampled every 0.5 from the turret's firing point to the
						// monster's eyes, and hasLOS and shootTarget both use them.
						ArrayList<Location> line = MineUtil.getLocationLine(shootSource, monster.getEyeLocation(), 0.5);
						if (hasLOS(shootSource, entity, line)) {
							// One ammo is consumed per shot. If present, the cartridge goes to an
							// empty output slot, or it is dropped when none is empty.
							TUMaths.removeStackAmount(getInventory(), getAmmo(), 1);
							if (getCartridge() != null) {
								if (getOutputSlot() != -1) {
									getInventory().setItem(getOutputSlot(), getCartridge());
								} else {
									getLocation().getWorld().dropItemNaturally(
											TUMaths.centerLocation(getLocation(), 1.0), getCartridge());
								}
							}
							shootTarget(entity, monster.getEyeLocation(), line);
							cooldownTimer = cooldown;
							hasTarget = true;
							postShoot();
							getGrid().consumePower(this, getActionPower());
							setConsumingPower(true);
							break nearby_loop;
						}
					}
				}
			}
			if (!hasTarget) {
				setFailReason("No Target");
			}
		}
	}
	
	public void postShoot() { }
	
	
	public boolean allowedToShoot() {
		return true;
	}
	
	/**
	 * Any solid block on the line blocks the shot unless it lies within distance 1 of the source
	 * (squared distance below 1). Because of that, sample points right next to the source never
	 * count.
	 */
	public boolean hasLOS(Location projSource, Entity target, ArrayList<Location> line) {
		for (Location loc : line) {
			if (loc.getBlock().getType().isSolid()) {
				double distanceSquared = projSource.distanceSquared(loc);
				if (distanceSquared >= 1) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * A null ammo item means ammo is unlimited. Otherwise one input stack that isSimilar to the
	 * ammo is enough, whatever its amount.
	 */
	public boolean hasAmmo() {
		if (getAmmo() != null) {
			for (ItemStack inStack : getInputItemsAsClones()) {
				if (inStack.isSimilar(getAmmo())) {
					return true;
				}
			}
		} else {
			//infinite ammo
			return true;
		}
		return false;
	}
	
	public ItemStack getAmmo() {
		return null;
	}
	
	public ItemStack getCartridge() {
		return null;
	}
	
	public void shootTarget(Entity target, Location targetLocation, ArrayList<Location> line) {
		
	}
	
	/**
	 * The arrow starts one unit toward the target. Its velocity is the normalized direction times
	 * speed, so speed sets the starting velocity's magnitude.
	 */
	public void shootArrow(Location targetLocation, double speed) {
		Location sourceLocation = getProjectileSpawnLocation(targetLocation);
        World world = sourceLocation.getWorld();
        Arrow arrow = (Arrow) world.spawnEntity(sourceLocation, EntityType.ARROW);
        Vector direction = targetLocation.toVector().subtract(sourceLocation.toVector());
        arrow.setVelocity(direction.normalize().multiply(speed));
        arrow.setMetadata("MT Turret", new FixedMetadataValue(MineMain.getPlugin(), "MT Turret"));
	}
	
	/**
	 * Offsets the firing point by one unit toward the target along the normalized direction, so
	 * the projectile appears outside the turret's centre.
	 */
	public Location getProjectileSpawnLocation(Location target) {
		
		Location endLocation = target;

		Location startLocation = TUMaths.centerLocation(getLocation(), 1.0);

		Vector direction = endLocation.toVector().subtract(startLocation.toVector()).normalize();

		Vector offset = direction.clone().multiply(1);

		return startLocation.clone().add(offset);
	}
}

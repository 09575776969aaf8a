// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

/**
 * An entity of a stand-in world. Making one puts it into the world of its location. Its bounding
 * box is as wide and high as the kind's in Minecraft, centred on the location and standing on it.
 * Metadata is kept per key and owning plug-in, as on the real server.
 */
public class StandInEntity implements Entity {

	private final EntityType type;
	private final UUID uuid;
	private StandInWorld world;
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private boolean dead;
	private int ticksLived;
	private String customName;
	private boolean gravity = true;
	private boolean invulnerable;
	private boolean visibleByDefault = true;
	private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

	public StandInEntity(EntityType type, Location location) {
		this(type, location, UUID.randomUUID());
	}

	StandInEntity(EntityType type, Location location, UUID uuid) {
		this.type = type;
		this.uuid = uuid;
		this.location = location.clone();
		this.world = (StandInWorld) location.getWorld();
		world.addEntity(this);
	}

	/** One tick of the entity's life; the world calls it once per tick while the entity lives. */
	void tick() {
		// Only the age advances here: unlike the server, where each tick moves an entity by its
		// velocity and gravity pulls it down, this method moves nothing.
		ticksLived++;
	}

	double getWidth() {
		switch (type) {
		case DROPPED_ITEM: return 0.25;
		case ARROW: case ARMOR_STAND: return 0.5;
		case CHICKEN: return 0.4;
		case SHEEP: case COW: case PIG: return 0.9;
		default: return 0.6;
		}
	}

	double getHeight() {
		switch (type) {
		case DROPPED_ITEM: return 0.25;
		case ARROW: return 0.5;
		case ARMOR_STAND: return 1.975;
		case CHICKEN: return 0.7;
		case SHEEP: return 1.3;
		case COW: return 1.4;
		case PIG: return 0.9;
		case ZOMBIE: return 1.95;
		default: return 1.8;
		}
	}

	/** Whether the bounding box meets the box. */
	boolean meets(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		double half = getWidth() / 2;
		return location.getX() + half >= minX && location.getX() - half <= maxX
				&& location.getY() + getHeight() >= minY && location.getY() <= maxY
				&& location.getZ() + half >= minZ && location.getZ() - half <= maxZ;
	}

	/** Whether the entity's location is within distance of the other's on every axis. */
	boolean isNear(StandInEntity other, double distance) {
		return other.world == world && Math.abs(other.location.getX() - location.getX()) <= distance
				&& Math.abs(other.location.getY() - location.getY()) <= distance
				&& Math.abs(other.location.getZ() - location.getZ()) <= distance;
	}

	/** The live location (not a copy), for the stand-in's own use. */
	Location location() {
		return location;
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public EntityType getType() {
		return type;
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	@Override
	public World getWorld() {
		return world;
	}

	@Override
	public boolean teleport(Location location) {
		if (dead) {
			return false;
		}
		StandInWorld target = (StandInWorld) location.getWorld();
		if (target != world) {
			world.removeEntity(this);
			world = target;
			world.addEntity(this);
		}
		this.location = location.clone();
		return true;
	}

	@Override
	public BlockFace getFacing() {
		switch (((int) Math.floor(location.getYaw() / 90.0 + 0.5)) & 3) {
		case 0: return BlockFace.SOUTH;
		case 1: return BlockFace.WEST;
		case 2: return BlockFace.NORTH;
		default: return BlockFace.EAST;
		}
	}

	@Override
	public Vector getVelocity() {
		return velocity.clone();
	}

	@Override
	public void setVelocity(Vector velocity) {
		this.velocity = velocity.clone();
	}

	@Override
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		return world.findEntities(this, location.getX() - x, location.getY() - y, location.getZ() - z,
				location.getX() + x, location.getY() + y, location.getZ() + z);
	}

	@Override
	public void remove() {
		dead = true;
		world.removeEntity(this);
	}

	@Override
	public boolean isDead() {
		return dead;
	}

	@Override
	public String getCustomName() {
		return customName;
	}

	@Override
	public void setCustomName(String name) {
		customName = name;
	}

	/**
	 * The flag is ignored in this stub; on the server it sets whether the custom name shows above
	 * the entity.
	 */
	@Override
	public void setCustomNameVisible(boolean flag) {
	}

	@Override
	public boolean hasGravity() {
		return gravity;
	}

	@Override
	public void setGravity(boolean gravity) {
		this.gravity = gravity;
	}

	@Override
	public boolean isInvulnerable() {
		return invulnerable;
	}

	@Override
	public void setInvulnerable(boolean flag) {
		invulnerable = flag;
	}

	@Override
	public boolean isVisibleByDefault() {
		return visibleByDefault;
	}

	@Override
	public void setVisibleByDefault(boolean visible) {
		visibleByDefault = visible;
	}

	/** Replaces the value of the same owning plug-in under the key. */
	@Override
	public void setMetadata(String key, MetadataValue value) {
		List<MetadataValue> values = metadata.computeIfAbsent(key, k -> new ArrayList<>());
		values.removeIf(old -> old.getOwningPlugin() == value.getOwningPlugin());
		values.add(value);
	}

	@Override
	public boolean hasMetadata(String key) {
		return !metadata.getOrDefault(key, List.of()).isEmpty();
	}

	@Override
	public void removeMetadata(String key, Plugin owningPlugin) {
		List<MetadataValue> values = metadata.get(key);
		if (values != null) {
			values.removeIf(old -> old.getOwningPlugin() == owningPlugin);
			if (values.isEmpty()) {
				metadata.remove(key);
			}
		}
	}

	/** The custom name, else the kind's name ("Armor Stand"). */
	@Override
	public String getName() {
		if (customName != null) {
			return customName;
		}
		StringBuilder name = new StringBuilder();
		for (String word : type.name().toLowerCase(Locale.ROOT).split("_")) {
			name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		return name.toString();
	}

	/** Entities other than players ignore messages. */
	@Override
	public void sendMessage(String message) {
	}

	@Override
	public boolean isOp() {
		return false;
	}

	@Override
	public boolean hasPermission(String name) {
		return isOp();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" + type + "," + uuid + "," + location.getX() + "," + location.getY() + "," + location.getZ() + "}";
	}
}

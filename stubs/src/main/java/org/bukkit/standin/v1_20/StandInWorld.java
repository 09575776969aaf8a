// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.ItemMergeEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A world of the stand-in server. Blocks are kept sparsely: every position not set is AIR, and
 * {@link #getBlockAt(int, int, int)} gives the same block object for the same position.
 */
public class StandInWorld implements World {

	private record Pos(int x, int y, int z) {}

	private final String name;
	private final Map<Pos, StandInBlock> blocks = new HashMap<>();
	private final Map<Long, StandInChunk> chunks = new HashMap<>();
	/** Blocks that hold a container (chest, dropper, furnace ...), for the furnaces' burn down. */
	private final Set<StandInBlock> containers = new LinkedHashSet<>();
	private final List<StandInEntity> entities = new ArrayList<>();
	private long fullTime;
	private boolean storm;

	public StandInWorld(StandInServer server, String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(new Pos(x, y, z), p -> new StandInBlock(this, x, y, z));
	}

	@Override
	public Block getBlockAt(Location location) {
		return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}

	/** The block at the position if one was made there, else null (AIR). */
	StandInBlock peekBlock(int x, int y, int z) {
		return blocks.get(new Pos(x, y, z));
	}

	void containerChanged(StandInBlock block) {
		if (block.holder != null) {
			containers.add(block);
		} else {
			containers.remove(block);
		}
	}

	@Override
	public Chunk getChunkAt(int x, int z) {
		return chunks.computeIfAbsent(((long) x << 32) | (z & 0xffffffffL), k -> new StandInChunk(this, x, z));
	}

	@Override
	public Chunk getChunkAt(Location location) {
		return getChunkAt(location.getBlockX() >> 4, location.getBlockZ() >> 4);
	}

	@Override
	public Chunk getChunkAt(Block block) {
		return getChunkAt(block.getX() >> 4, block.getZ() >> 4);
	}

	void addEntity(StandInEntity entity) {
		entities.add(entity);
	}

	/** Takes the entity out of this world (a player leaving, an entity removed). */
	public void removeEntity(Entity entity) {
		entities.remove(entity);
	}

	@Override
	public List<Entity> getEntities() {
		List<Entity> list = new ArrayList<>();
		for (StandInEntity entity : entities) {
			if (!entity.isDead()) {
				list.add(entity);
			}
		}
		return list;
	}

	@Override
	public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
		return findEntities(null, location.getX() - x, location.getY() - y, location.getZ() - z,
				location.getX() + x, location.getY() + y, location.getZ() + z);
	}

	/** Live entities other than except whose bounding box meets the box. */
	ArrayList<Entity> findEntities(Entity except, double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		ArrayList<Entity> found = new ArrayList<>();
		for (StandInEntity entity : entities) {
			if (entity != except && !entity.isDead() && entity.meets(minX, minY, minZ, maxX, maxY, maxZ)) {
				found.add(entity);
			}
		}
		return found;
	}

	@Override
	public Item dropItem(Location location, ItemStack item) {
		if (item == null) {
			throw new IllegalArgumentException("ItemStack cannot be null");
		}
		return new StandInItem(location, item);
	}

	/**
	 * Drops the item in the middle of the block-sized space from the location (the real server
	 * scatters it by a random 0.25 to 0.75 on each axis).
	 */
	@Override
	public Item dropItemNaturally(Location location, ItemStack item) {
		return dropItem(location.clone().add(0.5, 0.5, 0.5), item);
	}

	@Override
	public Entity spawnEntity(Location location, EntityType type) {
		switch (type) {
		case ARMOR_STAND:
			return new StandInArmorStand(location);
		case ARROW:
			return new StandInArrow(location);
		case CHICKEN:
			return new StandInChicken(location);
		case COW:
			return new StandInCow(location);
		case PIG:
			return new StandInPig(location);
		case SHEEP:
			return new StandInSheep(location);
		case ZOMBIE:
			return new StandInZombie(location);
		// Only the types above spawn in this stub; the real server spawns any entity type that is
		// spawnable.
		default:
			throw new IllegalArgumentException("Cannot spawn an entity for " + type);
		}
	}

	@Override
	public long getTime() {
		return fullTime % 24000;
	}

	/** Moves the time of day forward to the given time, as the real server does. */
	@Override
	public void setTime(long time) {
		long margin = (time - fullTime) % 24000;
		if (margin < 0) {
			margin += 24000;
		}
		fullTime += margin;
	}

	@Override
	public boolean hasStorm() {
		return storm;
	}

	@Override
	public void setStorm(boolean hasStorm) {
		storm = hasStorm;
	}

	/**
	 * This stub plays nothing, unlike the real server, which sends the sound to players near the
	 * location.
	 */
	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}

	/**
	 * No particles are sent in this stub; the real server sends them to players near the location.
	 */
	@Override
	public void spawnParticle(Particle particle, Location location, int count) {
	}

	/**
	 * Likewise nothing is sent here, whatever the offsets and extra value.
	 */
	@Override
	public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
	}

	/**
	 * One server tick: the time advances, burning furnaces burn down, entities act (dropped items
	 * age and despawn, arrows fly, animals grow and breed), then similar dropped items close to
	 * each other merge.
	 */
	public void tick() {
		fullTime++;
		for (StandInBlock block : containers) {
			if (block.holder instanceof StandInFurnace && block.burnTime > 0) {
				block.burnTime--;
			}
		}
		for (StandInEntity entity : new ArrayList<>(entities)) {
			if (!entity.isDead() && entity.getWorld() == this) {
				entity.tick();
			}
		}
		mergeItems();
	}

	/**
	 * Similar dropped items within 0.5 blocks merge when the stacks fit into one: the smaller
	 * stack joins the larger one, unless the ItemMergeEvent is cancelled.
	 */
	private void mergeItems() {
		List<StandInItem> items = new ArrayList<>();
		for (StandInEntity entity : entities) {
			if (entity instanceof StandInItem) {
				items.add((StandInItem) entity);
			}
		}
		for (int i = 0; i < items.size(); i++) {
			StandInItem a = items.get(i);
			for (int j = i + 1; j < items.size() && a.canMerge(); j++) {
				StandInItem b = items.get(j);
				if (!b.canMerge() || !a.isNear(b, 0.5)) {
					continue;
				}
				ItemStack stackA = a.stack;
				ItemStack stackB = b.stack;
				if (!stackA.isSimilar(stackB) || stackA.getAmount() + stackB.getAmount() > stackA.getMaxStackSize()) {
					continue;
				}
				StandInItem source = stackB.getAmount() < stackA.getAmount() ? b : a;
				StandInItem target = source == a ? b : a;
				ItemMergeEvent event = new ItemMergeEvent(source, target);
				Bukkit.getPluginManager().callEvent(event);
				if (event.isCancelled()) {
					continue;
				}
				target.absorb(source);
			}
		}
	}

	@Override
	public String toString() {
		return "StandInWorld{name=" + name + "}";
	}
}

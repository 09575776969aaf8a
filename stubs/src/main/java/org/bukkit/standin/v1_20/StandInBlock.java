// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A block of a stand-in world. A container block (chest, dropper, dispenser, hopper, furnace,
 * blast furnace, smoker) also holds its live inventory and its block entity's fields; its
 * inventory's holder is a state of the block.
 */
public class StandInBlock implements Block {

	private static final int TOP = 320;
	private static final List<String> CROPS = List.of("WHEAT", "CARROTS", "POTATOES", "BEETROOTS", "MELON_STEM", "PUMPKIN_STEM");

	private final StandInWorld world;
	private final int x;
	private final int y;
	private final int z;
	private Material type = Material.AIR;
	private BlockData data;

	// The container part, while the block is a container.
	StandInContainer holder;
	Inventory inventory;
	String customName;
	short burnTime;
	short cookTime;
	int cookTimeTotal;

	StandInBlock(StandInWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public World getWorld() {
		return world;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getZ() {
		return z;
	}

	@Override
	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	@Override
	public Chunk getChunk() {
		return world.getChunkAt(this);
	}

	@Override
	public Material getType() {
		return type;
	}

	/** Sets the type with its default block data. */
	@Override
	public void setType(Material type) {
		setBlockData(type.createBlockData());
	}

	/** A copy of the block data. */
	@Override
	public BlockData getBlockData() {
		if (data == null) {
			data = type.createBlockData();
		}
		return data.clone();
	}

	/**
	 * Sets the block data and with it the type. A block that becomes another type loses its
	 * container (inventory and all); a block that becomes a container gets a fresh, empty one.
	 */
	@Override
	public void setBlockData(BlockData blockData) {
		Material old = type;
		type = blockData.getMaterial();
		data = blockData.clone();
		if (old != type) {
			holder = null;
			inventory = null;
			customName = null;
			burnTime = 0;
			cookTime = 0;
			cookTimeTotal = 0;
			StandInBlockState state = StandInBlockState.of(this);
			if (state instanceof StandInContainer) {
				holder = (StandInContainer) state;
				inventory = holder.createInventory();
				holder.inventory = inventory;
				cookTimeTotal = holder instanceof StandInFurnace ? 200 : 0;
			}
			world.containerChanged(this);
		}
	}

	@Override
	public BlockState getState() {
		return StandInBlockState.of(this);
	}

	@Override
	public Block getRelative(BlockFace face) {
		return getRelative(face, 1);
	}

	@Override
	public Block getRelative(BlockFace face, int distance) {
		return getRelative(face.getModX() * distance, face.getModY() * distance, face.getModZ() * distance);
	}

	@Override
	public Block getRelative(int modX, int modY, int modZ) {
		return world.getBlockAt(x + modX, y + modY, z + modZ);
	}

	/**
	 * The usual drops of the block when mined with the right tool: stone gives cobblestone, an ore
	 * its item, grass and farmland dirt, a crop its produce (and seeds), air, liquids, leaves and
	 * glass nothing, anything else the block itself. Container contents are not included.
	 */
	@Override
	public Collection<ItemStack> getDrops() {
		List<ItemStack> drops = new ArrayList<>();
		String name = type.name();
		boolean ripe = true;
		BlockData blockData = getBlockData();
		if (blockData instanceof Ageable) {
			Ageable ageable = (Ageable) blockData;
			ripe = ageable.getAge() >= ageable.getMaximumAge();
		}
		// Leaves give nothing here; vanilla leaves sometimes drop saplings and sticks.
		if (type.isAir() || name.endsWith("_LEAVES") || name.equals("WATER") || name.equals("LAVA") || name.equals("GLASS")
				|| name.equals("BEDROCK") || name.equals("BARRIER")) {
			return drops;
		}
		String ore = name.startsWith("DEEPSLATE_") && name.endsWith("_ORE") ? name.substring("DEEPSLATE_".length()) : name;
		switch (ore) {
		case "STONE": add(drops, "COBBLESTONE", 1); break;
		case "DEEPSLATE": add(drops, "COBBLED_DEEPSLATE", 1); break;
		case "GRASS_BLOCK":
		case "FARMLAND": add(drops, "DIRT", 1); break;
		case "COAL_ORE": add(drops, "COAL", 1); break;
		case "IRON_ORE": add(drops, "RAW_IRON", 1); break;
		case "GOLD_ORE": add(drops, "RAW_GOLD", 1); break;
		case "COPPER_ORE": add(drops, "RAW_COPPER", roll(2, 5)); break;
		case "DIAMOND_ORE": add(drops, "DIAMOND", 1); break;
		case "EMERALD_ORE": add(drops, "EMERALD", 1); break;
		case "LAPIS_ORE": add(drops, "LAPIS_LAZULI", roll(4, 9)); break;
		case "REDSTONE_ORE": add(drops, "REDSTONE", roll(4, 5)); break;
		case "NETHER_QUARTZ_ORE": add(drops, "QUARTZ", 1); break;
		case "NETHER_GOLD_ORE": add(drops, "GOLD_NUGGET", roll(2, 6)); break;
		case "MELON": add(drops, "MELON_SLICE", roll(3, 7)); break;
		case "WHEAT":
			if (ripe) {
				add(drops, "WHEAT", 1);
				add(drops, "WHEAT_SEEDS", roll(1, 4));
			} else {
				add(drops, "WHEAT_SEEDS", 1);
			}
			break;
		case "BEETROOTS":
			if (ripe) {
				add(drops, "BEETROOT", 1);
				add(drops, "BEETROOT_SEEDS", roll(1, 4));
			} else {
				add(drops, "BEETROOT_SEEDS", 1);
			}
			break;
		case "CARROTS": add(drops, "CARROT", ripe ? roll(2, 5) : 1); break;
		case "POTATOES": add(drops, "POTATO", ripe ? roll(2, 5) : 1); break;
		// Always one seed here; a vanilla stem drops zero to three, more as it ages.
		case "MELON_STEM": add(drops, "MELON_SEEDS", 1); break;
		case "PUMPKIN_STEM": add(drops, "PUMPKIN_SEEDS", 1); break;
		case "COCOA": add(drops, "COCOA_BEANS", ripe ? roll(2, 3) : 1); break;
		default: add(drops, name, 1);
		}
		return drops;
	}

	private void add(List<ItemStack> drops, String material, int amount) {
		Material drop = Material.matchMaterial(material);
		drops.add(new ItemStack(drop != null ? drop : type, amount));
	}

	private static int roll(int min, int max) {
		return ThreadLocalRandom.current().nextInt(min, max + 1);
	}

	/** 15 when no occluding block is above this one (up to the build limit), else 0. */
	@Override
	public byte getLightFromSky() {
		// Only 15 or 0 here; real sky light also spreads sideways and dims through leaves or
		// water.
		for (int above = y + 1; above < TOP; above++) {
			StandInBlock block = world.peekBlock(x, above, z);
			if (block != null && block.type.isOccluding()) {
				return 0;
			}
		}
		return 15;
	}

	/**
	 * A sapling grows into a tree (a column of five logs of its wood with leaves around the top)
	 * when the space above is free; a crop (or stem) below its maximum age grows by 2 to 5.
	 *
	 * @return whether the bone meal was used
	 */
	@Override
	public boolean applyBoneMeal(BlockFace face) {
		String name = type.name();
		// Grows at once here; a vanilla sapling needs several successful bone meals, each with a
		// chance.
		if (name.endsWith("_SAPLING")) {
			String wood = name.substring(0, name.length() - "_SAPLING".length());
			Material log = Material.matchMaterial(wood + "_LOG");
			Material leaves = Material.matchMaterial(wood + "_LEAVES");
			if (log != null && leaves != null) {
				growTree(log, leaves);
			}
			return true;
		}
		BlockData blockData = getBlockData();
		if (CROPS.contains(name) && blockData instanceof Ageable) {
			Ageable crop = (Ageable) blockData;
			if (crop.getAge() >= crop.getMaximumAge()) {
				return false;
			}
			crop.setAge(Math.min(crop.getMaximumAge(), crop.getAge() + roll(2, 5)));
			setBlockData(crop);
			return true;
		}
		return false;
	}

	private void growTree(Material log, Material leaves) {
		int height = 5;
		for (int i = 1; i <= height + 1; i++) {
			if (!world.getBlockAt(x, y + i, z).isEmpty()) {
				return;
			}
		}
		for (int i = 0; i < height; i++) {
			world.getBlockAt(x, y + i, z).setType(log);
		}
		for (int dy = height - 2; dy <= height; dy++) {
			int radius = dy < height - 1 ? 2 : 1;
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dz = -radius; dz <= radius; dz++) {
					if (Math.abs(dx) == radius && Math.abs(dz) == radius && radius == 2) {
						continue;
					}
					Block block = world.getBlockAt(x + dx, y + dy, z + dz);
					if (block.isEmpty()) {
						block.setType(leaves);
					}
				}
			}
		}
	}

	@Override
	public boolean isEmpty() {
		return type.isAir();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof StandInBlock)) {
			return false;
		}
		StandInBlock block = (StandInBlock) other;
		return block.world == world && block.x == x && block.y == y && block.z == z;
	}

	@Override
	public int hashCode() {
		return Objects.hash(world.getName(), x, y, z);
	}

	@Override
	public String toString() {
		return "StandInBlock{world=" + world.getName() + ",x=" + x + ",y=" + y + ",z=" + z + ",type=" + type + "}";
	}
}

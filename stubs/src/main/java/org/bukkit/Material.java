// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit;

import java.util.Locale;
import java.util.Set;

import org.bukkit.block.data.BlockData;
import org.bukkit.standin.v1_20.StandInBlockData;

/**
 * The block and item types the plug-in and its tests use. Properties come from the name tables
 * at the bottom rather than from a field per constant.
 */
public enum Material implements Keyed {
	AIR, CAVE_AIR, VOID_AIR,
	STONE, COBBLESTONE, SMOOTH_STONE, DEEPSLATE, COBBLED_DEEPSLATE, GRANITE, POLISHED_GRANITE, DIORITE,
	POLISHED_DIORITE, ANDESITE, POLISHED_ANDESITE, TUFF, CALCITE, BEDROCK, OBSIDIAN, NETHERRACK,
	DIRT, GRASS_BLOCK, FARMLAND, SAND, GRAVEL, CLAY, GLASS, WATER, LAVA,
	COAL_ORE, DEEPSLATE_COAL_ORE, IRON_ORE, DEEPSLATE_IRON_ORE, COPPER_ORE, DEEPSLATE_COPPER_ORE, GOLD_ORE,
	DEEPSLATE_GOLD_ORE, REDSTONE_ORE, DEEPSLATE_REDSTONE_ORE, EMERALD_ORE, DEEPSLATE_EMERALD_ORE, LAPIS_ORE,
	DEEPSLATE_LAPIS_ORE, DIAMOND_ORE, DEEPSLATE_DIAMOND_ORE, NETHER_QUARTZ_ORE, NETHER_GOLD_ORE,
	COAL_BLOCK, IRON_BLOCK, COPPER_BLOCK, GOLD_BLOCK, REDSTONE_BLOCK, EMERALD_BLOCK, LAPIS_BLOCK, DIAMOND_BLOCK,
	QUARTZ_BLOCK, LIME_CONCRETE,
	OAK_SLAB, CHERRY_SLAB, BLACKSTONE_SLAB, CUT_COPPER_SLAB, DARK_PRISMARINE_SLAB, GRANITE_SLAB, MUD_BRICK_SLAB,
	PURPUR_SLAB, QUARTZ_SLAB, SMOOTH_STONE_SLAB,
	ANDESITE_WALL, DIORITE_WALL, GRANITE_WALL, COBBLESTONE_WALL,
	WHITE_STAINED_GLASS_PANE, ORANGE_STAINED_GLASS_PANE, YELLOW_STAINED_GLASS_PANE,
	OAK_LOG, SPRUCE_LOG, BIRCH_LOG, JUNGLE_LOG, ACACIA_LOG, DARK_OAK_LOG, MANGROVE_LOG, CHERRY_LOG,
	OAK_LEAVES, SPRUCE_LEAVES, BIRCH_LEAVES, JUNGLE_LEAVES, ACACIA_LEAVES, DARK_OAK_LEAVES, MANGROVE_LEAVES,
	CHERRY_LEAVES,
	OAK_SAPLING, SPRUCE_SAPLING, BIRCH_SAPLING, JUNGLE_SAPLING, ACACIA_SAPLING, DARK_OAK_SAPLING, CHERRY_SAPLING,
	MANGROVE_PROPAGULE,
	OAK_PLANKS, STICK,
	WHITE_WOOL, ORANGE_WOOL, MAGENTA_WOOL, LIGHT_BLUE_WOOL, YELLOW_WOOL, LIME_WOOL, PINK_WOOL, GRAY_WOOL,
	LIGHT_GRAY_WOOL, CYAN_WOOL, PURPLE_WOOL, BLUE_WOOL, BROWN_WOOL, GREEN_WOOL, RED_WOOL, BLACK_WOOL,
	WHITE_CARPET, ORANGE_CARPET, MAGENTA_CARPET, LIGHT_BLUE_CARPET, YELLOW_CARPET, LIME_CARPET, PINK_CARPET,
	GRAY_CARPET, LIGHT_GRAY_CARPET, CYAN_CARPET, PURPLE_CARPET, BLUE_CARPET, BROWN_CARPET, GREEN_CARPET,
	RED_CARPET, BLACK_CARPET,
	WHITE_DYE, ORANGE_DYE, MAGENTA_DYE, LIGHT_BLUE_DYE, YELLOW_DYE, LIME_DYE, PINK_DYE, GRAY_DYE, LIGHT_GRAY_DYE,
	CYAN_DYE, PURPLE_DYE, BLUE_DYE, BROWN_DYE, GREEN_DYE, RED_DYE, BLACK_DYE,
	WHEAT, WHEAT_SEEDS, CARROTS, CARROT, POTATOES, POTATO, BEETROOTS, BEETROOT, BEETROOT_SEEDS, MELON,
	MELON_SLICE, MELON_SEEDS, MELON_STEM, ATTACHED_MELON_STEM, PUMPKIN, PUMPKIN_SEEDS, PUMPKIN_STEM,
	ATTACHED_PUMPKIN_STEM, SUGAR_CANE, COCOA, COCOA_BEANS, NETHER_WART,
	REDSTONE, COMPARATOR, REPEATER, LEVER, OBSERVER, PISTON, DISPENSER, DROPPER, HOPPER, DAYLIGHT_DETECTOR,
	REDSTONE_LAMP, LIGHTNING_ROD, IRON_TRAPDOOR,
	CHEST, FURNACE, BLAST_FURNACE, SMOKER, CRAFTING_TABLE, COMPOSTER, GRINDSTONE, LOOM, SMITHING_TABLE, BARRIER,
	WOODEN_AXE, WOODEN_HOE, WOODEN_PICKAXE, WOODEN_SHOVEL, STONE_AXE, STONE_HOE, STONE_PICKAXE, STONE_SHOVEL,
	IRON_AXE, IRON_HOE, IRON_PICKAXE, IRON_SHOVEL, GOLDEN_AXE, GOLDEN_HOE, GOLDEN_PICKAXE, GOLDEN_SHOVEL,
	DIAMOND_AXE, DIAMOND_HOE, DIAMOND_PICKAXE, DIAMOND_SHOVEL, NETHERITE_AXE, NETHERITE_HOE, NETHERITE_PICKAXE,
	NETHERITE_SHOVEL, SHEARS, BOW,
	BUCKET, WATER_BUCKET, LAVA_BUCKET, MILK_BUCKET,
	ARROW, SPECTRAL_ARROW, BONE_MEAL, BONE, COAL, CHARCOAL, DIAMOND, EMERALD, LAPIS_LAZULI, QUARTZ, RAW_IRON,
	RAW_COPPER, RAW_GOLD, IRON_INGOT, COPPER_INGOT, GOLD_INGOT, IRON_NUGGET, GOLD_NUGGET, FLINT, GUNPOWDER, EGG,
	ENDER_PEARL, SNOWBALL;

	/**
	 * Unlike Bukkit, which fixes these properties per constant, a constant added here that matches
	 * no table or ending counts as a solid, occluding block stacking to 64.
	 */
	private static final Set<String> ITEM_NAMES = Set.of("ARROW", "SPECTRAL_ARROW", "BONE_MEAL", "BONE", "COAL",
			"CHARCOAL", "DIAMOND", "EMERALD", "LAPIS_LAZULI", "QUARTZ", "FLINT", "GUNPOWDER", "STICK", "EGG",
			"ENDER_PEARL", "SNOWBALL", "SHEARS", "BOW", "CARROT", "POTATO", "BEETROOT", "REDSTONE");
	private static final String[] ITEM_ENDINGS = {"_AXE", "_HOE", "_PICKAXE", "_SHOVEL", "_DYE", "_INGOT", "_NUGGET",
			"_SEEDS", "BUCKET", "_SLICE", "_BEANS"};
	private static final Set<String> NOT_SOLID = Set.of("WATER", "LAVA", "MANGROVE_PROPAGULE", "WHEAT", "CARROTS",
			"POTATOES", "BEETROOTS", "SUGAR_CANE", "COCOA", "NETHER_WART", "LEVER", "COMPARATOR", "REPEATER");
	private static final String[] NOT_SOLID_ENDINGS = {"_SAPLING", "_CARPET", "_STEM"};
	private static final Set<String> NOT_OCCLUDING = Set.of("GLASS", "CHEST", "HOPPER", "PISTON", "OBSERVER",
			"COMPOSTER", "DAYLIGHT_DETECTOR", "LIGHTNING_ROD", "IRON_TRAPDOOR", "GRINDSTONE", "BARRIER", "FARMLAND");
	private static final String[] NOT_OCCLUDING_ENDINGS = {"_LEAVES", "_SLAB", "_WALL", "_PANE"};
	private static final String[] TOOL_ENDINGS = {"_AXE", "_HOE", "_PICKAXE", "_SHOVEL"};
	private static final String[] TOOL_TIERS = {"WOODEN_", "STONE_", "IRON_", "GOLDEN_", "DIAMOND_", "NETHERITE_"};
	private static final short[] TIER_DURABILITY = {59, 131, 250, 32, 1561, 2031};

	private static boolean endsWithAny(String name, String[] endings) {
		for(String ending : endings) {
			if(name.endsWith(ending))
				return true;
		}
		return false;
	}

	private boolean isTool() {
		return endsWithAny(name(), TOOL_ENDINGS);
	}

	public boolean isAir() {
		return this == AIR || this == CAVE_AIR || this == VOID_AIR;
	}

	public boolean isBlock() {
		return !ITEM_NAMES.contains(name()) && !name().startsWith("RAW_") && !endsWithAny(name(), ITEM_ENDINGS);
	}

	public boolean isSolid() {
		return isBlock() && !isAir() && !NOT_SOLID.contains(name()) && !endsWithAny(name(), NOT_SOLID_ENDINGS);
	}

	public boolean isOccluding() {
		return isSolid() && !NOT_OCCLUDING.contains(name()) && !endsWithAny(name(), NOT_OCCLUDING_ENDINGS);
	}

	public int getMaxStackSize() {
		if(isTool() || this == SHEARS || this == BOW || this == WATER_BUCKET || this == LAVA_BUCKET || this == MILK_BUCKET)
			return 1;
		if(this == BUCKET || this == EGG || this == ENDER_PEARL || this == SNOWBALL)
			return 16;
		return 64;
	}

	public short getMaxDurability() {
		if(this == SHEARS)
			return 238;
		if(this == BOW)
			return 384;
		if(isTool()) {
			for(int i = 0; i < TOOL_TIERS.length; i++) {
				if(name().startsWith(TOOL_TIERS[i]))
					return TIER_DURABILITY[i];
			}
		}
		return 0;
	}

	/**
	 * @throws IllegalArgumentException for a material that is not a block
	 */
	public BlockData createBlockData() {
		return StandInBlockData.create(this);
	}

	@Override
	public NamespacedKey getKey() {
		return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
	}

	/**
	 * @return The material of that exact name, or null
	 */
	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch(IllegalArgumentException | NullPointerException e) {
			return null;
		}
	}

	/**
	 * Accepts "minecraft:red_wool", "red wool", "RED_WOOL" and the like.
	 *
	 * @return The material, or null
	 */
	public static Material matchMaterial(String name) {
		if(name == null)
			throw new IllegalArgumentException("Name cannot be null");
		String filtered = name.startsWith(NamespacedKey.MINECRAFT + ":") ? name.substring(NamespacedKey.MINECRAFT.length() + 1) : name;
		filtered = filtered.toUpperCase(Locale.ROOT).replaceAll("\\s+", "_").replaceAll("\\W", "");
		return getMaterial(filtered);
	}
}

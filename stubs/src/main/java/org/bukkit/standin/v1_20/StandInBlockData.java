// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

/**
 * Plain block data: only the material. Its kinds (StandInDirectional, StandInAgeable,
 * StandInComparator, StandInRepeater) add their properties. Equal by kind, material and properties.
 */
public class StandInBlockData implements BlockData {

	private static final Set<BlockFace> HORIZONTAL = EnumSet.of(BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST);
	private static final Set<BlockFace> ALL_SIX = EnumSet.of(BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST, BlockFace.UP, BlockFace.DOWN);
	private static final Set<BlockFace> HOPPER_FACES = EnumSet.of(BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST, BlockFace.DOWN);

	private final Material material;

	public StandInBlockData(Material material) {
		this.material = material;
	}

	/**
	 * The data a block of this material starts with: crops are Ageable, containers, pistons,
	 * observers, levers and the like Directional, the comparator a Comparator, the repeater a
	 * Repeater, anything else plain.
	 *
	 * @throws IllegalArgumentException for a material that is not a block
	 */
	public static BlockData create(Material material) {
		if(!material.isBlock())
			throw new IllegalArgumentException("Cannot get data for not block " + material);
		switch(material) {
			case WHEAT: case CARROTS: case POTATOES: case MELON_STEM: case PUMPKIN_STEM:
				return new StandInAgeable(material, 7);
			case BEETROOTS: case NETHER_WART:
				return new StandInAgeable(material, 3);
			case SUGAR_CANE:
				return new StandInAgeable(material, 15);
			// Only Ageable here; Bukkit's cocoa data is also Directional.
			case COCOA:
				return new StandInAgeable(material, 2);
			case DROPPER: case DISPENSER: case PISTON:
				return new StandInDirectional(material, ALL_SIX, BlockFace.NORTH);
			case OBSERVER:
				return new StandInDirectional(material, ALL_SIX, BlockFace.SOUTH);
			case LIGHTNING_ROD:
				return new StandInDirectional(material, ALL_SIX, BlockFace.UP);
			case HOPPER:
				return new StandInDirectional(material, HOPPER_FACES, BlockFace.DOWN);
			case FURNACE: case BLAST_FURNACE: case SMOKER: case CHEST: case LEVER: case IRON_TRAPDOOR: case LOOM:
			case GRINDSTONE: case ATTACHED_MELON_STEM: case ATTACHED_PUMPKIN_STEM:
				return new StandInDirectional(material, HORIZONTAL, BlockFace.NORTH);
			case COMPARATOR:
				return new StandInComparator(material, HORIZONTAL);
			case REPEATER:
				return new StandInRepeater(material, HORIZONTAL);
			// Materials such as kelp or fire, which are Ageable in Bukkit, get plain data here.
			default:
				return new StandInBlockData(material);
		}
	}

	@Override
	public Material getMaterial() {
		return material;
	}

	/**
	 * @return The properties as "name=value" joined by commas, empty for none
	 */
	protected String properties() {
		return "";
	}

	@Override
	public String getAsString() {
		String properties = properties();
		return material.getKey() + (properties.isEmpty() ? "" : "[" + properties + "]");
	}

	@Override
	public StandInBlockData clone() {
		try {
			return (StandInBlockData) super.clone();
		} catch(CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass() && ((StandInBlockData) obj).getAsString().equals(getAsString());
	}

	@Override
	public int hashCode() {
		return getAsString().hashCode();
	}

	@Override
	public String toString() {
		return "BlockData{" + getAsString() + "}";
	}
}

// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;

public class StandInDirectional extends StandInBlockData implements Directional {

	private final Set<BlockFace> faces;
	private BlockFace facing;

	public StandInDirectional(Material material, Set<BlockFace> faces, BlockFace facing) {
		super(material);
		this.faces = Collections.unmodifiableSet(faces);
		this.facing = facing;
	}

	@Override
	public BlockFace getFacing() {
		return facing;
	}

	@Override
	public void setFacing(BlockFace facing) {
		if(!faces.contains(facing))
			throw new IllegalArgumentException("Invalid face " + facing + " for " + getMaterial() + ". Must be one of " + faces);
		this.facing = facing;
	}

	@Override
	public Set<BlockFace> getFaces() {
		return faces;
	}

	@Override
	protected String properties() {
		// Lists the facing alone, while real block data text names every property the block has.
		return "facing=" + facing.name().toLowerCase(Locale.ROOT);
	}
}

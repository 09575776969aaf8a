// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import java.util.Locale;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Comparator;

public class StandInComparator extends StandInDirectional implements Comparator {

	private Mode mode = Mode.COMPARE;

	public StandInComparator(Material material, Set<BlockFace> faces) {
		super(material, faces, BlockFace.NORTH);
	}

	@Override
	public Mode getMode() {
		return mode;
	}

	@Override
	public void setMode(Mode mode) {
		if(mode == null)
			throw new IllegalArgumentException("Mode cannot be null");
		this.mode = mode;
	}

	@Override
	protected String properties() {
		// Lists the facing and the mode; a real comparator's powered property is left out.
		return super.properties() + ",mode=" + mode.name().toLowerCase(Locale.ROOT);
	}
}

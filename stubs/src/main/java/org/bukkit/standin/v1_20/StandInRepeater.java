// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Repeater;

public class StandInRepeater extends StandInDirectional implements Repeater {

	private int delay = 1;

	public StandInRepeater(Material material, Set<BlockFace> faces) {
		super(material, faces, BlockFace.NORTH);
	}

	@Override
	public int getDelay() {
		return delay;
	}

	@Override
	public void setDelay(int delay) {
		if(delay < getMinimumDelay() || delay > getMaximumDelay())
			throw new IllegalArgumentException("Delay " + delay + " outside " + getMinimumDelay() + ".." + getMaximumDelay());
		this.delay = delay;
	}

	@Override
	public int getMinimumDelay() {
		return 1;
	}

	@Override
	public int getMaximumDelay() {
		return 4;
	}

	@Override
	protected String properties() {
		return "delay=" + delay + "," + super.properties();
	}
}

// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;

/**
 * A snapshot of a block: its type and block data when taken. {@link #update()} writes them back.
 */
public class StandInBlockState implements BlockState {

	protected final StandInBlock block;
	private Material type;
	private BlockData data;

	StandInBlockState(StandInBlock block) {
		this.block = block;
		this.type = block.getType();
		this.data = block.getBlockData();
	}

	/** A snapshot of the block, of the state class its type has. */
	static StandInBlockState of(StandInBlock block) {
		switch (block.getType()) {
		case CHEST:
			return new StandInChest(block);
		case DROPPER:
			return new StandInDropper(block);
		case DISPENSER:
			return new StandInDispenser(block);
		case HOPPER:
			return new StandInHopper(block);
		case FURNACE:
			return new StandInFurnace(block);
		case BLAST_FURNACE:
			return new StandInBlastFurnace(block);
		case SMOKER:
			return new StandInSmoker(block);
		default:
			return new StandInBlockState(block);
		}
	}

	@Override
	public Block getBlock() {
		return block;
	}

	@Override
	public Material getType() {
		return type;
	}

	@Override
	public BlockData getBlockData() {
		return data.clone();
	}

	@Override
	public Location getLocation() {
		return block.getLocation();
	}

	@Override
	public boolean update() {
		return update(false);
	}

	@Override
	public boolean update(boolean force) {
		if (block.getType() != type && !force) {
			return false;
		}
		block.setBlockData(data);
		writeBack();
		return true;
	}

	/** Writes the block entity's fields of the snapshot back to the block. */
	void writeBack() {
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" + block + "}";
	}
}

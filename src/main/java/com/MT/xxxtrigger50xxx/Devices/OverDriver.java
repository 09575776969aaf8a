/*
 * Gives a mover, and a device, directly in front of this dispenser a boost to its overdrive count
 * while the grid can pay this unit's idle power. Each action either pays that power and attaches
 * to whatever sits in the facing direction, or, when power is short, withdraws the boost. The two
 * transient fields record what is currently boosted, so each target gets +1 once on attaching and
 * -1 once on release. Cleanup applies the same release when the unit goes away.
 */
package com.MT.xxxtrigger50xxx.Devices;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Directional;

public class OverDriver extends Device {
	private static final long serialVersionUID = -3929401797254451315L;
	/**
	 * Mover this unit has already raised by one; non-null means that +1 is in effect and still has
	 * to be taken back. Transient, so it is not saved with the device and is found again by later
	 * actions.
	 */
	private transient Mover connectedMover = null;
	private transient Device connectedDevice;


	public OverDriver(Location loc) {
		super(loc);
		materialType = Material.DISPENSER;
		deviceName = "Overdriver";
		setActionTimer(1);
		setOpenable(true);
		setGridRange(0);
		setIdlePower(2);
		setStoreForm(false);
	}

	/**
	 * Reads the facing from the block's Directional data and checks the block next to it in that
	 * direction. Returns null when no mover is there; the cast relies on the block data being
	 * Directional.
	 */
	private Mover getConnectedMover() {
		Block block = getLocation().getBlock();
		Directional directional = (Directional) block.getBlockData();
		Location moverLoc = block.getRelative(directional.getFacing()).getLocation();
		if (Mover.isMover(moverLoc)) {
			return Mover.getMover(moverLoc);
		}
		return null;
	}
	
	/**
	 * Looks at the same neighbouring block as getConnectedMover, so one block that counts as both
	 * a mover and a device gets one increment from each path.
	 */
	private Device getConnectedDevice() {
		Block block = getLocation().getBlock();
		Directional directional = (Directional) block.getBlockData();
		Location deviceLocation = block.getRelative(directional.getFacing()).getLocation();
		if (Device.isDevice(deviceLocation)) {
			return Device.getDevice(deviceLocation);
		}
		return null;
	}
	
	@Override
	public ArrayList<String> stackDescription() {
		ArrayList<String> lore = new ArrayList<String>();
		lore.add("- This should be placed facing into a mover with a motor.");
		lore.add("- Doing so will overdrive it. This will increase belt speed.");
		lore.add("- A mover can be overdriven by 3 overdrivers max.");
		lore.add("- Some devices can be overdriven too");
		return lore;
	}

	@Override
	public void updateUI() {
	}

	/**
	 * Takes back this unit's share, so a mover at overdrive 3 goes to 2. Clearing the field keeps
	 * a second call from lowering it again.
	 */
	@Override
	public void cleanup() {
		if (connectedMover != null) {
			connectedMover.setOverDrive((connectedMover.getOverDrive() - 1));
			connectedMover = null;
		}
		if (connectedDevice != null) {
			connectedDevice.setOverDrive((connectedDevice.getOverDrive() - 1));
			connectedDevice = null;
		}
	}

	@Override
	public void action() {
			if (getGrid().hasPower(getIdlePower())) {
				getGrid().consumePower(this, getIdlePower());
				setConsumingPower(true);
				overDriveMover();
				overDriveDevice();
			} else {
				if (connectedMover != null) {
					connectedMover.setOverDrive((connectedMover.getOverDrive() - 1));
					connectedMover = null;
				}
				if (connectedDevice != null) {
					connectedDevice.setOverDrive((connectedDevice.getOverDrive() - 1));
					connectedDevice = null;
				}
			}
	}
	
	
	/**
	 * Attaches only when nothing is held yet, so the count rises once per attachment and not on
	 * every action. An attached mover is kept until it no longer reports itself as valid.
	 */
	private void overDriveMover() {
		Mover mover = getConnectedMover();
		if (connectedMover == null) {
			if (mover != null) {
				connectedMover = mover;
				connectedMover.setOverDrive(mover.getOverDrive() + 1);
			}
		} else {
			if (!connectedMover.isValidMover()) {
				connectedMover = null;
			}
		}
	}

	/**
	 * Same pattern for devices, except that a held device is let go once it reports itself
	 * removed.
	 */
	private void overDriveDevice() {
		Device device = getConnectedDevice();
		if (connectedDevice == null) {
			if (device != null) {
				connectedDevice = device;
				connectedDevice.setOverDrive(device.getOverDrive() + 1);
			}
		} else {
			if (connectedDevice.isRemoved()) {
				connectedDevice = null;
			}
		}
	}
	
}

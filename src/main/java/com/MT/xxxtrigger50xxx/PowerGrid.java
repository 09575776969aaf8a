package com.MT.xxxtrigger50xxx;

import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Battery2;
import com.MT.xxxtrigger50xxx.Devices.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * A grid of devices linked through their grid ranges. Every device joins a grid once a second in
 * Device.tickGrid, through a device of that grid in its reach. Generators add power, consumers draw
 * it, and the grid's batteries keep what is left over.
 *
 * new PowerGrid(null) is the free grid (MineMain.freePower) that every device reports while the
 * power system is off. It always has power and keeps no account of it.
 */
public class PowerGrid {
	
	private Device source; //The device that started the grid
	/**
	 * True only for the grid made with no source: it has no task and keeps no power account.
	 */
	private final boolean free;
	
	/**
	 * Every device of the grid, mapped to the device it joined through. The source maps to itself.
	 */
	public HashMap<Device,Device> deviceConnections = new HashMap<Device,Device>();
	
	private int power = 0; //Generated power not used yet
	private int generated = 0; //Added in the running second
	private int consumed = 0; //Drawn in the running second
	private int lastGenerate = 0;
	private int lastConsume = 0;
	
	private BukkitRunnable task = null;
	
	/**
	 * A null source makes the free grid, with no map entry and no running task.
	 */
	public PowerGrid(Device source) {
		this.source = source;
		this.free = source == null;
		if(!free) {
			deviceConnections.put(source, source);
			startTask();
		}
	}
	
	/**
	 * The grid's own second: power generated in the last second stays on the grid for its
	 * consumers, older power goes into the batteries and what they cannot hold is lost. The task
	 * ends once no device is left, and addDevice starts it again.
	 */
	private void startTask() {
		// Only one task runs per grid; addDevice calls this on every join.
		if(task != null) return;
		task = new BukkitRunnable() {
			@Override
			public void run() {
				tickPower();
			}
		};
		// The first run comes a tick early: the grid is made inside a device's second, and that
		// device's next action must fall in the grid's next second, not in its first one too.
		task.runTaskTimer(MineMain.getPlugin(), 19l, 20l);
	}
	
	private void tickPower() {
		prune();
		// The task cancels itself once the grid is empty and clears the field, so startTask can
		// run a new one.
		if(deviceConnections.isEmpty()) {
			task.cancel();
			task = null;
			return;
		}
		// With 10 generated each second and nothing drawn, the grid keeps 10 and the batteries
		// take the 10 left from the second before.
		int keep = Math.min(power, generated);
		int surplus = power - keep;
		power = keep;
		// Batteries are charged in the map's order, and what charge returns counts as stored.
		// Power no battery takes is lost.
		for(Battery2 battery : getBatteries()) {
			if(surplus <= 0) break;
			surplus -= battery.charge(surplus);
		}
		// The finished second's totals stay readable through getLastGenerate and getLastConsume,
		// and the counters start again at zero.
		lastGenerate = generated;
		lastConsume = consumed;
		generated = 0;
		consumed = 0;
	}
	
	/**
	 * Removed devices (broken, or their block changed) leave the grid here, as nothing else tells
	 * the grid about them.
	 */
	private void prune() {
		// A copy of the keys, as removeDevice changes the map during the loop.
		for(Device device : new ArrayList<Device>(deviceConnections.keySet())) {
			if(device.isRemoved()) {
				removeDevice(device);
			}
		}
	}
	
	public void addDevice(Device device, Device joinedThrough) {
		prune();
		deviceConnections.put(device, joinedThrough);
		if(!free) {
			startTask();
		}
	}
	
	public void removeDevice(Device device) {
		deviceConnections.remove(device);
		if(device == source) {
			// Once the source is gone it has also left the map, so every chain breaks there and no
			// device is connected any more.
			source = null;
		}
	}
	
	public boolean isGridSource(Device device) {
		// With no source, no device is the source, null included.
		return source != null && source == device;
	}
	
	/**
	 * A device is connected while the chain of devices it joined through leads back to the source,
	 * each link still on the grid and in reach (within the larger of the two grid ranges, as in
	 * Device.getNearbyDevices). The free grid holds every device while the power system is off.
	 */
	public boolean isConnected(Device device) {
		if(free) return !MineMain.usingPowerSystem();
		HashSet<Device> visited = new HashSet<Device>();
		Device current = device;
		while(current != source) {
			// The visited set stops a loop of links that never reaches the source.
			if(current.isRemoved() || !deviceConnections.containsKey(current) || !visited.add(current)) {
				return false;
			}
			Device link = deviceConnections.get(current);
			if(link == null || link.isRemoved() || !inReach(current, link)) {
				return false;
			}
			current = link;
		}
		// Only reached with a source set: without one, the loop ends only by returning false.
		return !source.isRemoved();
	}
	
	private boolean inReach(Device device, Device other) {
		int range = Math.max(device.getGridRange(), other.getGridRange());
		return TUMaths.getManhattanDistance(device.getLocation(), other.getLocation()) <= range;
	}
	
	public int gridSize() {
		prune();
		return deviceConnections.size();
	}
	
	public void addPower(Device device, int amount) {
		// lastGen is recorded even on the free grid.
		device.lastGen = amount;
		if(free) return;
		power += amount;
		generated += amount;
	}
	
	public boolean hasPower(int amount) {
		if(free) return true;
		// Stored battery power counts too, so a grid that generates nothing can still run.
		return power + batteryPower() >= amount;
	}
	
	/**
	 * Draws from the power on the grid first, then from the batteries. Callers check hasPower
	 * first; a draw larger than what is there takes what is there.
	 */
	public void consumePower(Device device, int amount) {
		// The device shows as consuming even on the free grid, where nothing is drawn.
		device.setConsumingPower(true);
		if(free) return;
		// With 3 on the grid, a draw of 10 and batteries giving 5: power drops to 0, needed ends
		// at 2, and 8 counts as consumed.
		int fromGrid = Math.min(power, amount);
		power -= fromGrid;
		int needed = amount - fromGrid;
		for(Battery2 battery : getBatteries()) {
			if(needed <= 0) break;
			needed -= battery.discharge(needed);
		}
		consumed += amount - needed;
	}
	
	private ArrayList<Battery2> getBatteries() {
		ArrayList<Battery2> list = new ArrayList<Battery2>();
		for(Device device : deviceConnections.keySet()) {
			// Removed batteries that are not pruned yet are skipped.
			if(device instanceof Battery2 && !device.isRemoved()) {
				list.add((Battery2) device);
			}
		}
		return list;
	}
	
	public int batteryPower() {
		int stored = 0;
		for(Battery2 battery : getBatteries()) {
			stored += battery.getStored();
		}
		return stored;
	}
	
	public int batteryMaxCapacity() {
		int capacity = 0;
		for(Battery2 battery : getBatteries()) {
			capacity += battery.getCapacity();
		}
		return capacity;
	}
	
	public int getPower() {
		return power;
	}
	
	public int getLastGenerate() {
		return lastGenerate;
	}
	
	public int getLastConsume() {
		return lastConsume;
	}
}

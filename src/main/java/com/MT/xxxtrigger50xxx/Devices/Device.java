/*
 * Base for blocks that run a repeating task, kept in a static map keyed by block location and
 * persisted through Saveable. Construction or loading registers a device, and compute starts a
 * once-per-second task that checks the block still matches materialType, draws idle power, rejoins
 * the largest reachable PowerGrid, counts down to the subclass's action and redraws the inventory
 * while it is viewed. Subclasses supply stackDescription, updateUI and action, and configure
 * slots, power, liquids and timers through the setters. storeAll and recreateAll swap each device
 * block for a chest holding its inventory and back again.
 */
package com.MT.xxxtrigger50xxx.Devices;

import com.MT.triggersUtility.Saveable;
import com.MT.triggersUtility.TUInterface.TUInventory;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.PowerGrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public abstract class Device extends Saveable{ //Use this to store all Industrial/mining devices
	
	private static final long serialVersionUID = -8432590091722449941L;
	
	protected Material materialType = Material.CRAFTING_TABLE;
	protected String deviceName = "Device";
	/**
	 * Kept as a string from TUMaths.locationString; getLocation turns it back into a Location once
	 * and caches it.
	 */
	private String location; //Stored Location
	
	/**
	 * "None" means no problem. compute sets and clears only "Not Enough Power" itself, and
	 * createInfoIcon shows any other value in red.
	 */
	private String failReason = "None";
	
	/**
	 * Slot indices into inv. Every reader loops over a copy of the list rather than the list
	 * itself.
	 */
	private ArrayList<Integer> inputSlotNumbers = new ArrayList<Integer>();
	private ArrayList<Integer> outputSlotNumbers = new ArrayList<Integer>();
	private ArrayList<Integer> clickableSlots = new ArrayList<Integer>();
	
	private int uiSize = 3; // Inventory size passed to TUInventory
	
	private int idlePower = 0;
	private int actionPower = 0;
	
	private int powerGen = 0; //Could this device be used as a power source?
	public int lastGen = 0;
	
	private boolean removed = false;
	private boolean useUI = false;
	private boolean allowOpen = false;
	private boolean powered = false;
	/**
	 * When true, each redraw clears the whole inventory before updateUI repaints it.
	 */
	private boolean refreshInv;
	private boolean needsPower  = false;
	private boolean producingPower  = false;
	private boolean consumingPower  = false;
	
	private int gridRange = 0;
	/**
	 * Transient, so a deserialized device starts with no grid and tickGrid attaches one on its
	 * first tick.
	 */
	private transient PowerGrid powerGrid = null; //Which grid this machine connects to
	
	/**
	 * When false, storeAll and recreateAll leave this device's block untouched.
	 */
	private boolean storeForm = true;
	/**
	 * BlockFace name saved by storePhysicalForm so that recreatePhysicalForm can turn the restored
	 * block the same way.
	 */
	private String facing = null;
	
	/**
	 * Seconds between action calls; 0 means compute never calls action. timer holds the seconds
	 * left in the current countdown.
	 */
	private int actionTimer = 0;
	private int timer = TUMaths.rollRange(0, actionTimer);
	
	/**
	 * Forces one UI draw even with no viewers, so the inventory is filled before anyone opens it;
	 * onCreate sets it again after a load.
	 */
	private transient boolean firstRender = true;
	
	private transient Location cachedLocation = null;
	
	public transient Inventory inv = null;
	
	public static enum LiquidType {
		WATER, OIL, STEAM, HEAVYOIL, LIGHTOIL, PETROL;
	}
	
	/**
	 * Registry of live devices. The compute task, the nearby searches and the inventory lookup all
	 * read a copy of its values.
	 */
	private static HashMap<Location,Device> allDevices = new HashMap<Location,Device>();
	
	/**
	 * Devices are special blocks that run a routine task.
	 *
	 * @param loc The location of the device block; null disables saving
	 */
	
	public Device(Location loc) {
		super("Device Data", TUMaths.locationString(loc,"UTILITY").replace("/", "=="));
		// A null location gives a device that is never registered or saved and is marked for
		// deletion.
		if(loc != null) {
			this.location = TUMaths.locationString(loc);
			addDevice(this);
		}else {
			this.setSave(false);
			this.setDelete(true);
		}
	}
	
	@Override
	public void onCreate(boolean newFile) {
		firstRender = true;
		// Only a device loaded from an existing file is started here, after 100 ticks (five
		// seconds at 20 ticks per second), with overdrive reset to 0; a new file leaves starting
		// compute to the caller.
		if(!newFile) {
			addDevice(this);
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
				@Override
				public void run() {
					setOverDrive(0);
					compute();
				} 
			}, 100l);
		}
	}
	
	/**
	 * Initiate the devices routine task cycle
	 */
	
	public void compute() {
		// inv is transient, so a loaded device has none until it is rebuilt here.
		if(inv == null) {
			recreateInv();
		}
		// Runs every 20 ticks, which is why actionTimer and the info icon count in seconds.
		new BukkitRunnable() {
			@Override
			public void run() {
				// Set by removeDevice, so the task ends on the tick after removal.
				if(removed) {
					this.cancel();
					return;
				}
				// Only while a player is within 64 blocks does the task read the block type; the
				// same flag gates visualUpdate and the smoke particles.
				boolean rendered = TUMaths.isPlayerNearby(getLocation(), 64);
				if(rendered) {
					if(materialType != null) {
						// The block no longer matches this device, for example after being broken
						// or replaced, so it is cleaned up and unregistered. The return skips the
						// rest of this tick, and the next tick cancels the task.
						if(!materialType.equals(getLocation().getBlock().getType())) {
							cleanup();
							removeDevice();
							return;
						}
					}
				}
				// powered ends false only when the power system is on, the device needs power,
				// idlePower is above 0 and the grid is missing or short. For example, with
				// idlePower 5 and a grid whose hasPower(5) is false, the device is unpowered and
				// its fail reason becomes "Not Enough Power".
				if(MineMain.usingPowerSystem()) {
					if(isNeedsPower()) {
						powered = false;
						if(getIdlePower() > 0) {
							if(getGrid() != null) {
								if(getGrid().hasPower(getIdlePower())) {
									getGrid().consumePower(Device.this,getIdlePower());
									powered = true;
								}
							}
						}else {
							powered = true;
						}
					}else {
						powered = true;
					}
				}else {
					powered = true;
				}
				if(!powered) {
					failReason = "Not Enough Power";
				}else {
					// Only the power reason is cleared here, so a reason set by a subclass
					// survives a powered tick.
					if(failReason.equals("Not Enough Power")) {
						failReason = "None";
					}
				}
				tickGrid(); // Handle connected Power Grid
				visualUpdate(rendered);
				// Cleared every tick before action may run, so it only reflects the current tick.
				setConsumingPower(false);
				// Example: with actionTimer 5, timer runs 5,4,3,2,1; at 0 it resets to 5 and
				// action runs, so action fires every fifth second. action runs whether or not the
				// device is powered, so subclasses must check isPowered themselves.
				if(!(actionTimer == 0)) {
					timer--;
					if(timer <= 0) {
						timer = actionTimer;
						if(rendered) {
							if(!isPowered()) {
								if(TUMaths.isPlayerNearby(getLocation(), 32)) {
									spawnInactiveParticles();
								}
							}
						}
						// A powered action starts with failReason cleared, so a reason from the
						// previous action does not stick.
						if(isPowered()) {
							failReason = "None";
						}
						action();
					}
				}
				updateInventoryView();
			}
		}.runTaskTimer(MineMain.getPlugin(), 0l, 20l);
	}
	
	private void updateInventoryView() {
		// Redraws only while someone has the inventory open or on the first pass.
		if(getInventory().getViewers().size() > 0 || firstRender) {
			if(isRefreshInv()) {
				inv.clear();
			}
			updateUI();
			firstRender = false;
		}
	}
	
	private void recreateInv() {
		inv = TUInventory.createInventory(ChatColor.GOLD + "" +  ChatColor.BOLD + deviceName, uiSize, deviceName);
	}
	
	/**
	 * Picks the largest grid among nearby devices that still count as connected to it. The search
	 * usually includes this device, since its distance to itself is 0. It then decides whether to
	 * leave its current grid and, if it has none, joins the best one or starts its own.
	 */
	private void tickGrid() {
		PowerGrid bestGrid = null;
		Device bestDevice = null;
		for(Device localDevice : getNearbyDevices()) { //Find Largest Grid that device is connected to
			if(localDevice.getGrid() != null && localDevice.getGrid().isConnected(localDevice)) {//Ignore null grids and grids the device is cut off from (its own old grid included)
				if(bestGrid == null) { //For the first run-through
					bestGrid = localDevice.getGrid();
					bestDevice = localDevice;
					continue;
				}
				// Strictly larger only, so on a tie the first grid met in the set's iteration
				// order wins.
				if(localDevice.getGrid().gridSize() > bestGrid.gridSize()) {//If found larger connection
					bestGrid = localDevice.getGrid();
					bestDevice = localDevice;
				}
			}
		}
		
		// A non-source device leaves a grid that no longer reaches it. A source device leaves its
		// own grid only for a strictly larger reachable one: a source grid of size 3 next to one
		// of size 7 is left, and the device joins the larger grid below.
		if(powerGrid != null) { // Device Grid switching logic
			if(!powerGrid.isGridSource(this)) {
				if(!powerGrid.isConnected(this)) { //If grid is no longer connected
					powerGrid.removeDevice(this);
					powerGrid = null;
				}
			}else { //If this DEVICE is a source of a grid
				if(powerGrid.gridSize() < bestGrid.gridSize()) {
					powerGrid.removeDevice(this); //If current grid is smaller than another connecting
					powerGrid = null;
				}
			}
		}
		
		if(powerGrid == null) { // Grid re-attaching logic
			if(bestGrid != null) { //If found connecting grid of any size
				powerGrid = bestGrid;
				// bestDevice is the neighbour through which the grid was found and is passed along
				// as the connection point.
				powerGrid.addDevice(this,bestDevice); //join largest connecting grid 
			}else { //Create own grid
				// No reachable grid, so a new PowerGrid is built with this device passed in.
				powerGrid = new PowerGrid(this);
			}
		}
	}
	
	public abstract ArrayList<String> stackDescription(); //Lore lines for the device item

	public abstract void updateUI(); //Handle UI icons
	
	public abstract void action(); //Actual routine task
	
	public void visualUpdate(boolean rendered) {};
	
	public void cleanup() {}; //Called before removing or storing the device
	
	/**
	 * Returns a clone so callers can shift it, as spawnInactiveParticles does, without moving the
	 * cached value.
	 */
	public Location getLocation() {
		if(cachedLocation == null) {
			cachedLocation = TUMaths.getStringLocation(location);
		}
		return cachedLocation.clone();
	}

	public Inventory getInventory() {
		if(inv == null) {
			recreateInv();
		}
		return inv;
	}
	
	public void setInputSlots(ArrayList<Integer> input) {
		inputSlotNumbers = input;
	}
	
	public ArrayList<Integer> getInputSlots() {
		return inputSlotNumbers;
	}
	
	public void setOutputSlots(ArrayList<Integer> output) {
		outputSlotNumbers = output;
	}
	
	public void setClickableSlots(ArrayList<Integer> slots) {
		clickableSlots = slots;
	}
	
	/**
	 * Copies of the non-empty input stacks, so changing them leaves the inventory as it is;
	 * getInputItems returns the real stacks instead.
	 */
	public ArrayList<ItemStack> getInputItemsAsClones(){
		ArrayList<ItemStack> list = new ArrayList<ItemStack>();
		Inventory inv = getInventory();
		for(int i : new ArrayList<Integer>(inputSlotNumbers)) {
			if(TUItems.isValid(inv.getItem(i))) {
				list.add(inv.getItem(i).clone());
			}
		}
		return new ArrayList<ItemStack>(list);
	}
	
	public ArrayList<ItemStack> getInputItems(){ //Returns the live stacks, not clones
		ArrayList<ItemStack> list = new ArrayList<ItemStack>();
		Inventory inv = getInventory();
		for(int i : new ArrayList<Integer>(inputSlotNumbers)) {
			if(TUItems.isValid(inv.getItem(i))) {
				list.add(inv.getItem(i));
			}
		}
		return new ArrayList<ItemStack>(list);
	}
	
	/**
	 * First empty output slot in list order, or -1 when every output slot holds an item.
	 */
	public int getOutputSlot() { //Get an empty slot number
		for(int i : new ArrayList<Integer>(outputSlotNumbers)) {
			if(!TUItems.isValid(this.getInventory().getItem(i))) {
				return i;
			}
		}
		return -1;
	}
	
	public int openSlotCount() { //Get number of empty Output Slots
		int n = 0;
		for(int i : new ArrayList<Integer>(outputSlotNumbers)) {
			if(!TUItems.isValid(this.getInventory().getItem(i))) {
				n++;
			}
		}
		return n;
	}
	
	/**
	 * Returns the real stacks in non-null, non-air output slots, not copies.
	 */
	public ArrayList<ItemStack> getOutputItems(){
		ArrayList<ItemStack> list = new ArrayList<ItemStack>();
		for(int i : new ArrayList<Integer>(outputSlotNumbers)) {
			if(!(this.getInventory().getItem(i) == null)) {
				if(!this.getInventory().getItem(i).getType().equals(Material.AIR)) {
					list.add(getInventory().getItem(i));
				}
			}
		}
		return list;
	}
	
	/**
	 * Empties the first non-empty output slot in list order and returns the stack that was there,
	 * or null when all are empty; the item argument is not consulted.
	 */
	public ItemStack removeOutputItem(ItemStack item) {
		for(int i : new ArrayList<Integer>(outputSlotNumbers)) {
			if(this.getInventory().getItem(i) != null && !this.getInventory().getItem(i).getType().equals(Material.AIR)) {
				ItemStack it = getInventory().getItem(i);
				this.getInventory().setItem(i, new ItemStack(Material.AIR));
				return it;
			}
		}
		return null;
	}

	public boolean isRemoved() {
		return removed;
	}
	
	/**
	 * Unregisters, deletes the save file, calls Saveable.remove and then sets removed so the
	 * running compute task stops on its next tick.
	 */
	public void removeDevice(){
		allDevices.remove(getLocation());
		getFile().delete();
		remove();
		removed = true;
	}
	
	public boolean isClickableSlot(int slot) {
		for(int i : new ArrayList<Integer>(clickableSlots)) {
			if(i == slot) {
				return true;
			}
		}
		return false;
	}

	public String getFailReason() {
		return failReason;
	}

	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}

	/**
	 * Expects the block to be the chest left by storePhysicalForm: copies its non-null stacks into
	 * a fresh inventory, puts materialType back and restores the saved facing on directional
	 * blocks. If the block is anything but a chest, the device is removed instead.
	 */
	public void recreatePhysicalForm(){
		if(isStoreForm()) {
			if(getLocation().getBlock().getType().equals(Material.CHEST)) {
				Chest chest = (Chest) getLocation().getBlock().getState();
				chest.setCustomName(ChatColor.GOLD + "" + ChatColor.BOLD + deviceName);
				inv  = TUInventory.createInventory(ChatColor.GOLD + "" +  ChatColor.BOLD + deviceName, uiSize, deviceName);
		    	for(int i = 0; i < chest.getInventory().getSize(); i++) {
			    	if(!(chest.getInventory().getItem(i)==null)) {
			    	inv.setItem(i, chest.getInventory().getItem(i));
			    	}
			    }
				getLocation().getBlock().setType(materialType);
				
				BlockData origdata = getLocation().getBlock().getBlockData();
				if(origdata instanceof Directional) {
					Directional directional = (Directional) origdata;
					
					directional.setFacing(BlockFace.valueOf(facing));
					
					getLocation().getBlock().setBlockData(directional);
					
					getLocation().getBlock().getState().update();
				}
			}else {
				removeDevice();
			}
		}
	}

	/**
	 * Records the facing of a directional block, replaces the block with a chest and copies the
	 * whole device inventory into it; recreatePhysicalForm reverses this.
	 */
	public void storePhysicalForm() {
		if(isStoreForm()) {
			BlockData data = getLocation().getBlock().getBlockData();
			if(data instanceof Directional) {
				Directional directional = (Directional) data;
				BlockFace face = directional.getFacing();
				facing = face.toString();
			}
			
			getLocation().getBlock().setType(Material.CHEST);
			Chest chest = (Chest) getLocation().getBlock().getState();
			chest.getInventory().setContents(getInventory().getContents());
		}
	}
	
	/**
	 * Also restarts the countdown, so the next action comes a full period later.
	 */
	public void setActionTimer(int timer) { //In seconds
		this.actionTimer = timer;
		this.timer = timer;
	}
	
	public int getActionTimer() {
		return actionTimer;
	}
	
	public int getCurrentTimer() {
		return timer;
	}
	
	public static HashSet<Device> getDevices(){
		return new HashSet<Device>(allDevices.values());
	}
	
	/**
	 * Exact match on deviceName, including case.
	 */
	public static ArrayList<Device> getDevices(String name){
		ArrayList<Device> list = new ArrayList<Device>();
		for(Device d : getDevices()) {
			if(d.deviceName.equals(name)) {
				list.add(d);
			}
		}
		return list;
	}
	
	/**
	 * A device is included when the distance is within either device's grid range, so the larger
	 * range decides. Example: this range 2, other range 5, Manhattan distance 4, so it is included
	 * through the other's range.
	 */
	public ArrayList<Device> getNearbyDevices(){ //Find all nearby, grid connections
		ArrayList<Device> list = new ArrayList<Device>();
		for(Device localDevice : getDevices()) {
			if(TUMaths.getManhattanDistance(localDevice.getLocation(),getLocation()) <= localDevice.getGridRange()) {
				list.add(localDevice);
				continue;
			}
			if(TUMaths.getManhattanDistance(localDevice.getLocation(),getLocation()) > getGridRange()) {
				continue;
			}
			list.add(localDevice);
		}
		return list;
	}
	
	/**
	 * Uses only the given range around loc.
	 */
	public static ArrayList<Device> getNearbyDevices(Location loc, int range){ //Find all nearby, grid connections
		ArrayList<Device> list = new ArrayList<Device>();
		for(Device localDevice : getDevices()) {
			if(TUMaths.getManhattanDistance(loc,localDevice.getLocation()) <= range) {
				list.add(localDevice);
			}
		}
		return list;
	}
	
	/**
	 * The first device registered at a location is kept; a later one at the same spot is not
	 * stored.
	 */
	private static void addDevice(Device d) {
		if(!allDevices.containsKey(d.getLocation())){
			allDevices.put(d.getLocation(), d);
		}
	}
	
	public static boolean isDevice(Location loc){
		return allDevices.containsKey(loc);
	}
	
	public static Device getDevice(Location loc) {
		if(allDevices.containsKey(loc)) {
			return allDevices.get(loc);
		}
		return null;
	}
	
	/**
	 * Linear scan over all devices; calling getInventory also builds an inventory for any device
	 * that lacked one.
	 */
	public static Device getDevice(Inventory inv) {
		for(Device device : getDevices()) {
			if(device.getInventory().equals(inv)) {
				return device;
			}
		}
		return null;
	}
	
	public static void recreateAll() {
		for(Device d : getDevices()) {
			d.recreatePhysicalForm();
		}
	}
	
	/**
	 * cleanup runs before each device is turned into a chest.
	 */
	public static void storeAll() {
		for(Device d : getDevices()) {
			d.cleanup();
			d.storePhysicalForm();
		}
	}
	
	/**
	 * Item name is industrialColor plus bold plus deviceName, which is the exact name
	 * isDeviceStack looks for; each stackDescription line is added as lore in descColor.
	 */
	public ItemStack getDeviceStack() {
		ItemStack item = TUItems.createItem(materialType, MineItems.industrialColor +""+ ChatColor.BOLD+ deviceName, null);
		MineItems.addDesc(item, this);
		for(String s : new ArrayList<String>(stackDescription())) {
			TUItems.addLore(item, MineItems.descColor + s);
		}
		return item;
	}
	
	/**
	 * Needs both the exact formatted name built by getDeviceStack and a lore line reading
	 * "Industrial Device".
	 */
	public static boolean isDeviceStack(ItemStack item, String deviceName) {
		if(!(item == null)) {
			if(TUItems.hasName(item, MineItems.industrialColor +""+ ChatColor.BOLD + deviceName,false,false)) {
				if(TUItems.hasLoreLineNoColor(item,"Industrial Device")) {
					return true;
				}

			}
		}
		return false;
	}

	public boolean isUseUI() {
		return useUI;
	}

	public void setUseUI(boolean useUI) {
		this.useUI = useUI;
	}

	public boolean isOpenable() {
		return allowOpen;
	}

	public void setOpenable(boolean allowOpen) {
		this.allowOpen = allowOpen;
	}

	public int getIdlePower() {
		return idlePower;
	}

	/**
	 * A positive value turns needsPower on; zero or less leaves needsPower as it was.
	 */
	public void setIdlePower(int idlePower) {
		if(idlePower > 0) {
			this.setNeedsPower(true);
		}
		this.idlePower = idlePower;
	}

	public boolean isPowered() {
		return powered;
	}

	public void setPowered(boolean powered) {
		this.powered = powered;
	}
	
	public int getGridRange() {
		return gridRange;
	}

	public void setGridRange(int gridRange) {
		this.gridRange = gridRange;
	}

	/**
	 * With the power system off every device gets the shared MineMain.freePower grid, never null.
	 */
	public PowerGrid getGrid() {
		if(!MineMain.usingPowerSystem()) return MineMain.freePower;
		return powerGrid;
	}

	public boolean isRefreshInv() {
		return refreshInv;
	}

	public void setRefreshInv(boolean refreshInv) {
		this.refreshInv = refreshInv;
	}

	public boolean isNeedsPower() {
		return needsPower;
	}

	public void setNeedsPower(boolean needsPower) {
		this.needsPower = needsPower;
	}

	public boolean isStoreForm() {
		return storeForm;
	}

	public void setStoreForm(boolean storeForm) {
		this.storeForm = storeForm;
	}
	
	/**
	 * Lays out three rows: slots 0-8 are inputs, 18-26 outputs, both clickable (18 slots in all);
	 * the middle row 9-17 is left for useAutoUI to fill.
	 */
	public void useAutoSlots() {
		ArrayList<Integer> clickableAuto = new ArrayList<Integer>();
		ArrayList<Integer> inputs = new ArrayList<Integer>();
		for(int i = 0; i <= 8; i++) {
			clickableAuto.add(i);
			inputs.add(i);
			clickableAuto.add(i+18);
		}
		setClickableSlots(clickableAuto);
		
		ArrayList<Integer> outputs = new ArrayList<Integer>();
		for(int i = 18; i <= 26; i++) {
			outputs.add(i);
		}
		setOutputSlots(outputs);
		setInputSlots(inputs);
		
		setUsingAutoUI(true);
	}
	
	/**
	 * Fills the middle row with blank panes and then puts the info icon over slot 13, the centre
	 * of that row.
	 */
	public void useAutoUI() {
		for(int i = 9; i <= 17; i++) {
			getInventory().setItem(i, TUItems.createItem(Material.ORANGE_STAINED_GLASS_PANE, " ", null));
		}
		getInventory().setItem(13, createInfoIcon());
	}

	public int getActionPower() {
		return actionPower;
	}

	public void setActionPower(int actionPower) {
		if(actionPower > 0) {
			this.setNeedsPower(true);
		}
		this.actionPower = actionPower;
	}
	
	/**
	 * Power lines appear only when the power system is on. Grid power is the grid's own power plus
	 * its battery power, and any fail reason other than "None" is added last, before the
	 * subclass's extraInfoLore lines.
	 */
	public ItemStack createInfoIcon() {
		ArrayList<String> lore = new ArrayList<String>();
		if(MineMain.usingPowerSystem()) {
			lore.add(ChatColor.GOLD+ "Action Time: " + ChatColor.WHITE + getActionTimer() + "s");
			lore.add(ChatColor.GOLD+ "Time Left: " + ChatColor.WHITE + getCurrentTimer() + "s");
			lore.add(ChatColor.GOLD+ "Idle Power Usage: " + ChatColor.WHITE + getIdlePower());
			lore.add(ChatColor.GOLD+ "Active Power Usage: " + ChatColor.WHITE + getActionPower());
			lore.add(ChatColor.GOLD+ "Grid Connected: " + ChatColor.WHITE + (getGrid() != null));
			if(getGrid() != null) {
				int connections = getGrid().deviceConnections.size();
				lore.add(ChatColor.GOLD+ "Grid Connections: " + ChatColor.WHITE + connections);
				int power = getGrid().getPower()+getGrid().batteryPower();
				lore.add(ChatColor.GOLD+ "Grid Power: " + ChatColor.WHITE + power);
			}
			if(!failReason.equals("None")) {
				lore.add(ChatColor.RED + "- " + failReason);
			}
		}
		for(String s : extraInfoLore()) {
			lore.add(s);
		}
		return TUItems.createItem(Material.REDSTONE_LAMP, ChatColor.WHITE + "" + ChatColor.BOLD + "Device Information", lore);
	}
	
	public ArrayList<String> extraInfoLore(){ // To be overriden
		return new ArrayList<String>();
	}

	public int getPowerGen() {
		return powerGen;
	}

	public void setPowerGen(int powerGen) {
		this.powerGen = powerGen;
	}

	public boolean isProducingPower() {
		return producingPower;
	}

	public void setProducingPower(boolean producingPower) {
		this.producingPower = producingPower;
	}

	public boolean isConsumingPower() {
		return consumingPower;
	}

	public void setConsumingPower(boolean consumingPower) {
		this.consumingPower = consumingPower;
	}

	public String getName() {
		return deviceName;
	}
	
	/**
	 * Three puffs 10 ticks apart that share one Location, so each step rises 0.33 further: about
	 * 1.33, 1.66 and 1.99 blocks above the block's base.
	 */
	public void spawnInactiveParticles() {
		Location loc = getLocation();
		loc.add(0.5,1,0.5);
		for(int i = 0; i < 3; i++) {
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
				@Override
				public void run() {
					loc.add(0,0.33,0);
					loc.getWorld().spawnParticle(Particle.WHITE_SMOKE, loc, 1, 0, 0, 0, 0.00001);
				} 
			}, 10l*i);
		}
	}

	public boolean isUsingAutoUI() {
		return usingAutoUI;
	}

	public void setUsingAutoUI(boolean usingAutoUI) {
		this.usingAutoUI = usingAutoUI;
	}
	
	/**
	 * Set by useAutoSlots.
	 */
	private boolean usingAutoUI;
	
	/**
	 * A key in storedLiquids marks a liquid type the device accepts; maxLiquids holds the cap for
	 * each type.
	 */
	private HashMap<LiquidType,Integer> storedLiquids = new HashMap<LiquidType,Integer>();
	private HashMap<LiquidType,Integer> maxLiquids = new HashMap<LiquidType,Integer>();
	
	public ArrayList<LiquidType> getLiquidTypes(){
		return new ArrayList<LiquidType>(storedLiquids.keySet());
	}
	
	public void addLiquidType(LiquidType type,int maxLiquid) {
		storedLiquids.put(type, 0);
		maxLiquids.put(type, maxLiquid);
	}
	
	
	public int getStoredLiquid(LiquidType type) {
		if(storedLiquids.containsKey(type)) {
			return storedLiquids.get(type);
		}
		return 0;
	}

	/**
	 * Clamps the stored amount to the range 0 to max. Example: max 100 and stored 90; adding 30
	 * gives 120, stored as 100, while removing 150 from 90 gives -60, stored as 0.
	 */
	public void setStoredLiquid(LiquidType type,int to) {
		if(to <= getMaxLiquid(type)) {
			if(to < 0) {
				storedLiquids.put(type, 0);
				return;
			}
			storedLiquids.put(type, to);
			return;
		}
		storedLiquids.put(type, getMaxLiquid(type));
	}
	
	public int getMaxLiquid(LiquidType type) {
		return maxLiquids.get(type);
	}
	
	public void setMaxLiquid(LiquidType type,int max) {
		maxLiquids.put(type, max);
	}
	
	public void addLiquid(LiquidType type,int amount) {
		int stored = getStoredLiquid(type);
		stored += amount;
		setStoredLiquid(type,stored);
	}

	public void removeLiquid(LiquidType type,int amount) {
		int stored = getStoredLiquid(type);
		stored -= amount;
		setStoredLiquid(type,stored);
	}
	
	/**
	 * A type the device doesn't hold reads as 0, so this is true for it only when amount is 0 or
	 * less.
	 */
	public boolean hasLiquid(LiquidType type,int amount) {
		int stored = getStoredLiquid(type);
		if(stored >= amount) {
			return true;
		}
		return false;
	}
	
	public boolean acceptsLiquid(LiquidType type) {
		return storedLiquids.containsKey(type);
	}
	
	private int overDrive = 0;

	/**
	 * Caps overdrive at 3 for use; the raw value is kept, so an overdrive of 5 acts as 3.
	 */
	public int getEffectiveDrive() {
		int val = getOverDrive();
		if(val > 3) val = 3;
		return val;
	}
	
	public int getOverDrive() {
		return overDrive;
	}

	public void setOverDrive(int overDrive) {
		this.overDrive = overDrive;
	}
	
	/**
	 * Drops the real input and output stacks at the block; the slots are not cleared.
	 */
	public void dropInventory() {
		World world = getLocation().getWorld();
		Location loc = getLocation();
		for(ItemStack stack : getInputItems()) {
			world.dropItemNaturally(loc, stack);
		}
		for(ItemStack stack : getOutputItems()) {
			world.dropItemNaturally(loc, stack);
		}
	}
}

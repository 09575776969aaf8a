package com.MT.xxxtrigger50xxx.Devices;

import com.MT.triggersUtility.Saveable;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.MineUtil;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Dropper;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Comparator;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Mover is an inventory manager that is intended to move items from or to
 * entities with inventories.
 */
public class Mover extends Saveable {
	private static final long serialVersionUID = 1048950112437837861L;

	// The location in string of the mover.
	private String location;
	
	// Toggled after each moved item and passed on to the output.
	public boolean beltToggle = false;
	
	// Cached lookups
	public transient MoverInput cachedIn = null;
	public transient MoverOutput cachedOut = null;
	private transient Location cacheLocation;
	private transient Location cachedInputLocation = null;
	private transient Location cachedOutputLocation = null;
	private transient BlockFace cachedFacing = null;
	public transient ArrayList<ItemStack> cachedFilters;
	public transient ArrayList<Belt> fullBelts = new ArrayList<Belt>();
	
	// Amount of extra move cycles per second
	private int overDrive = 0;
	
	// A list of all movers.
	private static ArrayList<Mover> allMovers = new ArrayList<Mover>();
	
	/**
	 * Creates a mover at a specific location. The location must contain
	 * a dropper block.
	 * @param loc The location where the mover is created.
	 */
	public Mover(Location loc) {
		// The save key is the location string with every "/" replaced by "==". The plain string is
		// kept in location for rebuilding the Location.
		super("Server Data", TUMaths.locationString(loc).replace("/", "=="));
		this.location = TUMaths.locationString(loc);
		Mover.addMover(this);
		if(hasBeltMotor()) {
			buildFullBelt();
		}
	}
	
	/**
	 * Continually computes the mover until it breaks.
	 */
	public void compute() {
		if(!validCheck()) {
			return;
		}
		
		// Runs at once, then every 20 ticks. Each run does one move plus getEffectiveDrive()
		// delayed extra moves.
		new BukkitRunnable() {
		@Override
			public void run() {        	
	        	if(!validCheck()) {
	        		this.cancel();
	        		return;
	        	}
	        	
	        	// Once removeMover has taken this mover out of the static list, the timer cancels
	        	// itself on its next run.
	        	if(Mover.isMover(getLocation())) {
	        		moveItems();
	        		for(int i = 0; i < getEffectiveDrive(); i++) {
	        			// Spreads the extra cycles evenly over the 20-tick period: with an
	        			// effective drive of 3 the delay is 20/4 = 5, so extra moves run at ticks
	        			// 5, 10 and 15. With drive 0 the loop never runs. The cap of 3 in
	        			// getEffectiveDrive keeps the delay at 5 ticks or more.
	        			long delay = 20/(getEffectiveDrive()+1);
	        			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(),
	        					new Runnable() {
	        						public void run() {
	        							moveItems();
	        						}       					
	        					}, delay*(i+1));
	        		}
	        	} else {
	        		this.cancel();
	        	}
		
			}
        }.runTaskTimer(MineMain.getPlugin(), 0, 20L);   
	}
	
	/**
	 * Verifies a mover is still valid and removes it if not.
	 */
	public boolean validCheck() {
		if(!isValidMover()) {
			removeMover();
			return false;
		}
		return true;
	}
	
	/** 
	 * Checks that the dropper still exists in the world.
	 * @return True if the dropper is still there.
	 */
	public boolean isValidMover() {
		if(getLocation() == null || !getLocation().getBlock().getType().equals(Material.DROPPER)) {
			return false;
		}	
		return true;
	}
	
	/** 
	 * Moves items between input and output.
	 */
	public void moveItems() {
		if(cachedIn == null) {
			cachedIn = new MoverInput(this);
		}
		if(cachedOut == null) {
			cachedOut = new MoverOutput(this);
		}	
		
		// Items are moved one at a time.
		MoverInput in = cachedIn;
		MoverOutput out = cachedOut;
		if(in.getType() == null || out.getType() == null) {
			return;
		}
		ArrayList<ItemStack> ins = in.getStacks();
		for(ItemStack stack : ins) {
			if(stack == null) {continue;}
			int tries = 1;
			// A lone stack of more than one item going onto a belt may move two items per cycle.
			// Every other case moves one.
			if(ins.size() == 1 && ins.get(0).getAmount() > 1) {
				if(out.getType().equals(MoverIOCenter.DeviceIOType.BELT)) {
					tries = 2;
				}
			}
			// A comparator in subtract mode overrides the belt bonus, so only one item is tried
			// per stack.
			if(isAlternateMotor()) {
				tries = 1;
			}
			for(int i = tries; i > 0; i--) {
					// Space is checked before removal, so an item is never taken from the input
					// without a place to put it.
					if(!out.hasSpace(stack, 1)) {
						break;
					}
					in.removeStack(stack, 1);
					out.addStack(stack, this.beltToggle);
					// Flips after every moved item, so consecutive items get alternating toggle
					// values at the output.
					beltToggle = !beltToggle;
					this.getLocation().getWorld().playSound(this.getLocation(), Sound.BLOCK_PISTON_EXTEND, 0.1f, 1f);
					// Unless a belt is on either side, at most one item per stack moves each
					// cycle, even when tries is 2.
					if(!out.getType().equals(MoverIOCenter.DeviceIOType.BELT) && !in.getType().equals(MoverIOCenter.DeviceIOType.BELT)) {
						break;
					}
			}
		}
		
	}
	
	/** 
	 * @return The location of the mover.
	 */
	public Location getLocation() {
		// Parsed once and cached. The field is transient, so it is rebuilt from the string after
		// loading.
		if(cacheLocation == null) {
			cacheLocation = TUMaths.getStringLocation(location);
		}
		return cacheLocation;
	}
	
	/** 
	 * @return A location of the block behind the mover.
	 */
	public Location getInputLocation() {		
		// Cached on first use and never refreshed. Turning the dropper afterwards keeps the old
		// input block. The cast requires the block to still be a dropper.
		if(cachedInputLocation != null) {
			return cachedInputLocation;
		} else {
			// Backwards face
			Dropper dropper = (Dropper) getLocation().getBlock().getState();
			BlockFace backwardsFace = TUMaths.getOppositeFace(((Directional) dropper.getBlockData()).getFacing());
			cachedInputLocation = getLocation().getBlock().getRelative(backwardsFace).getLocation();
			return cachedInputLocation;
		}
	}
	
	/** 
	 * @return A location of the block in front the mover.
	 */
	public Location getOutputLocation() {
		if(cachedOutputLocation != null) {
			return cachedOutputLocation;
		} else {
			// Forward Face
			Dropper dropper = (Dropper) getLocation().getBlock().getState();
			BlockFace forwardFace = ((Directional) dropper.getBlockData()).getFacing();
			cachedOutputLocation = getLocation().getBlock().getRelative(forwardFace).getLocation();
			return cachedOutputLocation;
		}
	}
	
	/** 
	 * @return The direction the mover faces.
	 */
	public BlockFace getFacing() {
		if(cachedFacing != null) {
			return cachedFacing;
		} else {
			// Forward Face
			Dropper dropper = (Dropper) getLocation().getBlock().getState();
			BlockFace forwardFace = ((Directional) dropper.getBlockData()).getFacing();
			cachedFacing = forwardFace;
			return forwardFace;
		}
	}
	
	/** 
	 * @return The items inside the mover, used as a whitelist.
	 */
	public ArrayList<ItemStack> getFilters() {
		
		if(cachedFilters != null) {
			return cachedFilters;
		} else {
		Dropper dropper = (Dropper) getLocation().getBlock().getState();
		ArrayList<ItemStack> filters = new ArrayList<ItemStack>();
		// The filter is the dropper's non-air contents, read once and cached. Later changes to the
		// dropper's inventory are only seen after cachedFilters is set back to null.
		for(ItemStack item : dropper.getInventory()) {
			if(item != null && !item.getType().equals(Material.AIR)) {
				ItemStack clone = item.clone();
				clone.setAmount(1);
				filters.add(clone);
			}
		}
		cachedFilters = filters;
		return filters;
		}
	}
	
	/**
	 * @return True if the mover is built with a comparator.
	 */
	public boolean hasBeltMotor() {
		if(getLocation() != null) {
			if(getLocation().getBlock().getRelative(BlockFace.UP).getType().equals(Material.COMPARATOR))
			return true;
		}
		return false;
	}
	
	/**
	 * @return True if the mover has a comparator in substract mode.
	 */
	public boolean isAlternateMotor() {
		if(getLocation().getBlock().getRelative(BlockFace.UP).getType().equals(Material.COMPARATOR)) {
			Comparator comp = ((Comparator) getLocation().getBlock().getRelative(BlockFace.UP).getBlockData());
			if(comp.getMode().equals(Comparator.Mode.SUBTRACT)) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * @return The full belt leading from the mover. If there are none this
	 * will return an empty list.
	 */
	public ArrayList<Belt> getFullBelt() {
		if(this.fullBelts == null) {
			this.fullBelts = new ArrayList<Belt>();
		}
		// Returns a copy, so callers can iterate while rebuildFullBelt clears and refills the
		// list.
		return new ArrayList<Belt>(this.fullBelts);
	}
	
	/**
	 * Rebuilds the full belt of the mover.
	 */
	public void rebuildFullBelt() {
		// Belts are detached from this mover before the list is emptied, so the rebuild can attach
		// them again.
		for(Belt belt : this.getFullBelt()) {
			belt.setMover(null);
		}
		fullBelts.clear();
		buildFullBelt();
	}
	
	/**
	 * Builds the chain of connected belts leading from the mover.
	 */
	public void buildFullBelt() {
		ArrayList<Belt> belts = new ArrayList<Belt>();
		ArrayList<Location> used = new ArrayList<Location>();
		Belt belt = null;
		// A detached belt in front is re-attached and turned to face the mover's direction. A
		// carpet that isn't yet a belt becomes a new one.
		if(Belt.isDetachedBelt(this.getOutputLocation())) {
			belt = Belt.getBelt(this.getOutputLocation());
			belt.setMover(this);
			belt.setDirection(getFacing());
		} else if(Belt.isCarpet(this.getOutputLocation())) {
			if(Belt.isBelt(this.getOutputLocation())) {
				belt = Belt.getBelt(this.getOutputLocation());
			} else {
				belt = new Belt(this.getOutputLocation(), this.getFacing(), this);
			}
		}
		if(belt != null) {
			belts.add(belt);
			used.add(belt.getLoc());
			int beltLength = 1;
			// Only carpets of this first belt's colour can extend the chain.
			Material color = belt.getColor();
			belt = getNextBelt(belt, used, color);
			while(belt != null) {
				
				belt.setMover(this);
				used.add(belt.getLoc());
				belts.add(belt);
				
				beltLength++;
				// Bounds the chain at 101 belts. The used list already stops revisits, so this
				// only limits length.
				if(beltLength > 100) {
					break;
				}
				
				belt = getNextBelt(belt, used, color);
			}
			fullBelts = belts;
		}
	}
	
	/**
	 * Gets the next belt in the sequence.
	 * @param currentBelt The current belt.
	 */
	private Belt getNextBelt(Belt currentBelt, ArrayList<Location> usedLocs, Material color) {
		// Order of preference: straight ahead, then the 90 rotation, then the 270 rotation. The
		// first match wins.
		BlockFace facing = currentBelt.getDirection();
		BlockFace leftFacing = TUMaths.rotateBlockFace(facing, 90);
		BlockFace rightFacing = TUMaths.rotateBlockFace(facing, 270);
		
		Block beltBlock = currentBelt.getLoc().getBlock();
		Belt next = nextBeltDirection(beltBlock, facing, usedLocs, color);
		if(next == null) {
			next = nextBeltDirection(beltBlock, leftFacing, usedLocs, color);
			if(next == null) {
				next = nextBeltDirection(beltBlock, rightFacing, usedLocs, color);
			}
		}
		
		return next;
	}
	
	/**
	 * Checks the next block in the given facing at the same level, then one lower, then one
	 * higher. Existing detached belts are turned to the facing. Existing attached belts keep their
	 * direction.
	 */
	private Belt nextBeltDirection(Block beltBlock, BlockFace facing, ArrayList<Location> usedLocs, Material color) {
		// Same Y
		Block from = beltBlock;
		if(Belt.isCarpet(beltBlock.getRelative(facing).getLocation())) {
			if(!usedLocs.contains(beltBlock.getRelative(facing).getLocation())) {
				if(beltBlock.getRelative(facing).getType().equals(color)) {
					if(Belt.isDetachedBelt(beltBlock.getRelative(facing).getLocation())) {
						Belt belt = Belt.getBelt(beltBlock.getRelative(facing).getLocation());
						belt.setDirection(facing);
						return belt;
					} else if(Belt.isBelt(beltBlock.getRelative(facing).getLocation())) {
						return Belt.getBelt(beltBlock.getRelative(facing).getLocation());
					} else {
						return new Belt(beltBlock.getRelative(facing).getLocation(), facing, this);
					}
				}
			}
		}
		// Down Y
		beltBlock = beltBlock.getRelative(BlockFace.DOWN);
		if(Belt.isCarpet(beltBlock.getRelative(facing).getLocation())) {
			// A step down needs an empty block beside the current belt at its own level.
			if(beltBlock.getRelative(facing).getRelative(BlockFace.UP).getType().equals(Material.AIR)) {
				if(!usedLocs.contains(beltBlock.getRelative(facing).getLocation())) {
					if(beltBlock.getRelative(facing).getType().equals(color)) {
						if(Belt.isDetachedBelt(beltBlock.getRelative(facing).getLocation())) {
							Belt belt = Belt.getBelt(beltBlock.getRelative(facing).getLocation());
							belt.setDirection(facing);
							return belt;
						} else if(Belt.isBelt(beltBlock.getRelative(facing).getLocation())) {
							return Belt.getBelt(beltBlock.getRelative(facing).getLocation());
						} else {
							return new Belt(beltBlock.getRelative(facing).getLocation(), facing, this);
						}
					}
				}
			}
		}
		// Up Y
		beltBlock = beltBlock.getRelative(BlockFace.UP).getRelative(BlockFace.UP);
		if(Belt.isCarpet(beltBlock.getRelative(facing).getLocation())) {
			// A step up needs an empty block above the current belt.
			if(from.getRelative(BlockFace.UP).getType().equals(Material.AIR)) {
				if(!usedLocs.contains(beltBlock.getRelative(facing).getLocation())) {
					if(beltBlock.getRelative(facing).getType().equals(color)) {
						if(Belt.isDetachedBelt(beltBlock.getRelative(facing).getLocation())) {
							Belt belt = Belt.getBelt(beltBlock.getRelative(facing).getLocation());
							belt.setDirection(facing);
							return belt;
						} else if(Belt.isBelt(beltBlock.getRelative(facing).getLocation())) {
							return Belt.getBelt(beltBlock.getRelative(facing).getLocation());
						} else {
							return new Belt(beltBlock.getRelative(facing).getLocation(), facing, this);
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * 
	 * @return The last belt in this movers list.
	 */
	public Belt getLastBelt() {
		// Returns null when the chain is empty.
		if(this.fullBelts.size() > 0) {
			return this.fullBelts.get(this.fullBelts.size() - 1);
		} else {
			return null;
		}
	}
	
	/** 
	 * Adds belt to the movers belt list.
	 * 
	 * @param belt The belt to be added.
	 */
	public void addBelt(Belt belt) {
		this.fullBelts.add(belt);
	}
	
	/**
	 * Attempts to move the items on every belt in the movers belt list,
	 * starting from the last belt.
	 */
	public void moveFullBelt() {
		// Goes from the far end back to the mover, so each belt's downstream neighbour has already
		// moved in this pass.
		for(int i = this.fullBelts.size() - 1; i >= 0; i--) {
			Belt belt = this.fullBelts.get(i);
			belt.attemptMove();
		}
		
	}
	
	/**
	 * Only Moves the first belt.
	 */
	public void moveFirstBelt() {
		if(this.fullBelts.size() > 0) {
			Belt belt = this.fullBelts.get(0);
			belt.attemptMove();
		}
	}
	
	/**
	 * Gets the over drive capped at 3.
	 */
	public int getEffectiveDrive() {
		// Only the upper bound is capped. A drive of 3 or more gives four belt or move passes per
		// second.
		int drive = getOverDrive();
		if(drive > 3) {
			drive = 3;
		}
		return drive;
	}
	
	/**
	 * @return The amount of overdrive the mover has.
	 */
	public int getOverDrive() {
		return this.overDrive;
	}
	/**
	 * Sets the movers over drive.
	 */
	public void setOverDrive(int overDrive) {
		this.overDrive = overDrive;
	}
	
	/**
	 * Checks to make sure an itemstack is filtered in or not.
	 * @param stack Compares to see if the mover filters it in or not.
	 * @return True if the mover filters in the item or if there is no filter.
	 */
	public boolean isFilterItem(ItemStack stack) {
		ItemStack compareStack = stack.clone();
		compareStack.setAmount(1);
		
		if(getFilters().size() > 0) {
			for (ItemStack item : getFilters()) {
				if(stack.isSimilar(item)) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * @return True if the mover has filters.
	 */
	public boolean hasFilters() {
		if(getFilters().size() > 0) {
			return true;
		}
		return false;
	}
	
	////////////////////////////////////////
	//			STATIC METHODS 			  //
	////////////////////////////////////////
	
	/** 
	 * @return A mover item stack.
	 */
	public static ItemStack getMover() {
		ItemStack stack = TUItems.createItem(Material.DROPPER, MineItems.industrialColor+""+ChatColor.BOLD+"Mover", null);
		MineItems.addDesc(stack, null);
		TUItems.addLore(stack, MineItems.descColor+"- Extracts items from containers and devices behind it.");
		TUItems.addLore(stack, MineItems.descColor+"- Only extracts from device output slots.");
		TUItems.addLore(stack, MineItems.descColor+"- Placing items inside the mover starts a whitelist.");
		TUItems.addLore(stack, MineItems.descColor+"- Only items in the whitelist will be moved.");
		TUItems.addLore(stack, MineItems.descColor+"- Otherwise all items will be moved.");
		TUItems.addLore(stack, MineItems.descColor+"- Comparator above to creates a motor.");
		TUItems.addLore(stack, MineItems.descColor+"- Motors move items along connected belts.");
		TUItems.addLore(stack, MineItems.descColor+"- Lever above allows mover to grab from either side of belts.");
		return stack;
	}
	
	public void removeMover() {
		// Takes the mover out of the static list before deleting its save file and calling
		// remove(). A running compute timer sees this and stops.
		allMovers.remove(this);
		getFile().delete();
		remove();
	}
	
	/**
	 * Checks if its a mover or not.
	 * 
	 * @param stack ItemStack
	 * @return If the stack was a mover or not.
	 */
	public static boolean isMover(ItemStack stack) {
		if(stack != null) {
			// The name, the dropper type and the "Industrial Device" lore line must all match.
			if(TUItems.hasName(stack, 
					MineItems.industrialColor+""+ChatColor.BOLD+"Mover", 
					false, false)) {
				if(stack.getType().equals(Material.DROPPER)) {
					if(TUItems.hasLoreLineNoColor(stack, "Industrial Device")) {
						return true;
					}
				}
			}	
		}
		return false;
	}
	
	/**
	 * @return A new arraylist of all the movers.
	 */
	public static ArrayList<Mover> getMovers() {
		return new ArrayList<Mover>(allMovers);
	}
	
	/**
	 * @return A list of movers within a distance.
	 */
	public static ArrayList<Mover> getNearbyMovers(Location loc, int distance) {
		ArrayList<Mover> movers = new ArrayList<Mover>();
		for(Mover mover : new ArrayList<Mover>(allMovers)) {
			// The distance bound is inclusive.
			if(TUMaths.getManhattanDistance(loc, mover.getLocation()) <= distance) {
				movers.add(mover);
			}
		}
		return movers;
	}
	
	/**
	 * Adds a mover to the static list.
	 * @param mover The mover to be added.
	 */
	private static void addMover(Mover mover) {
		// The contains check stops onCreate from adding a second entry for the same object the
		// constructor already registered.
		if(!allMovers.contains(mover)) {
			allMovers.add(mover);
		}
	}
	
	/**
	 * Checks to see if a mover is at a location. Not efficient.
	 * @param loc The location to be checked.
	 * @return True if a mover is found.
	 */
	public static boolean isMover(Location loc) {
		for(Mover mover : getMovers()) {
			if(mover.getLocation().equals(loc)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Gets a mover at a location. Not efficient.
	 * @param loc The location to be checked.
	 * @return The mover object found in world data.
	 */
	public static Mover getMover(Location loc) {
		for(Mover mover : getMovers()) {
			if(mover.getLocation().equals(loc)) {
				return mover;
			}
		}
		
		return null;
	}
	
	/**
	 * Goes through all movers and checks to see if they have motors
	 * and then moves.
	 */
	public static void updateMotors() {
		for(Mover mover : getMovers()) {
			if(mover.hasBeltMotor()) {
				// With no chain yet, one is built only from a detached belt or a bare carpet in
				// front. An attached belt in front is skipped.
				if(mover.getFullBelt().size() == 0) {

					if(Belt.isBelt(mover.getOutputLocation())) {
						if(Belt.isDetachedBelt(mover.getOutputLocation())) {
							mover.rebuildFullBelt();
						} else {
							continue;
						}
					} else if(Belt.isCarpet(mover.getOutputLocation())) {
						mover.rebuildFullBelt();
					} else {
						continue;
					}
				} else {
					// A chain that fails validation is rebuilt instead of moved this cycle.
					if(fullBeltValidationCheck(mover)) {
						mover.moveFullBelt();	
						// Same spread as in compute: drive 2 gives a delay of 6, so extra passes
						// run at ticks 6 and 12.
						long delay = 20/(mover.getEffectiveDrive()+1);
						for(int i = 0; i < mover.getEffectiveDrive(); i++) {       					
		        			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(),
	        					new Runnable() {
		        						public void run() {
		        							mover.moveFullBelt();
		        						}		        					
	        					}, delay*(i+1));
			        	}
					} else {
						mover.rebuildFullBelt();
					}
					
				}
			}
		}
	}

	public static boolean fullBeltValidationCheck(Mover mover) {
		boolean valid = true;
		// Belts are only checked when MineUtil.isActive reports true for the mover's location.
		// Otherwise the chain counts as valid.
		if(MineUtil.isActive(mover.getLocation())) {
			for(Belt belt : mover.getFullBelt()) {
				// Every belt whose block is no longer carpet drops its items. The loop does not
				// stop at the first one.
				if(!belt.getLoc().getBlock().getType().toString().contains("CARPET")) {
					belt.releaseItems(false);
					valid = false;
				}
			}
		}
		return valid;
	}
	
	@Override
	public void onCreate(boolean isFirstTime) {
		// Only runs on a reload. A fresh mover is registered by its constructor, and the belt
		// chain and compute timer are restored here.
		if(!isFirstTime) {
			this.validCheck();
			if(isValidMover()) {
				Mover.addMover(this);
				if(hasBeltMotor()) {
					this.buildFullBelt();
				}
				this.compute();
			} 
		}
		
	}

}

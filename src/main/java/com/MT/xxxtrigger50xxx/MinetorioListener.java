/*
 * Connects Bukkit server events to the plugin's devices, movers and belts. On plugin enable it
 * reattaches belt items that were left as dropped entities and recreates devices. On disable it
 * releases belt items, stores devices and removes the power label armor stands. Place and break
 * handlers create or tear down devices, movers and belts after permission checks, then schedule
 * one-tick tasks that clear nearby mover caches and rebuild belt chains. The ServerTimeUpdate
 * handler draws particle guides for held tools and keeps the shared `stands` map of
 * per-player-visible power labels in step with nearby players.
 */
package com.MT.xxxtrigger50xxx;

import com.MT.triggersUtility.Events.ServerTimeUpdate;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Battery2;
import com.MT.xxxtrigger50xxx.Devices.Belt;
import com.MT.xxxtrigger50xxx.Devices.Defense.BowTurret;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.Devices.Generators.CombustionGenerator;
import com.MT.xxxtrigger50xxx.Devices.Generators.PetroleumEngine;
import com.MT.xxxtrigger50xxx.Devices.Generators.SolarPanel;
import com.MT.xxxtrigger50xxx.Devices.Generators.SteamEngine;
import com.MT.xxxtrigger50xxx.Devices.Liquids.Boiler;
import com.MT.xxxtrigger50xxx.Devices.Liquids.LiquidUtil;
import com.MT.xxxtrigger50xxx.Devices.Liquids.Pump;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.AdvancedAssembler;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.BasicAssembler;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.Crafter2;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.Crusher;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.OilRefinery;
import com.MT.xxxtrigger50xxx.Devices.Mover;
import com.MT.xxxtrigger50xxx.Devices.OverDriver;
import com.MT.xxxtrigger50xxx.Devices.PowerPylon;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoBreeder;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoCollector;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoHarvester;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoLogger;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoMilker;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoMiner;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoPlanter;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoShearer;
import com.MT.xxxtrigger50xxx.Recipes.RecipeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Dropper;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.entity.ItemMergeEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.inventory.BlockInventoryHolder;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MinetorioListener implements Listener {

	/**
	 * One label armor stand per device. Entries are added in onSecond, removed there when no
	 * player within 32 blocks holds a wire tool, and all stands are removed from the world on
	 * disable. The field is static, so every listener instance shares it.
	 */
	private static HashMap<Device,ArmorStand> stands = new HashMap<Device,ArmorStand>();

	@EventHandler
	public void onEnable(PluginEnableEvent event) {
		if (event.getPlugin().equals(MineMain.getPlugin())) {

			for(Belt belt: Belt.getBelts()) {
				if(belt.getLeftDisplay() ==null) { //It needs to be re-created
					// Searches a 0.1-block box around the left slot. A dropped item found there is
					// taken as this belt's left item, moved into the belt and deleted, so the same
					// stack does not exist both as an entity and as belt contents. Only the first
					// entity returned is checked.
					ArrayList<Entity> ents = (ArrayList<Entity>)belt.getLeftLocation().getWorld().getNearbyEntities(belt.getLeftLocation(), 0.1, 0.1, 0.1);
					if(ents.size() != 0 && ents.get(0).getType().equals(EntityType.DROPPED_ITEM)) {
						Item item = (Item) ents.get(0);
						belt.setLeftStack(item.getItemStack());
						item.remove();
						belt.updateDisplay();
					}
				}
				
				if(belt.getRightDisplay() ==null) { //It needs to be re-created
					ArrayList<Entity> ents = (ArrayList<Entity>)belt.getRightLocation().getWorld().getNearbyEntities(belt.getRightLocation(), 0.1, 0.1, 0.1);
					// An empty result moves on to the next belt. Nothing else follows in the loop
					// body, so it only ends this belt's right-slot check.
					if(ents.size() == 0) {continue;}
					if(ents.get(0).getType().equals(EntityType.DROPPED_ITEM)) {
						Item item = (Item) ents.get(0);
						belt.setRightStack(item.getItemStack());
						item.remove();
						belt.updateDisplay();
					}
				}
			}

			// Devices are recreated only after every belt has had its items restored.
			Device.recreateAll();
		} else {
			return;
		}
	}

	@EventHandler
	public void onDisable(PluginDisableEvent event) {
		if (event.getPlugin().equals(MineMain.getPlugin())) {

			for(Belt belt: Belt.getBelts()) {
				// Belt items are released before devices are stored.
				belt.releaseItems(false);
			}
			Device.storeAll();

			// Removes every label from the world; the map entries themselves stay.
			for(ArmorStand stand : stands.values()) {
				stand.remove();
			}

		} else {
			return;
		}
	}

	//This measures if someone can place a device
	private boolean placeDeviceCheck(BlockPlaceEvent event, boolean wildCard, String deviceName) {
		// Returns true only when the held stack is the named device and the player has the
		// wildcard or the permission "MT." plus the name without spaces, e.g. "Auto Breeder" needs
		// "MT.AutoBreeder". On denial it cancels the event, sends denyString with %PERM% and
		// %DEVICE% filled in and & colour codes translated, and plays a refusal sound. A stack
		// that is not this device returns false and leaves the event untouched.
		if(Device.isDeviceStack(event.getItemInHand(), deviceName)) {
			if(wildCard || event.getPlayer().hasPermission("MT."+deviceName.replace(" ", ""))) {
				return true;
			}else {
				event.setCancelled(true);
				event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',MineMain.denyString.replace("%PERM%", "MT."+deviceName.replace(" ", "")).replace("%DEVICE%", deviceName)));
				event.getPlayer().playSound(event.getPlayer(), Sound.ENTITY_VILLAGER_NO, 1, 1);
			}
		}
		return false;
	}

	@EventHandler
	public void onPlace(BlockPlaceEvent event) {

		// Placements already cancelled by another handler create nothing.
		if(event.isCancelled()) {return;}
		
		// A lever placed on top of a mover switches its cached input to grab-both mode. The early
		// return keeps the lever from going through the device, belt and cache logic below.
		if(event.getBlockPlaced().getType().equals(Material.LEVER)) {
			if(Mover.isMover(event.getBlockPlaced().getRelative(BlockFace.DOWN).getLocation())) {
				Mover mover = Mover.getMover(event.getBlockPlaced().getRelative(BlockFace.DOWN).getLocation());
				// Without a cached input the next one built reads the lever itself.
				if(mover.cachedIn != null) {mover.cachedIn.setGrabBothOverride(true);}
				return;
			}
		}

		String cannotPlace = MineMain.denyString;
		boolean hasWildCard = false;
		// The wildcard bypasses per-device permissions when placement permissions are off, for
		// operators, or for holders of MT.PlaceAll.
		if(!MineMain.placePerms || event.getPlayer().isOp() || event.getPlayer().hasPermission("MT.PlaceAll")) {hasWildCard = true;}	

		// Every name is tested in turn. A stack that matches creates that device at the placed
		// block, and compute() runs at once so the device starts with its state already evaluated.
		if(placeDeviceCheck(event, hasWildCard, "Auto Breeder")) { new AutoBreeder(event.getBlockPlaced().getLocation()).compute(); }
		if(placeDeviceCheck(event, hasWildCard, "Advanced Assembler")) { new AdvancedAssembler(event.getBlockPlaced().getLocation()).compute(); }
		if(placeDeviceCheck(event, hasWildCard, "Petroleum Engine"))  { new PetroleumEngine(event.getBlockPlaced().getLocation()).compute();}
		if(placeDeviceCheck(event, hasWildCard, "Oil Refinery")) { new OilRefinery(event.getBlockPlaced().getLocation()).compute(); }
		if(placeDeviceCheck(event, hasWildCard, "Crusher")) { new Crusher(event.getBlockPlaced().getLocation()).compute();}
		if(placeDeviceCheck(event, hasWildCard, "Steam Engine")) { new SteamEngine(event.getBlockPlaced().getLocation()).compute(); }
		if(placeDeviceCheck(event, hasWildCard, "Boiler")) {  new Boiler(event.getBlockPlaced().getLocation()).compute();}
		if(placeDeviceCheck(event, hasWildCard, "Pump")) { new Pump(event.getBlockPlaced().getLocation()).compute();}
		if(placeDeviceCheck(event, hasWildCard, "Bow Turret")) { new BowTurret(event.getBlockPlaced().getLocation()).compute(); }
		if(placeDeviceCheck(event, hasWildCard, "Solar Panel")) { new SolarPanel(event.getBlockPlaced().getLocation()).compute(); }
		if(placeDeviceCheck(event, hasWildCard, "Combustion Generator")) { new CombustionGenerator(event.getBlockPlaced().getLocation()).compute(); }
		if(placeDeviceCheck(event, hasWildCard, "Battery")) { new Battery2(event.getBlockPlaced().getLocation()).compute(); }
		if(placeDeviceCheck(event, hasWildCard, "Auto Shearer")) { new AutoShearer(event.getBlockPlaced().getLocation()).compute(); }
		if(placeDeviceCheck(event, hasWildCard, "Auto Milker")) { new AutoMilker(event.getBlockPlaced().getLocation()).compute(); }
		if(placeDeviceCheck(event, hasWildCard, "Auto Collector")) { new AutoCollector(event.getBlockPlaced().getLocation()).compute(); }
		if(placeDeviceCheck(event, hasWildCard, "Auto Planter")) { new AutoPlanter(event.getBlockPlaced().getLocation()).compute(); }
		if(placeDeviceCheck(event, hasWildCard, "Auto Harvester")) { new AutoHarvester(event.getBlockPlaced().getLocation()).compute(); }
		if(placeDeviceCheck(event, hasWildCard, "Auto Miner")) { new AutoMiner(event.getBlockPlaced().getLocation()).compute(); }
		if(placeDeviceCheck(event, hasWildCard, "Auto Logger")) { new AutoLogger(event.getBlockPlaced().getLocation()).compute(); }
		if(placeDeviceCheck(event, hasWildCard, "Power Pylon")) { new PowerPylon(event.getBlockPlaced().getLocation()).compute(); }
		if(placeDeviceCheck(event, hasWildCard, "Overdriver")) { new OverDriver(event.getBlockPlaced().getLocation()).compute(); }
		if(placeDeviceCheck(event, hasWildCard, "Basic Assembler")) {new BasicAssembler(event.getBlockPlaced().getLocation()).compute(); }
		if(placeDeviceCheck(event, hasWildCard, "Crafter")) {new Crafter2(event.getBlockPlaced().getLocation()).compute(); }

		if(Mover.isMover(event.getItemInHand())) {
			// Movers are checked against their own permission, MT.Mover, instead of going through
			// placeDeviceCheck.
			if(!hasWildCard && !event.getPlayer().hasPermission("MT.Mover")) {
				event.setCancelled(true);
				event.getPlayer().sendMessage(cannotPlace.replace("%PERM%", "MT.Mover").replace("%DEVICE%", "Mover"));
			}else {
				new Mover(event.getBlockPlaced().getLocation()).compute();
			}
		}

		// A carpet placed next to the last belt of a motorized mover extends that mover's chain.
		// On the same Y level the squared distance must be at most 1, so only a directly adjacent
		// block counts. At a different height up to 2 is allowed, e.g. one block over and one up
		// gives 1+1 = 2.
		if(event.getBlock().getType().toString().contains("CARPET")) { //Rebuilt the BeltNetwork
			for(Mover mover : Mover.getMovers()) {
				if(!mover.hasBeltMotor()) {continue;}
				Belt belt = mover.getLastBelt();
				if(belt == null) {continue;}
				Location loc = belt.getLoc();
				double maxDist = 1;
				if(loc.getY() != event.getBlock().getLocation().getY()) {maxDist = 2;}
				if(loc.distanceSquared(event.getBlock().getLocation()) > maxDist) {continue;}
				mover.rebuildFullBelt();
			}
		}
		
		// A comparator placed on a mover builds its belt chain from scratch, unlike the rebuild
		// used for added carpets.
		if(event.getBlock().getType().equals(Material.COMPARATOR)) {
			if(Mover.isMover(event.getBlock().getRelative(BlockFace.DOWN).getLocation())) {
				Mover mover = Mover.getMover(event.getBlock().getRelative(BlockFace.DOWN).getLocation());
				mover.buildFullBelt();
			}
		}
		
		// Runs one tick later, after the placement has completed. It clears the cached input and
		// output of movers within 2 blocks so stale references to neighbouring blocks are dropped.
		if(!event.isCancelled()) {
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
				public void run() {
					for(Mover aMover : Mover.getNearbyMovers(event.getBlock().getLocation(), 2)) { //Clean the mover cache
						aMover.cachedIn = null;
						aMover.cachedOut = null;
					}
				}}, 1);
		}
		
	}





	//This is before we remove the block from the world
	@EventHandler
	public void onBreak(BlockBreakEvent event) {
		
		// Breaks already cancelled elsewhere are ignored.
		if(event.isCancelled()) {return;}
		
		// Breaking the lever above a mover turns off grab-both on its cached input. The early
		// return leaves the lever to break normally.
		if(event.getBlock().getType().equals(Material.LEVER)) {
			if(Mover.isMover(event.getBlock().getRelative(BlockFace.DOWN).getLocation())) {
				Mover mover = Mover.getMover(event.getBlock().getRelative(BlockFace.DOWN).getLocation());
				// Without a cached input the next one built finds no lever.
				if(mover.cachedIn != null) {mover.cachedIn.setGrabBothOverride(false);}
				return;
			}
		}
		
		// A device is cleaned up and unregistered first. Vanilla drops are then suppressed, its
		// stored contents are dropped, and its inventory is cleared so nothing is left in it.
		// Outside creative, the device item itself is handed back. The return skips the mover and
		// belt checks.
		if(Device.isDevice(event.getBlock().getLocation())) {
			Device device = Device.getDevice(event.getBlock().getLocation());
			device.cleanup();
			device.removeDevice();
			event.setDropItems(false);
			device.dropInventory();
			Inventory inv = device.getInventory();
			inv.clear();
			if(!event.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
				event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation(), device.getDeviceStack());
			}

			return;
		}

		if(event.getBlock().getType().equals(Material.DROPPER)) {
			// Linear scan for a mover at exactly this dropper's location. Outside creative its
			// item is dropped, the mover is removed, vanilla drops are suppressed, and the scan
			// stops at the first match.
			for(Mover mover : Mover.getMovers()) {
				if(mover.getLocation().equals(event.getBlock().getLocation())) {
					if(!event.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
						event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation(), Mover.getMover());
					}
					mover.remove();
					mover.removeMover();
					event.setDropItems(false);
					break;
				}
			}
		}

		if(Belt.isBelt(event.getBlock().getLocation())) {
			// The belt's items are released and both slots are nulled before removal. The rebuild
			// runs one tick later, after belt.remove(), on the first motorized mover whose chain
			// still holds this belt object.
			final Belt belt = Belt.getBelt(event.getBlock().getLocation());
			belt.releaseItems(false);
			belt.setLeftStack(null);
			belt.setRightStack(null);
			
			MineMain.getPlugin().getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
				public void run() {
					for(Mover mover : Mover.getMovers()) {
						if(!mover.hasBeltMotor()) {continue;}
						if(mover.getFullBelt().contains(belt)) {
							mover.rebuildFullBelt();
							break;
						}
					}
				}}, 1);
			
			belt.remove();
		}

	}

	//This is the after (Controlled Break)
	@EventHandler
	public void afterBreak(BlockBreakEvent event) {
		// A second handler for the same event. It clears caches of movers within 4 blocks, twice
		// the placement radius. It also runs for device, mover and belt breaks that return early
		// in onBreak.
		if(!event.isCancelled()) {
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
				public void run() {
					for(Mover aMover : Mover.getNearbyMovers(event.getBlock().getLocation(), 4)) { //Clean the mover cache
						aMover.cachedIn = null;
						aMover.cachedOut = null;
					}
				}}, 1);
		}
	}


	@EventHandler
	public void onClick(InventoryClickEvent event) {

		// Clicks cancelled by other handlers are not examined.
		if(event.isCancelled()) {return;}

		// Looks up a device by its own UI inventory. In that UI any slot the device does not mark
		// as clickable is locked.
		Device device = Device.getDevice(event.getClickedInventory());
		if(device !=null) {
			if (!device.isClickableSlot(event.getSlot())){
				event.setCancelled(true);

				// Slot 22 of the assembler UI cycles the recipe. The list is first filtered to
				// recipes whose crafting device is "Basic Assembler". The current file name's
				// successor is then chosen, wrapping to the first entry when the current one is
				// last. For [A, B, C], B gives C and C gives A. A null current also picks the
				// first entry. A name that is no longer in the list leaves the selection
				// unchanged, and an empty list changes nothing.
				if(device.getName().equals("Basic Assembler") && event.getSlot() == 22 && event.getClickedInventory().equals(device.getInventory())) {
					Player player = (Player) event.getWhoClicked();

					player.playSound(player, Sound.ITEM_BOOK_PAGE_TURN, 0.5F,1);

					BasicAssembler basicAssembler = (BasicAssembler) device;
					ArrayList<RecipeData> dataList =  RecipeData.getAllRecipeData();
					// Iterates over a copy because entries are removed from dataList inside the
					// loop.
					for(RecipeData data: new ArrayList<RecipeData>(dataList)) {
						if(data.getCraftingDevice() == null || (data.getCraftingDevice() != null && !data.getCraftingDevice().equals("Basic Assembler"))) {
							dataList.remove(data);
						}
					}

					boolean next = false;
					if(basicAssembler.recipeDataFileName!=null) {
						for(RecipeData nextData: dataList) {
							if(next) {
								basicAssembler.recipeDataFileName = nextData.getFileName();
								next =false;
								break;
							}
							if(nextData.getFileName().equals(basicAssembler.recipeDataFileName)) {
								next = true;
							}
						}
					}else {
						next = true;
					}
					if(dataList.size() > 0 && next) {
						basicAssembler.recipeDataFileName = dataList.get(0).getFileName();
					}

					basicAssembler.updateUI();
				}

				// Same cycling as the Basic Assembler branch, filtered to recipes for "Advanced
				// Assembler".
				if(device.getName().equals("Advanced Assembler") && event.getSlot() == 22 && event.getClickedInventory().equals(device.getInventory())) {
					Player player = (Player) event.getWhoClicked();

					player.playSound(player, Sound.ITEM_BOOK_PAGE_TURN, 0.5F,1);

					AdvancedAssembler advAssembler = (AdvancedAssembler) device;
					ArrayList<RecipeData> dataList =  RecipeData.getAllRecipeData();
					for(RecipeData data: new ArrayList<RecipeData>(dataList)) {
						if(data.getCraftingDevice() == null || (data.getCraftingDevice() != null && !data.getCraftingDevice().equals("Advanced Assembler"))) {
							dataList.remove(data);
						}
					}

					boolean next = false;
					if(advAssembler.recipeDataFileName!=null) {
						for(RecipeData nextData: dataList) {
							if(next) {
								advAssembler.recipeDataFileName = nextData.getFileName();
								next =false;
								break;
							}
							if(nextData.getFileName().equals(advAssembler.recipeDataFileName)) {
								next = true;
							}
						}
					}else {
						next = true;
					}
					if(dataList.size() > 0 && next) {
						advAssembler.recipeDataFileName = dataList.get(0).getFileName();
					}

					advAssembler.updateUI();

				}

				// Locked slots end handling here, whether or not the click changed the recipe.
				return;
			}
		}else {
			// Not a device UI: the click only matters when the inventory belongs to a block that
			// is itself a registered device. There, the same clickable-slot rule applies.
			if(event.getClickedInventory() == null || event.getClickedInventory().getHolder() == null || !(event.getClickedInventory().getHolder() instanceof BlockInventoryHolder)) {return;}
			BlockInventoryHolder holder = (BlockInventoryHolder) event.getClickedInventory().getHolder();
			device = Device.getDevice(holder.getBlock().getLocation());
			if(device == null) {return;}
			if (!device.isClickableSlot(event.getSlot())){
				event.setCancelled(true);
				return;
			}
		}
	}

	@EventHandler 
	public void onMove(InventoryMoveItemEvent event) {
	}

	@EventHandler
	public void onSecond(ServerTimeUpdate event) {
		// Motors advance on every ServerTimeUpdate before any visuals are drawn.
		Mover.updateMotors();
		for(Player player : Bukkit.getOnlinePlayers()) {
			// A held seismic charge outlines the current chunk. DRIP_WATER means unscanned,
			// COMPOSTER means oil was found, and DRIP_LAVA means scanned without oil.
			boolean holdsSeismicCharge = MineItems.isSeismicCharge(player.getInventory().getItemInMainHand());
			if(holdsSeismicCharge) { 
				Chunk chunk = player.getLocation().getChunk();
				if(!LiquidUtil.hasBeenScanned(chunk)) {
					MineUtil.spawnChunkOutline(player.getLocation(), Particle.DRIP_WATER); 
				}else {
					if(LiquidUtil.hasOil(chunk)) {
						MineUtil.spawnChunkOutline(player.getLocation(), Particle.COMPOSTER);
					}else {
						MineUtil.spawnChunkOutline(player.getLocation(), Particle.DRIP_LAVA); 
					}
				}
			}

			// Holding a wire tool, battery or power pylon draws grid range circles for devices
			// within 32 blocks. It also creates a hidden label for each device within 16 blocks
			// that uses or makes power, or is named "Battery". Pylons get none, and devices
			// already in the map are skipped so each device keeps one stand.
			if(MineItems.isWireTool(player.getInventory().getItemInMainHand()) || Device.isDeviceStack(player.getInventory().getItemInMainHand(), "Battery") || Device.isDeviceStack(player.getInventory().getItemInMainHand(), "Power Pylon")) {
				ArrayList<Device> devices = Device.getNearbyDevices(player.getLocation(), 32);
				spawnParticleCircle(player, devices);
				for(Device device: Device.getNearbyDevices(player.getLocation(), 16)) {
					if(device.getName().equals("Power Pylon")) {continue;}
					if(!stands.containsKey(device)) {
						if(device.getIdlePower() > 0 || device.getActionPower() > 0 || device.getPowerGen() > 0 || device.getName().equals("Battery")) {
							Location spawnLoc = TUMaths.centerLocation(device.getLocation(), 0);
							// The label is lowered 0.75 from the centred location of the device
							// block.
							spawnLoc.setY(spawnLoc.getY() - 0.75);
							ArmorStand stand = (ArmorStand) device.getLocation().getWorld().spawnEntity(spawnLoc, EntityType.ARMOR_STAND);
							stand.setCustomName(createStandName(device));
							stand.setCustomNameVisible(true);
							stand.setGravity(false);
							stand.setInvulnerable(true);
							stand.setCollidable(false);
							stand.setAI(false);
							// Hidden by default; the stand loop below shows it only to players
							// holding a wire tool. A label created for a battery or pylon holder
							// alone is removed in that same pass.
							stand.setVisibleByDefault(false);
							stand.setInvisible(true);
							stands.put(device, stand);
						}
					}
				}
			}
			
			//Display all the belts
			for (Mover mover : Mover.getMovers()) {
				// Belts are drawn for motorized movers within a Manhattan distance of 32. The
				// first belt gets DRIP_WATER, the last DRIP_LAVA and the rest obsidian tears, so a
				// 3-belt chain shows water, tear, lava. A single-belt chain matches count 1 first
				// and shows only water.
				if(TUMaths.getManhattanDistance(mover.getLocation(), player.getLocation()) <=32)  {
					int belts = mover.getFullBelt().size();
					if (mover.hasBeltMotor()) {
						if(mover.getFullBelt().size() > 0)  {
							int count = 0;
							for(Belt belt : mover.getFullBelt()){
								count++;
								Location loc = TUMaths.centerLocation(belt.getLoc(), 0);
								loc.setY(loc.getY() + 0.25);
								if(count == 1) {
									player.spawnParticle(Particle.DRIP_WATER, loc, 1);} else
										if(count == belts) {
											player.spawnParticle(Particle.DRIP_LAVA, loc, 1);} else {
												player.spawnParticle(Particle.DRIPPING_OBSIDIAN_TEAR, loc, 1);
											}
							}
						}

					}
				}
			}
		}
		
		//Fix up stand names
		for(Device storedDevice : new ArrayList<Device>(stands.keySet())) { //Get rid of it
			// Loops over a copy of the keys because entries are removed inside. A label with no
			// player within 32 blocks is removed outright. Otherwise, each player within Manhattan
			// distance 32 sees it only while holding a wire tool and has it hidden otherwise. If
			// nobody near holds one, the label is removed; if someone does, its text is refreshed
			// with current power values.
			if(!TUMaths.isPlayerNearby(storedDevice.getLocation(), 32)) {
				stands.get(storedDevice).remove();
				stands.remove(storedDevice);
				continue;
			}else {
				boolean keepDisplaying = false;
				for(Player otherPlayer : Bukkit.getOnlinePlayers()) {
					if(TUMaths.getManhattanDistance(otherPlayer.getLocation(), storedDevice.getLocation()) <= 32) {
						ArmorStand existingStand = stands.get(storedDevice);
						if(MineItems.isWireTool(otherPlayer.getInventory().getItemInMainHand())) {
							keepDisplaying = true;
							if(otherPlayer.canSee(existingStand)) {
								// Continues with the next player; a player who already sees the
								// stand needs no showEntity call.
								continue;
							}else {
								otherPlayer.showEntity(MineMain.getPlugin(), existingStand);
							}
						}else {
							otherPlayer.hideEntity(MineMain.getPlugin(), existingStand);
						}
					}
				}
				if(keepDisplaying) {
					stands.get(storedDevice).setCustomName(createStandName(storedDevice));
				}else {
					stands.get(storedDevice).remove();
					stands.remove(storedDevice);
				}
			}
		}
	}

	private static String createStandName(Device device) {
		// Starts as the red action power, which is kept only when none of the cases below apply.
		// Generators win over batteries and batteries over consumers, so a device with power
		// generation is always labelled as a generator. A running generator shows lastGen in
		// yellow, otherwise its rated output in gray. A battery shows its stored amount, green
		// when above 0. A consumer shows red action power while consuming and gray idle power when
		// not. For action 10 and idle 2 while not consuming, the label is gray 2.
		String name = MineItems.redBold()+device.getActionPower()+"\u26A1";
		
		boolean isGenerator = device.getPowerGen() > 0;
		boolean isConsumer = device.getIdlePower() > 0 || device.getActionPower() > 0;
		boolean isBattery = device instanceof Battery2;
		
		if(isGenerator)  {
			if(device.isProducingPower()) {
				name = MineItems.yellowBold()+device.lastGen+"\u26A1";
			}else {
				name = MineItems.grayBold()+device.getPowerGen()+"\u26A1";
			}
		} else if(isBattery) {
			if(device instanceof Battery2) {
				Battery2 battery = (Battery2) device;
				if(battery.getStored() > 0) {
					name = MineItems.greenBold()+battery.getStored()+"\u26A1";
				}else {
					name = MineItems.grayBold()+battery.getStored()+"\u26A1";
				}
			}
		} else if(isConsumer) {
			if(device.getActionPower() > 0) {
				if(device.isConsumingPower()) {
					name = MineItems.redBold()+device.getActionPower()+"\u26A1";
				}else {
					name = MineItems.grayBold()+device.getIdlePower()+"\u26A1";
				}
			}else {
				if(device.getIdlePower() > 0) {
					if(device.isConsumingPower()) {
						name = MineItems.redBold()+device.getIdlePower()+"\u26A1";
					}else {
						name = MineItems.grayBold()+device.getIdlePower()+"\u26A1";
					}
				}
			}
		}
		return name;
	}

	public static void spawnParticleCircle(Player player, ArrayList<Device> devices) {
		// Copy of the device list, searched for overlaps while points are placed.
		ArrayList<Device> centers = new ArrayList<Device>();
		ArrayList<Location> particleLocations = new ArrayList<>();
		for(Device device : devices) {
			centers.add(device);
		}
		for(Device device : devices) {
			Location centerLocation = device.getLocation();
			// Each device gets a ring of gridRange*5 points at its own Y. Range 8 gives 40 points
			// spaced 2π/40 apart, and range 0 gives no points.
			int radius = device.getGridRange();
			int particles =  radius*5;

			World world = centerLocation.getWorld();

			for (int i = 0; i < particles; i++) {
				double angle = 2 * Math.PI * i / particles;
				double x = centerLocation.getX() + radius * Math.cos(angle);
				double z = centerLocation.getZ() + radius * Math.sin(angle);

				Location particleLocation = new Location(world, x, centerLocation.getY(), z);

				boolean add = true;

				for (Device nearbyDevice : centers) {
					// Skip the original device
					if (nearbyDevice.equals(device)) {
						continue;
					}
					// A point inside another device's range, by TUMaths' Manhattan distance, is
					// dropped. Overlapping rings therefore only show the outer edge of the
					// combined area.
					if(TUMaths.getManhattanDistance(nearbyDevice.getLocation(), particleLocation) <= nearbyDevice.getGridRange()) {
						add = false;
						break;
					}
				}

				if(add) {
					particleLocations.add(particleLocation);
					// Every fifth point (i = 0, 5, 10, ...) also gets a vertical column from 4
					// below to 4 above. The y = 0 offset is added twice, on top of the base point.
					if(TUMaths.isMultipleOf(i, 5)) {
						for(int y=0;y<5;y++) { 
							particleLocations.add(particleLocation.clone().add(0, y, 0));
							particleLocations.add(particleLocation.clone().add(0, -y, 0));
						}
					}
				}
			}
		}
		// Iterates over a copy because points are removed inside. Points inside occluding blocks,
		// or ones TUMaths.canSee rejects for this player with tolerance 0.2, are discarded. Only
		// this player receives the remaining particles.
		for(Location pLoc : new ArrayList<Location>(particleLocations)) {
			if(pLoc.getBlock().getType().isOccluding()) {
				particleLocations.remove(pLoc);
				continue;
			}else {
				if(TUMaths.canSee(player, pLoc, 0.2)) {
					continue;
				}else {
					particleLocations.remove(pLoc);
				}
			}
		}
		for(Location pLoc: particleLocations) {
			player.spawnParticle(Particle.DRIP_LAVA, pLoc, 1);
		}
	}


	//Stop no pickup items from merging with others!
	@EventHandler
	public void onMerge(ItemMergeEvent event) {
		// Items tagged with NO PICKUP metadata, or resting in a carpet block, never merge, so belt
		// stacks stay separate entities.
		if(event.getEntity().hasMetadata("NO PICKUP")) {
			event.setCancelled(true);
		}else if(event.getEntity().getLocation().getBlock().getType().toString().contains("CARPET")) {
			event.setCancelled(true);
		}
	}


	@EventHandler
	public void onPickup(EntityPickupItemEvent event) {
		// Items whose lore carries NO PICKUP can never be taken by non-players. For players, an
		// item listed in Belt.noPickups is picked up only while sneaking, with the lore line
		// removed first. Any other tagged item simply has the line stripped and is picked up.
		if(TUItems.hasLoreLineNoColor(event.getItem().getItemStack(), "NO PICKUP")) {
			if(event.getEntity().getType().equals(EntityType.PLAYER)) {
				if(Belt.noPickups.contains(event.getItem())) {
					Player player = (Player) event.getEntity();
					if(player.isSneaking()) {
						ItemStack stack = event.getItem().getItemStack();
						TUItems.removeLoreNoColor(stack, "NO PICKUP");
						event.getItem().setItemStack(stack);
					}else {
						event.setCancelled(true);
					}
				}else {
					ItemStack looseStack = event.getItem().getItemStack();
					TUItems.removeLoreNoColor(looseStack, "NO PICKUP");
					event.getItem().setItemStack(looseStack);
				}

			}else {
				event.setCancelled(true);
			}
		}
		// NO PICKUP metadata blocks pickup for everyone, even after the lore handling above
		// allowed it.
		if(event.getItem().hasMetadata("NO PICKUP")) {
			event.setCancelled(true);
		}
	}


	@EventHandler
	public void onDespawn(ItemDespawnEvent event) {
		// Lore-tagged items never despawn, so belt contents are not lost over time.
		if(TUItems.hasLoreLineNoColor(event.getEntity().getItemStack(), "NO PICKUP")) {
			event.setCancelled(true);
		}
	}


	//If a piston moves a carpet...
	@EventHandler
	public void onPistonExtend(BlockPistonExtendEvent event) {
		// For each carpet the piston pushes, each mover's first belt within squared distance 2 is
		// removed at once. The break only ends that mover's inner loop, so other movers are still
		// checked. The rebuild runs 20 ticks later on the first motorized mover still holding that
		// belt.
		for(final Block block : event.getBlocks()) {
			if(Belt.isCarpet(block)) {
				for(Mover mover : Mover.getMovers()) {
					for(final Belt belt : mover.getFullBelt()) {
						if(belt.getLoc().distanceSquared(block.getLocation()) <= 2) {
							MineMain.getPlugin().getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
								public void run() {
									for(Mover mover : Mover.getMovers()) {
										if(!mover.hasBeltMotor()) {continue;}
										if(mover.getFullBelt().contains(belt)) {
											mover.rebuildFullBelt();
											break;
										}
									}
								}}, 20);
							belt.remove();
							break; //Stop checking the rest of this mover's belt
						}
					}
				}	
			}
		}
	}

	@EventHandler
	public void onPistonRetract(BlockPistonRetractEvent event) {
		for(final Block block : event.getBlocks()) {
			// Only blocks registered as belts are handled. Each one is removed now, and its
			// mover's chain is rebuilt one tick later.
			if(Belt.isBelt(block.getLocation())) {
				final Belt belt = Belt.getBelt(block.getLocation());
				MineMain.getPlugin().getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
					public void run() {
						for(Mover mover : Mover.getMovers()) {
							if(!mover.hasBeltMotor()) {continue;}
							if(mover.getFullBelt().contains(belt)) {
								mover.rebuildFullBelt();
								break;
							}
						}
					}}, 1);
				belt.remove();
			}
		}
	}

	//This is because I use a dropper for the mover
	@EventHandler
	public void onDispense(BlockDispenseEvent event) {
		// Movers are droppers, so vanilla dispensing from a mover block is cancelled.
		if(Mover.isMover(event.getBlock().getLocation())) {
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
			// Sneaking with a placeable block in hand skips all handling, letting the player build
			// against devices and belts.
			if(event.getPlayer().isSneaking() && TUItems.isValid(event.getItem()) && event.getItem().getType().isBlock()) {return;}
			// A repeater on top of an oil refinery reports the recipe one tick later, after the
			// rest of this click has been handled, so the message shows the recipe in effect then.
			if(event.getClickedBlock().getType().equals(Material.REPEATER)) {
				if(Device.isDevice(event.getClickedBlock().getRelative(BlockFace.DOWN).getLocation())) {
					Device device = Device.getDevice(event.getClickedBlock().getRelative(BlockFace.DOWN).getLocation());
                    if(device instanceof OilRefinery) {
                        final OilRefinery oilRefinery = (OilRefinery) device;
                        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
                            public void run() {
                                event.getPlayer().sendMessage(ChatColor.GREEN+"Oil Refinery recipe is now set to "+oilRefinery.getRecipeName()+".");
                                event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
                            }
                        }, 1);
                    }
				}
			}
			// UI devices cancel the vanilla action and open a refreshed device inventory. Devices
			// that are not openable also cancel the action, and both can apply to one device.
			if(Device.isDevice(event.getClickedBlock().getLocation())) {
				Device device = Device.getDevice(event.getClickedBlock().getLocation());
				if(device.isUseUI()) {
					event.setCancelled(true);
					device.updateUI();
					event.getPlayer().openInventory(device.getInventory());}
				if(!device.isOpenable()) {event.setCancelled(true);}
			}

			// Sneak-right-clicking a belt releases its items. The egg sound plays only when at
			// least one slot has a display.
			if(event.getPlayer().isSneaking()) {
				if(event.getClickedBlock().getType().toString().contains("CARPET")) {
					if(Belt.isBelt(event.getClickedBlock().getLocation())) {
						Belt belt = Belt.getBelt(event.getClickedBlock().getLocation());
						if( belt.getRightDisplay() != null || belt.getLeftDisplay() != null) {
							event.getClickedBlock().getWorld().playSound(event.getClickedBlock().getLocation(), Sound.ENTITY_CHICKEN_EGG, 1,1);
						}
						belt.releaseItems(true);
					}
				}
			}
			
			// Seismic charges never perform their vanilla use. Outside the cooldown, a first scan
			// of a chunk runs determineOil, while later scans repeat the stored result. Either way
			// one charge is taken from the inventory and the player's UUID is blocked for 20
			// ticks.
			if(MineItems.isSeismicCharge(event.getItem())) {
				event.setCancelled(true);
				if(!seismicCooldown.contains(event.getPlayer().getUniqueId())) {
					if(!LiquidUtil.hasBeenScanned(event.getClickedBlock().getChunk())){
						boolean found = LiquidUtil.determineOil(event.getClickedBlock());
						if(found) {
							event.getPlayer().sendMessage(ChatColor.GREEN+"Oil is in this chunk!");
						}else {
							event.getPlayer().sendMessage(ChatColor.RED+"Oil not in this chunk!");
						}
					}else {
						event.getPlayer().sendMessage(ChatColor.YELLOW+"This chunk was already scanned...");
						if(LiquidUtil.hasOil(event.getClickedBlock().getChunk())) {
							event.getPlayer().sendMessage(ChatColor.GREEN+"Oil is in this chunk!");
						}else {
							event.getPlayer().sendMessage(ChatColor.RED+"Oil not in this chunk!");
						}
					}
					seismicCooldown.add(event.getPlayer().getUniqueId());
					TUMaths.removeStackAmount(event.getPlayer().getInventory(), MineItems.getSeismicCharge(), 1);
					event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.BLOCK_BEACON_POWER_SELECT, 0.3F, 1);
					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
						public void run() {
							seismicCooldown.remove(event.getPlayer().getUniqueId());
						}}, 20);
				}
			}
		}
	}

	/**
	 * UUIDs of players whose last seismic charge use was under 20 ticks ago. The delayed task in
	 * onInteract removes each entry.
	 */
	private static ArrayList<UUID> seismicCooldown = new ArrayList<>();
	
	//Clean filter cache for movers
	@EventHandler
	public void onInvClose(InventoryCloseEvent event) {
		if(event.getView().getTitle().contains("Mover") && event.getInventory().getHolder() instanceof Dropper) {
			// Only a dropper's inventory can be a mover's; other containers may be renamed to any
			// title. Clearing the filter cache makes edited filters take effect.
			Mover mover = Mover.getMover(((Dropper) event.getInventory().getHolder()).getLocation());
			// A dropper titled "Mover" that is not registered as a mover is ignored.
			if(mover!=null) {
				mover.cachedFilters = null;
			}
		}
	}




	//Make sure living entities are damaged by turret arrows
	@EventHandler
	public void onDamage(EntityDamageByEntityEvent event) {
		// Turret arrows reset the target's no-damage ticks, so rapid hits are not absorbed by the
		// usual invulnerability window after a hit.
		if(event.getDamager().getType().equals(EntityType.ARROW)) {
			if(event.getDamager().hasMetadata("MT Turret")) {
				if(event.getEntity() instanceof LivingEntity) {
					LivingEntity livingEntity = (LivingEntity) event.getEntity();
					livingEntity.setNoDamageTicks(0);
				}
			}
		}
	}

	@EventHandler
	public void onProjectileHit(ProjectileHitEvent event) {
		// The same reset happens when the projectile lands, covering any projectile with the
		// turret metadata, not only arrows.
		if(event.getEntity().hasMetadata("MT Turret")) {
			if(event.getHitEntity() instanceof LivingEntity) {
				LivingEntity livingEntity = (LivingEntity) event.getHitEntity();
				livingEntity.setNoDamageTicks(0);
			}
		}
	}

}

/*
 * Builds small liquid networks from pumps, diorite-wall pipes, polished-diorite junctions, a
 * Boiler, an OilRefinery and engines. Each test runs the server for some seconds, then reads the
 * devices' stored liquids and the generation of their grid. The refinery tests switch its mode by
 * right-clicking a repeater on top of it and read the chat messages this produces. The last test
 * checks that a seismic charge marks a chunk as scanned and reports its oil.
 */
package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.*;

import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.Devices.Device.LiquidType;
import com.MT.xxxtrigger50xxx.Devices.Generators.CombustionGenerator;
import com.MT.xxxtrigger50xxx.Devices.Generators.PetroleumEngine;
import com.MT.xxxtrigger50xxx.Devices.Generators.SteamEngine;
import com.MT.xxxtrigger50xxx.Devices.Liquids.Boiler;
import com.MT.xxxtrigger50xxx.Devices.Liquids.LiquidUtil;
import com.MT.xxxtrigger50xxx.Devices.Liquids.Pump;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.OilRefinery;

import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Furnace;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.standin.v1_20.StandInPlayer;
import org.junit.jupiter.api.Test;

/** Pumps, pipes, boiler, refinery and the engines they feed, and the seismic charge. */
class LiquidDeviceTest extends ServerTest {

	private static Block put(StandInPlayer p, Location at, int x, int y, int z, Material type) {
		// Places the block at the given offset from at, facing north, and returns the block.
		return place(p, at.clone().add(x, y, z), new ItemStack(type), BlockFace.NORTH);
	}

	/** A wall at x (beside the device at x-1), a junction after it, and the engine facing it between grindstones. */
	private static Device engineOnPipe(StandInPlayer p, Location at, int x, Device engine) {
		// With x = 2: wall at (2,0,0), junction at (3,0,0), grindstones at (2,0,1) and (4,0,1),
		// and the engine between them at (3,0,1).
		put(p, at, x, 0, 0, Material.DIORITE_WALL);
		put(p, at, x + 1, 0, 0, Material.POLISHED_DIORITE);
		put(p, at, x, 0, 1, Material.GRINDSTONE);
		put(p, at, x + 2, 0, 1, Material.GRINDSTONE);
		return placeDevice(p, at.clone().add(x + 1, 0, 1), engine);
	}

	@Test
	void pumpedWaterBoilsIntoSteamThatDrivesTheEngine() {
		premium(true);
		Location at = area();
		StandInPlayer p = player("Watt", false, at);
		// The block under the pump is set to water, so the pump has something to draw.
		world.getBlockAt(at.clone().add(0, -1, 0)).setType(Material.WATER);
		placeDevice(p, at, new Pump(null));
		// A pipe on top of the pump and a junction at (1,1,0) on top of the boiler join the two.
		put(p, at, 0, 1, 0, Material.DIORITE_WALL);
		put(p, at, 1, 1, 0, Material.POLISHED_DIORITE);
		Device boiler = placeDevice(p, at.clone().add(1, 0, 0), new Boiler(null));
		Device engine = engineOnPipe(p, at, 2, new SteamEngine(null));
		// The pump runs on grid power: a generator burning a stick (15 seconds) starts the loop.
		placeDevice(p, at.clone().add(-1, 0, 2), new CombustionGenerator(null));
		PowerDeviceTest.fuel(p, at.clone().add(-1, 0, 2).getBlock(), new ItemStack(Material.STICK));
		PowerDeviceTest.fuel(p, boiler.getLocation().getBlock(), new ItemStack(Material.COAL));
		seconds(20);
		// An empty fuel slot shows that the boiler took its coal.
		assertNull(((Furnace) boiler.getLocation().getBlock().getState()).getInventory().getFuel());
		assertTrue(boiler.getStoredLiquid(LiquidType.WATER) > 0, "pumped water");
		assertTrue(engine.getStoredLiquid(LiquidType.STEAM) > 0, "piped steam");
		assertEquals(10, engine.getGrid().getLastGenerate());
		// These are the two grindstones that engineOnPipe placed at x = 2 and x = 4 beside the
		// engine, so the same engine now generates without them.
		server.breakBlock(p, at.clone().add(2, 0, 1).getBlock());
		server.breakBlock(p, at.clone().add(4, 0, 1).getBlock());
		seconds(2);
		assertEquals(3, engine.getGrid().getLastGenerate(), "no grindstones");
	}

	@Test
	void boilerWithoutWaterMakesNoSteam() {
		premium(true);
		Location at = area();
		StandInPlayer p = player("Dry", false, at);
		Device boiler = placeDevice(p, at, new Boiler(null));
		// With x = 1 the wall is at (1,0,0), beside the boiler at (0,0,0). Because no pump feeds
		// the boiler, it burns its coal but stores no water.
		Device engine = engineOnPipe(p, at, 1, new SteamEngine(null));
		PowerDeviceTest.fuel(p, at.getBlock(), new ItemStack(Material.COAL));
		seconds(3);
		assertNull(((Furnace) boiler.getLocation().getBlock().getState()).getInventory().getFuel());
		assertEquals(0, engine.getStoredLiquid(LiquidType.STEAM));
		assertEquals(0, engine.getGrid().getLastGenerate());
	}

	@Test
	void refineryCracksPumpedOilIntoPetroleumForTheEngine() {
		premium(true);
		Location at = area();
		StandInPlayer p = player("Rockefeller", false, at);
		// The oil pump at x-1 (chunk z 0) is in an oil chunk; the water pump at z -1 is in another.
		Chunk oilChunk = at.clone().add(-1, 0, 0).getChunk();
		oilChunk.getPersistentDataContainer().set(new NamespacedKey(plugin, "OilChunk"), PersistentDataType.BOOLEAN, true);
		world.getBlockAt(at.clone().add(0, -1, -1)).setType(Material.WATER);
		// Water pump at (0,0,-1) with a pipe above it, oil pump at (-1,0,0) with a pipe above it;
		// both pipes lead across to (0,1,0) and down to the junction at (0,0,0) beside the
		// refinery at (1,0,0).
		placeDevice(p, at.clone().add(0, 0, -1), new Pump(null));
		placeDevice(p, at.clone().add(-1, 0, 0), new Pump(null));
		put(p, at, 0, 1, -1, Material.DIORITE_WALL);
		put(p, at, -1, 1, 0, Material.DIORITE_WALL);
		put(p, at, 0, 1, 0, Material.DIORITE_WALL);
		put(p, at, 0, 0, 0, Material.POLISHED_DIORITE);
		Device refinery = placeDevice(p, at.clone().add(1, 0, 0), new OilRefinery(null));
		// The repeater on top of the refinery is the block that is right-clicked to change its
		// mode.
		Block repeater = put(p, at, 1, 1, 0, Material.REPEATER);
		Device engine = engineOnPipe(p, at, 2, new PetroleumEngine(null));
		// Two coal-fed generators at (-2,0,2) and (-1,0,2) supply power.
		for(int x = -2; x <= -1; x++) {
			placeDevice(p, at.clone().add(x, 0, 2), new CombustionGenerator(null));
			PowerDeviceTest.fuel(p, at.clone().add(x, 0, 2).getBlock(), new ItemStack(Material.COAL));
		}
		seconds(10);
		assertTrue(refinery.getStoredLiquid(LiquidType.HEAVYOIL) > 0);
		assertTrue(refinery.getStoredLiquid(LiquidType.WATER) > 0);
		// The engine's lastGen field is read directly, not through its grid.
		assertEquals(30, engine.lastGen, "petroleum burnt");
		server.rightClickBlock(p, repeater);
		// A tick after each click lets the mode message arrive, and the last two messages must
		// name the heavy and then the light mode.
		server.tick(1);
		server.rightClickBlock(p, repeater);
		server.tick(1);
		List<String> messages = p.getMessages();
		assertTrue(messages.get(messages.size() - 2).endsWith("Heavy Oil Cracking."), messages.toString());
		assertTrue(messages.get(messages.size() - 1).endsWith("Light Oil Cracking."), messages.toString());
		// The light oil level is taken after the switch, and it must fall within three seconds.
		int light = refinery.getStoredLiquid(LiquidType.LIGHTOIL);
		seconds(3);
		assertTrue(refinery.getStoredLiquid(LiquidType.LIGHTOIL) < light, "light oil and water cracked");
	}

	@Test
	void refineryWhoseRepeaterIsBrokenNamesOilCracking() {
		premium(true);
		Location at = area();
		StandInPlayer p = player("Breaker", false, at);
		placeDevice(p, at, new OilRefinery(null));
		Block repeater = put(p, at, 0, 1, 0, Material.REPEATER);
		server.rightClickBlock(p, repeater);
		server.breakBlock(p, repeater);
		server.tick(1);
		List<String> messages = p.getMessages();
		// The first click changes the mode; after the repeater is broken, the refinery's last
		// message must end with "set to Oil Cracking.".
		assertTrue(!messages.isEmpty() && messages.get(messages.size() - 1).endsWith("set to Oil Cracking."), messages.toString());
	}

	@Test
	void seismicChargeScansAChunkOnce() {
		Location at = area();
		StandInPlayer p = player("Geo", false, at);
		ItemStack charges = MineItems.getSeismicCharge();
		// Two charges, so the second click still has one to use.
		charges.setAmount(2);
		p.getInventory().setItemInMainHand(charges);
		Block ground = at.clone().add(0, -1, 0).getBlock();
		server.rightClickBlock(p, ground);
		assertTrue(LiquidUtil.hasBeenScanned(ground.getChunk()));
		// The expected text is built from LiquidUtil.hasOil, because this test never sets the
		// chunk's oil flag itself.
		String answer = (LiquidUtil.hasOil(ground.getChunk()) ? "Oil is" : "Oil not") + " in this chunk!";
		assertTrue(p.getMessages().get(0).endsWith(answer), p.getMessages().toString());
		assertEquals(1, p.getInventory().getItemInMainHand().getAmount());
		seconds(1);
		server.rightClickBlock(p, ground);
		// A second click on the same chunk sends "already scanned" and then the same answer again.
		// The charge is still used up, since none remain afterwards.
		assertTrue(p.getMessages().get(1).endsWith("This chunk was already scanned..."));
		assertTrue(p.getMessages().get(2).endsWith(answer));
		assertFalse(p.getInventory().containsAtLeast(MineItems.getSeismicCharge(), 1));
	}
}

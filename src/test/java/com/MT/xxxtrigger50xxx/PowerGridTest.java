/*
 * Checks how devices join and share a power grid. The cases are a generator feeding a crusher, a
 * battery storing surplus and giving it back, a link that only reaches through a pylon, and free
 * mode. A crusher's progress is measured by the gravel it makes from 16 cobblestone, so gravel
 * above zero shows it really ran. Fuel is put into the furnace state directly rather than by
 * clicking.
 */
package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.*;

import com.MT.xxxtrigger50xxx.Devices.Battery2;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.Devices.PowerPylon;
import com.MT.xxxtrigger50xxx.Devices.Generators.CombustionGenerator;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.Crusher;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Furnace;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.v1_20.StandInPlayer;
import org.junit.jupiter.api.Test;

class PowerGridTest extends ServerTest {

	/**
	 * Offsets along x only: at(at, 2) is two blocks east of the given place.
	 */
	private static Location at(Location loc, int dx) {
		return loc.clone().add(dx, 0, 0);
	}

	private static Device crusher(StandInPlayer p, Location loc) {
		Device crusher = placeDevice(p, loc, new Crusher(null));
		// Slot 0 holds the crusher's input. Gravel in its inventory later proves the grid powered
		// it.
		crusher.getInventory().setItem(0, new ItemStack(Material.COBBLESTONE, 16));
		return crusher;
	}

	private static int gravel(Device crusher) {
		int n = 0;
		// all(Material) maps each slot holding gravel to its stack. Summing the amounts counts
		// gravel across every slot, and gives 0 if there is none.
		for(ItemStack stack : crusher.getInventory().all(Material.GRAVEL).values()) {
			n += stack.getAmount();
		}
		return n;
	}

	/**
	 * Writes the fuel slot straight into the block's furnace state, with no inventory opened.
	 */
	private static void fuel(Device generator, Material fuel) {
		((Furnace) generator.getLocation().getBlock().getState()).getInventory().setFuel(new ItemStack(fuel));
	}

	@Test
	void generatorPowersConsumerAndPylonShowsGrid() {
		premium(true);
		Location at = area();
		StandInPlayer p = player("Gen", true, at);
		Device generator = placeDevice(p, at, new CombustionGenerator(null));
		Device crusher = crusher(p, at(at, 2));
		Device pylon = placeDevice(p, at(at, -2), new PowerPylon(null));
		// Before any fuel the three devices already share a grid, but the crusher reports Not
		// Enough Power and makes no gravel.
		seconds(4);
		assertSame(generator.getGrid(), crusher.getGrid());
		assertEquals("Not Enough Power", crusher.getFailReason());
		assertEquals(0, gravel(crusher));

		fuel(generator, Material.COAL);
		seconds(8);
		assertNotEquals("Not Enough Power", crusher.getFailReason());
		assertTrue(gravel(crusher) > 0);

		server.rightClickBlock(p, pylon.getLocation().getBlock());
		String info = ChatColor.stripColor(String.join("\n",
				p.getOpenInventory().getTopInventory().getItem(13).getItemMeta().getLore()));
		assertTrue(info.contains("Grid Power Generation: 10"), info);
		// (?s) lets .* run across the joined lines. The \n right after the number requires the
		// draw rate to be a whole value from 3 to 10.
		assertTrue(info.matches("(?s).*Grid Power Draw Rate: ([3-9]|10)\n.*"), info);
		// No battery is on this grid, so the stored power reads 0/0.
		assertTrue(info.contains("Stored Power: 0/0"), info);
		assertTrue(info.contains("Grid Connections: 3"), info);
	}

	@Test
	void batteryStoresSurplusAndGivesItBack() {
		premium(true);
		Location at = area();
		StandInPlayer p = player("Bat", true, at);
		Device generator = placeDevice(p, at, new CombustionGenerator(null));
		Battery2 battery = (Battery2) placeDevice(p, at(at, 2), new Battery2(null));
		// A coal block burns long enough for the surplus to fill the battery to its 1000 cap
		// within 110 seconds.
		fuel(generator, Material.COAL_BLOCK);
		seconds(110);
		assertEquals(1000, battery.getStored());

		// Once the generator is gone, the battery is the only source. A crusher placed now can run
		// only on stored power, so the stored amount must fall.
		server.breakBlock(p, generator.getLocation().getBlock());
		Device crusher = crusher(p, at(at, -2));
		seconds(10);
		assertTrue(battery.getStored() < 1000);
		assertTrue(gravel(crusher) > 0);
		assertNotEquals("Not Enough Power", crusher.getFailReason());
	}

	@Test
	void linkOutOfRangeLeavesGridAndSourceJoinsLargerGrid() {
		premium(true);
		Location at = area();
		StandInPlayer p = player("Link", true, at);
		Device battery = placeDevice(p, at, new Battery2(null));
		// The crusher is 15 blocks from the battery but 12 from the pylon, so the three join only
		// through the pylon.
		Device pylon = placeDevice(p, at(at, 3), new PowerPylon(null));
		Device crusher = placeDevice(p, at(at, 15), new Crusher(null));
		seconds(3);
		assertSame(battery.getGrid(), crusher.getGrid());
		assertEquals(3, crusher.getGrid().gridSize());

		// The crusher reached the battery only through the pylon.
		server.breakBlock(p, pylon.getLocation().getBlock());
		// With the pylon broken, the grid splits into two grids of one device each.
		seconds(3);
		assertNotSame(battery.getGrid(), crusher.getGrid());
		assertEquals(1, battery.getGrid().gridSize());
		assertEquals(1, crusher.getGrid().gridSize());

		// A new pylon in the same place joins them again into one grid of 3.
		placeDevice(p, at(at, 3), new PowerPylon(null));
		seconds(3);
		assertSame(battery.getGrid(), crusher.getGrid());
		assertEquals(3, crusher.getGrid().gridSize());
	}

	@Test
	void freeModeGridAlwaysHasPower() {
		Location at = area();
		StandInPlayer p = player("Free", true, at);
		Device crusher = crusher(p, at);
		Device pylon = placeDevice(p, at(at, 2), new PowerPylon(null));
		seconds(8);
		assertSame(MineMain.freePower, crusher.getGrid());
		assertSame(MineMain.freePower, pylon.getGrid());
		assertTrue(gravel(crusher) > 0);
		assertNotEquals("Not Enough Power", crusher.getFailReason());
	}
}

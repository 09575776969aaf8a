/*
 * Drives each power device the way a player would on a running server, then reads back what it
 * produces. Every test first turns on the premium power system, takes a fresh area and adds a
 * player there. It places devices by hand, advances time with seconds() and then checks either the
 * grid's last generation, an overdrive counter, the pylon's info item or a floating label. fuel()
 * feeds a furnace-like device through its opened inventory rather than by setting the slot
 * directly.
 */
package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.*;

import com.MT.xxxtrigger50xxx.Devices.Battery2;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.Devices.Mover;
import com.MT.xxxtrigger50xxx.Devices.OverDriver;
import com.MT.xxxtrigger50xxx.Devices.PowerPylon;
import com.MT.xxxtrigger50xxx.Devices.Generators.CombustionGenerator;
import com.MT.xxxtrigger50xxx.Devices.Generators.SolarPanel;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Furnace;
import org.bukkit.entity.ArmorStand;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.v1_20.StandInPlayer;
import org.junit.jupiter.api.Test;

/** Generators, the pylon, the overdriver and the wire tool, used as a player would. */
class PowerDeviceTest extends ServerTest {

	/** Puts the stack into the fuel slot of a furnace-like device, through its opened inventory. */
	static void fuel(StandInPlayer player, Block furnace, ItemStack stack) {
		// Right-clicking opens the device's inventory, and the stack on the cursor is then
		// left-clicked into slot 1, the fuel slot of a furnace inventory. The view is closed again
		// before the caller lets time run.
		server.rightClickBlock(player, furnace);
		server.setCursor(player, stack);
		server.clickSlot(player, 1, ClickType.LEFT);
		server.closeInventory(player);
	}

	@Test
	void solarPanelFollowsTheSun() {
		// With the power system on, the panel gets a grid of its own whose generation can be read.
		// In free mode it would join the shared free-power grid instead.
		premium(true);
		Location at = area();
		StandInPlayer p = player("Sunny", false, at);
		Device panel = placeDevice(p, at, new SolarPanel(null));
		world.setStorm(false);
		// Time 6000 is midday. With a clear sky the panel is expected to make 3 each second.
		world.setTime(6000);
		// The check runs on three separate seconds to show the output holds steady rather than
		// peaking once.
		for(int second = 0; second < 3; second++) {
			seconds(1);
			assertEquals(3, panel.getGrid().getLastGenerate(), "second " + second);
		}
		// A storm alone cuts the output from 3 to 1 without stopping it.
		world.setStorm(true);
		seconds(2);
		assertEquals(1, panel.getGrid().getLastGenerate());
		world.setStorm(false);
		// A stone two blocks above the panel takes away its open sky.
		place(p, at.clone().add(0, 2, 0), new ItemStack(Material.STONE), BlockFace.UP);
		seconds(2);
		assertEquals(0, panel.getGrid().getLastGenerate(), "no open sky");
		// The cover is removed before night falls, so the zero at night is caused by the time and
		// not by the block.
		server.breakBlock(p, at.clone().add(0, 2, 0).getBlock());
		world.setTime(14000);
		seconds(2);
		assertEquals(0, panel.getGrid().getLastGenerate(), "night");
	}

	@Test
	void combustionGeneratorBurnsCoalForEightySeconds() {
		premium(true);
		Location at = area();
		StandInPlayer p = player("Stoker", false, at);
		Device gen = placeDevice(p, at, new CombustionGenerator(null));
		// One coal goes in through the fuel slot.
		fuel(p, at.getBlock(), new ItemStack(Material.COAL));
		seconds(2);
		// Two seconds later the fuel slot is empty, so the coal was taken into the burn at once.
		assertNull(((Furnace) at.getBlock().getState()).getInventory().getFuel());
		// At 77 seconds it still makes 10, but at 85 seconds it makes nothing. The coal therefore
		// runs out between those two points, which is about eighty seconds.
		seconds(75);
		assertEquals(10, gen.getGrid().getLastGenerate());
		seconds(8);
		assertEquals(0, gen.getGrid().getLastGenerate());
	}

	@Test
	void powerPylonJoinsFarDevicesAndShowsTheGrid() {
		premium(true);
		Location at = area();
		StandInPlayer p = player("Linesman", false, at);
		Device gen = placeDevice(p, at, new CombustionGenerator(null));
		fuel(p, at.getBlock(), new ItemStack(Material.COAL));
		// The battery sits 8 blocks away on both x and z, so at first it is on a different grid
		// from the generator.
		Device battery = placeDevice(p, at.clone().add(8, 0, 8), new Battery2(null));
		seconds(2);
		assertNotSame(gen.getGrid(), battery.getGrid());
		// The pylon goes halfway between the two, at (4, 0, 4). After it is placed they share one
		// grid.
		Device pylon = placeDevice(p, at.clone().add(4, 0, 4), new PowerPylon(null));
		seconds(3);
		assertSame(gen.getGrid(), battery.getGrid());
		server.rightClickBlock(p, pylon.getLocation().getBlock());
		// Slot 13 of the pylon's menu carries the grid figures in its lore. The generation is 10
		// from the burning coal. The 3 connections are the generator, the battery and the pylon.
		// Stored power ends in /1000, the battery's capacity.
		List<String> lore = p.getOpenInventory().getTopInventory().getItem(13).getItemMeta().getLore();
		assertTrue(lore.contains(MineUtil.colon("Grid Power Generation", "10")), lore.toString());
		assertTrue(lore.contains(MineUtil.colon("Grid Connections", "3")), lore.toString());
		assertTrue(lore.stream().anyMatch(l -> l.startsWith(MineUtil.colon("Stored Power", "")) && l.endsWith("/1000")), lore.toString());
	}

	@Test
	void overdriverDrivesWhatItFacesWhilePowered() {
		premium(true);
		Location at = area();
		StandInPlayer p = player("Racer", false, at);
		Device gen = placeDevice(p, at, new CombustionGenerator(null));
		// This overdriver sits just west of the generator, facing east into it.
		Block toGen = place(p, at.clone().add(-1, 0, 0), new OverDriver(null).getDeviceStack(), BlockFace.EAST);
		Location moverAt = at.clone().add(-1, 0, -2);
		// The mover is at z -2. The second overdriver, at z -1, faces north into it.
		place(p, moverAt, Mover.getMover(), BlockFace.NORTH);
		Block toMover = place(p, at.clone().add(-1, 0, -1), new OverDriver(null).getDeviceStack(), BlockFace.NORTH);
		seconds(2);
		// With no fuel burning, the overdriver gives the generator nothing.
		assertEquals(0, gen.getOverDrive(), "no power yet");
		fuel(p, at.getBlock(), new ItemStack(Material.COAL));
		seconds(3);
		assertEquals(1, gen.getOverDrive());
		assertEquals(1, Mover.getMover(moverAt).getOverDrive());
		// After 85 more seconds the coal has burnt out, and the overdrive falls back to 0.
		seconds(85);
		assertEquals(0, gen.getOverDrive(), "coal burnt out");
		fuel(p, at.getBlock(), new ItemStack(Material.COAL));
		seconds(3);
		assertEquals(1, gen.getOverDrive());
		// Both overdrivers are broken, and their targets are checked with no tick in between. The
		// overdrive must therefore drop the moment the block goes.
		server.breakBlock(p, toGen);
		server.breakBlock(p, toMover);
		assertEquals(0, gen.getOverDrive());
		assertEquals(0, Mover.getMover(moverAt).getOverDrive());
	}

	@Test
	void wireToolShowsPowerLabelsToItsHolder() {
		premium(true);
		Location at = area();
		StandInPlayer holder = player("Sparky", false, at);
		StandInPlayer other = player("Bystander", false, at);
		placeDevice(holder, at, new CombustionGenerator(null));
		// Only the player holding the wire tool should see the power label that appears over the
		// generator.
		holder.getInventory().setItemInMainHand(MineItems.getWireTool());
		seconds(2);
		ArmorStand label = (ArmorStand) world.getNearbyEntities(at, 2, 2, 2).stream()
				.filter(e -> e instanceof ArmorStand).findFirst().orElseThrow();
		// No coal is given in this test, yet the label's text is still expected to end in 10 and
		// the lightning sign.
		assertTrue(label.getCustomName().endsWith("10\u26A1"), label.getCustomName());
		assertTrue(holder.canSee(label));
		assertFalse(other.canSee(label));
		// Once the tool leaves the hand, the label entity is removed within two seconds.
		holder.getInventory().setItemInMainHand(null);
		seconds(2);
		assertTrue(label.isDead());
	}
}

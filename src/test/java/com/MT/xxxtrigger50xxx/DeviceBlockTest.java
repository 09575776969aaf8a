/*
 * Drives a Crusher through placing, breaking and right-clicking by a player. Each test checks the
 * world block, the device that Device.getDevice finds at the location, and the Item entities
 * dropped near it. MineMain.placePerms and the registered listener are shared server state, so
 * each test restores them in a finally block. dropsAt gathers drops from a box around one block,
 * and each test places its devices far enough apart to keep their drops separate.
 */
package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.*;

import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.Crusher;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.v1_20.StandInPlayer;
import org.junit.jupiter.api.Test;

/** Placing, breaking and opening a device, as players do it. */
class DeviceBlockTest extends ServerTest {

	@Test
	void placingTheItemCreatesTheDevice() {
		Location at = area();
		// placeDevice returns the device that was created, and the block it leaves must be a
		// GRINDSTONE.
		Device crusher = placeDevice(player("Steve", false, at), at, new Crusher(null));
		assertInstanceOf(Crusher.class, crusher);
		assertEquals(Material.GRINDSTONE, at.getBlock().getType());
	}

	@Test
	void placePermissionsRefuseWithTheDenyMessage() {
		Location at = area();
		StandInPlayer player = player("Guest", false, at);
		// placePerms is static and shared by every test, so the finally block turns it off again
		// even when an assertion fails.
		MineMain.placePerms = true;
		try {
			// The raw placeBlock call is used here, not placeDevice, so that the returned event
			// can be checked for cancellation.
			BlockPlaceEvent event = server.placeBlock(player, at, new Crusher(null).getDeviceStack(), BlockFace.NORTH);
			assertTrue(event.isCancelled());
			assertEquals(Material.AIR, at.getBlock().getType());
			assertNull(Device.getDevice(at));
			// The refusal message names the permission "MT." plus the device name, and it is the
			// only message the player gets.
			assertEquals(List.of("You need the permission MT.Crusher to place a Crusher."), player.getMessages());

			// With the permission granted, the same spot accepts the device, which also shows that
			// the refused attempt left nothing behind there.
			player.setPermission("MT.Crusher", true);
			assertNotNull(placeDevice(player, at, new Crusher(null)));
		} finally {
			MineMain.placePerms = false;
		}
	}

	@Test
	void breakingDropsItsItemsAndTheDeviceItemButNoneInCreative() {
		Location at = area();
		StandInPlayer player = player("Steve", false, at);
		Device survival = placeDevice(player, at, new Crusher(null));
		survival.getInventory().setItem(0, new ItemStack(Material.DIORITE, 5));
		survival.getInventory().setItem(18, new ItemStack(Material.GRAVEL, 2));
		server.breakBlock(player, at.getBlock());
		// The list comparison depends on order: slot 0's stack, then slot 18's, then the device
		// item.
		assertEquals(List.of(new ItemStack(Material.DIORITE, 5), new ItemStack(Material.GRAVEL, 2), new Crusher(null).getDeviceStack()), dropsAt(at));
		assertEquals(Material.AIR, at.getBlock().getType());
		assertNull(Device.getDevice(at));

		// Three blocks east is outside dropsAt's box of one block around the first spot, so the
		// first break's drops are not counted again.
		Location next = at.clone().add(3, 0, 0);
		Device creative = placeDevice(player, next, new Crusher(null));
		creative.getInventory().setItem(0, new ItemStack(Material.DIORITE, 5));
		player.setGameMode(GameMode.CREATIVE);
		server.breakBlock(player, next.getBlock());
		// In creative mode only the inventory contents drop, not the Crusher item itself.
		assertEquals(List.of(new ItemStack(Material.DIORITE, 5)), dropsAt(next));
	}

	/** A break that another plug-in cancels (a protected area) leaves the device, its block and its items. */
	@Test
	void aBreakCancelledByAnotherPluginKeepsTheDevice() {
		Location at = area();
		StandInPlayer player = player("Steve", false, at);
		Device crusher = placeDevice(player, at, new Crusher(null));
		crusher.getInventory().setItem(0, new ItemStack(Material.DIORITE, 5));
		// LOW priority runs before NORMAL and the later priorities, so their handlers receive a
		// break that is already cancelled.
		Listener protection = new Listener() {
			@EventHandler(priority = EventPriority.LOW)
			public void onBreak(BlockBreakEvent event) { event.setCancelled(true); }
		};
		server.getPluginManager().registerEvents(protection, plugin);
		try {
			server.breakBlock(player, at.getBlock());
		} finally {
			// The listener is removed in a finally block so it cannot cancel breaks in later tests
			// on the same server.
			HandlerList.unregisterAll(protection);
		}
		assertSame(crusher, Device.getDevice(at));
		assertEquals(Material.GRINDSTONE, at.getBlock().getType());
		assertEquals(new ItemStack(Material.DIORITE, 5), crusher.getInventory().getItem(0));
		assertEquals(List.of(), dropsAt(at));
	}

	private static List<ItemStack> dropsAt(Location loc) {
		List<ItemStack> drops = new ArrayList<>();
		// The centre of the block (offset by 0.5) with a half-size of 1 gives a box reaching about
		// half a block past each face. The list keeps whatever order getNearbyEntities returns.
		for (Entity entity : world.getNearbyEntities(loc.clone().add(0.5, 0.5, 0.5), 1, 1, 1)) {
			if (entity instanceof Item) {
				drops.add(((Item) entity).getItemStack());
			}
		}
		return drops;
	}

	@Test
	void rightClickOpensTheMenuWhoseLockedSlotsStayLocked() {
		Location at = area();
		StandInPlayer player = player("Steve", false, at);
		Device crusher = placeDevice(player, at, new Crusher(null));
		server.rightClickBlock(player, at.getBlock());
		assertSame(crusher.getInventory(), player.getOpenInventory().getTopInventory());

		server.setCursor(player, new ItemStack(Material.COBBLESTONE, 4));
		// With cobblestone on the cursor, a click on slot 13 is cancelled and its REDSTONE_LAMP
		// stays; a click on slot 0 goes through and places the stack.
		assertTrue(server.clickSlot(player, 13, ClickType.LEFT).isCancelled());
		assertEquals(Material.REDSTONE_LAMP, crusher.getInventory().getItem(13).getType());
		assertFalse(server.clickSlot(player, 0, ClickType.LEFT).isCancelled());
		assertEquals(new ItemStack(Material.COBBLESTONE, 4), crusher.getInventory().getItem(0));
	}
}

/*
 * Checks the /mt command for an op and for a non-op: the help listing, the items menu before and
 * after premium(false), and tab completion. The two helpers scan the opened menu's contents, one
 * counting the filled slots and the other looking for a given device's item.
 */
package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.*;

import com.MT.xxxtrigger50xxx.Devices.Device;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.v1_20.StandInPlayer;
import org.junit.jupiter.api.Test;

class MtCommandTest extends ServerTest {

	@Test
	void opGetsTheCommandList() {
		StandInPlayer op = player("Op", true, area());
		server.command(op, "/mt");
		List<String> commands = new ArrayList<>();
		for (String line : op.getMessages()) {
			// Colour codes are stripped first; the command part is the text before " ||". A "/mt"
			// line without " ||" makes indexOf return -1, and substring then throws.
			line = ChatColor.stripColor(line);
			if (line.startsWith("/mt")) {
				commands.add(line.substring(0, line.indexOf(" ||")));
			}
		}
		// The bare /mt line gives the entry "/mt " with its trailing space.
		assertEquals(List.of("/mt ", "/mt config", "/mt items", "/mt recipes", "/mt default recipes"), commands);
	}

	@Test
	void nonOpGetsNothing() {
		StandInPlayer player = player("Guest", false, area());
		server.command(player, "/mt");
		server.command(player, "/mt items");
		assertEquals(List.of(), player.getMessages());
		// A CRAFTING view is the player's own inventory, which shows that /mt items opened no menu
		// for a non-op.
		assertEquals(InventoryType.CRAFTING, player.getOpenInventory().getType());
	}

	@Test
	void itemsMenuHoldsFreeItemsAndPremiumOnlyWhenNotFree() {
		StandInPlayer op = player("Op", true, area());
		server.command(op, "/mt items");
		Inventory free = op.getOpenInventory().getTopInventory();
		// count counts filled slots, not item amounts, so 17 means 17 stacks.
		assertEquals(17, count(free));
		assertTrue(holdsDevice(free, "Crusher"));
		assertFalse(holdsDevice(free, "Battery"));

		// After premium(false) the command is run again, and the newly opened menu holds 31
		// stacks, Battery included.
		premium(false);
		server.command(op, "/mt items");
		Inventory all = op.getOpenInventory().getTopInventory();
		assertEquals(31, count(all));
		assertTrue(holdsDevice(all, "Battery"));
		assertTrue(holdsDevice(all, "Crusher"));
	}

	private static int count(Inventory inv) {
		int n = 0;
		for (ItemStack stack : inv.getContents()) {
			// A null slot is empty and adds nothing.
			n += stack == null ? 0 : 1;
		}
		return n;
	}

	private static boolean holdsDevice(Inventory inv, String name) {
		for (ItemStack stack : inv.getContents()) {
			// Stops at the first stack that is the named device's item; an inventory with none of
			// them returns false.
			if (Device.isDeviceStack(stack, name)) {
				return true;
			}
		}
		return false;
	}

	@Test
	void tabCompletionOnlyForOps() {
		Location at = area();
		// The op's completions come in this order, and "default" is not among them. A non-op gets
		// an empty list.
		assertEquals(List.of("items", "config", "recipes"), server.tabComplete(player("Op", true, at), "/mt "));
		assertEquals(List.of(), server.tabComplete(player("Guest", false, at), "/mt "));
	}
}

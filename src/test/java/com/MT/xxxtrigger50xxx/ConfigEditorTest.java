/*
 * Drives the editor menu and the config.yml it writes. Opening, reading entry names and reading
 * the saved file are helpers.
 */
package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.v1_20.StandInPlayer;
import org.junit.jupiter.api.Test;

/** /mt config as an op uses it: the entries, scrolling, and editing them by clicks and chat. */
class ConfigEditorTest extends ServerTest {

	private static Inventory openMenu(StandInPlayer p) {
		server.command(p, "/mt config");
		// The top inventory of whatever is open after the command is returned, so for a non-op it
		// is not the 54-slot editor.
		return p.getOpenInventory().getTopInventory();
	}

	private static String name(Inventory inv, int slot) {
		ItemStack stack = inv.getItem(slot);
		// Colour codes are stripped, so names compare as plain "Name: value" text.
		return stack == null ? null : ChatColor.stripColor(stack.getItemMeta().getDisplayName());
	}

	private static YamlConfiguration savedConfig() {
		// The file is read again from disk each time, so checks see what was saved and not only
		// what is in memory.
		return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "config.yml"));
	}

	@Test
	void menuListsTheEntriesAndKeepsThemWhenScrolledPastTheEnd() {
		StandInPlayer guest = player("Guest", false, area());
		assertNotEquals(54, openMenu(guest).getSize(), "only ops open the editor");

		StandInPlayer admin = player("Admin", true, area());
		Inventory menu = openMenu(admin);
		assertEquals("Miner Mode: 0", name(menu, 10));
		assertEquals("Max Auto Miner Depth: 64", name(menu, 11));
		assertEquals("Populate Default Recipes: true", name(menu, 12));
		// In free mode three entries fill slots 10 to 12, and slot 13 stays empty.
		assertNull(menu.getItem(13));
		for(ItemStack stack : menu.getContents())
			assertFalse(stack != null && stack.getItemMeta().getDisplayName().contains("Use Power System"), "free mode has no power entry");

		// Slot 50 scrolls on, but with no further entries the first page stays.
		server.clickSlot(admin, 50, ClickType.LEFT);
		assertEquals("Miner Mode: 0", name(menu, 10), "a page with no entries is not shown");
	}

	@Test
	void leftClickFlipsABooleanAndMineMainReadsIt() {
		premium(true);
		StandInPlayer p = player("Admin", true, area());
		Inventory menu = openMenu(p);
		// With premium on, the power entry comes first, in slot 10.
		assertEquals("Use Power System: true", name(menu, 10));

		server.clickSlot(p, 10, ClickType.LEFT);
		assertFalse(MineMain.powerSystem);
		// The flip reaches MineMain, the saved file and the entry's name.
		assertFalse(savedConfig().getBoolean("Use Power System"));
		assertEquals("Use Power System: false", name(menu, 10));
	}

	@Test
	void numberEntryTakesANumberTypedInChatAndRefusesText() {
		StandInPlayer p = player("Admin", true, area());
		openMenu(p);
		// In free mode slot 10 is "Miner Mode", a number, so a click asks for chat input.
		server.clickSlot(p, 10, ClickType.LEFT);
		assertNotEquals(54, p.getOpenInventory().getTopInventory().getSize(), "the menu closes for typing");
		assertTrue(server.chat(p, "1").isCancelled());
		// The typed value is applied a tick later, and the menu is open again, showing it.
		server.tick(1);
		assertEquals(1, savedConfig().getInt("Miner Mode"));
		assertEquals("Miner Mode: 1", name(p.getOpenInventory().getTopInventory(), 10));

		server.clickSlot(p, 10, ClickType.LEFT);
		server.chat(p, "two");
		server.tick(1);
		assertTrue(p.getMessages().get(p.getMessages().size() - 1).contains("can only contain numbers"));
		assertEquals(1, plugin.getConfig().getInt("Miner Mode"));
		// The refused "two" changes neither the loaded configuration nor the file.
		assertEquals(1, savedConfig().getInt("Miner Mode"));
	}
}

/*
 * Checks several utilities: chunks force-loaded for named reasons with lifetimes, a TUInterface
 * menu that is reopened and then dropped, TUConfig options and lists through save and load, YAML
 * player files through TUFiles, and TUTimes date strings. Each test works against the running
 * server and the plug-in's data folder.
 */
package com.MT.triggersUtility;

import static org.junit.jupiter.api.Assertions.*;

import com.MT.triggersUtility.Events.ServerTimeUpdate;
import com.MT.triggersUtility.TUInterface.TUIComponent;
import com.MT.triggersUtility.TUInterface.TUInterface;
import com.MT.xxxtrigger50xxx.ServerTest;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.v1_20.StandInPlayer;
import org.junit.jupiter.api.Test;

class TUUtilityTest extends ServerTest {

	@Test
	void chunkStaysForceLoadedUntilItsLastReasonGoes() {
		Chunk chunk = area().getChunk();
		// An array holds the counter, so the anonymous listener can add to it.
		int[] updates = {0};
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onSecond(ServerTimeUpdate e) { updates[0]++; }
		}, plugin);
		TUChunkLoader.addForceLoadedChunk(chunk, "mover", -1);
		TUChunkLoader.addForceLoadedChunk(chunk, "visit", 2);
		// The chunk keeps one reason after this, "visit", so it must still be force loaded.
		TUChunkLoader.removeForceLoadedChunk(chunk, "mover");
		assertTrue(chunk.isForceLoaded());
		seconds(2);
		// The "visit" reason was given 2, and after two seconds it has run out, leaving no reason
		// to keep the chunk loaded.
		assertFalse(chunk.isForceLoaded());
		assertEquals(2, updates[0], "ServerTimeUpdate each second");
	}

	@Test
	void menuWorksWhenOpenedAgainAndIsForgottenWhenDropped() {
		StandInPlayer p = player("Kim", false, area());
		TUInterface face = new TUInterface("Menu", 1);
		face.addComponent(new TUIComponent(0, new ItemStack(Material.STONE)));
		face.openInterface(p);
		server.closeInventory(p);
		seconds(3);
		// The menu is opened again after three seconds, and its component must still cancel the
		// click on slot 0.
		face.openInterface(p);
		assertTrue(server.clickSlot(p, 0, ClickType.LEFT).isCancelled());
		server.closeInventory(p);
		seconds(3);
		WeakReference<Inventory> inv = new WeakReference<>(face.getInv());
		face = null;
		// Collection is asked for up to 20 times, because one call need not free the inventory.
		for(int i = 0; i < 20 && inv.get() != null; i++)
			System.gc();
		// Once the menu object is dropped, nothing may keep its inventory reachable.
		assertNull(inv.get(), "a dropped menu's inventory is not kept");
	}

	@Test
	void configKeepsOptionsAndListsThroughSaving() {
		TUConfig config = new TUConfig("TUConfigs", "shop", "Shop");
		config.registerConfigOption("Price", "Integer", "5");
		// Registering an option a second time keeps the first default, so "Price" stays 5.
		config.registerConfigOption("Price", "Integer", "9");
		assertEquals("5", config.getConfigValue("Price", "Integer"));
		config.setConfigValue("Price", "Integer", "7");
		// A value can be set for an option that was never registered, and it survives saving.
		config.setConfigValue("Open", "Boolean", "true");
		config.registerConfigOption("Motto", "String", "");
		config.registerListOption("Banned");
		config.save();
		TUConfig loaded = (TUConfig) Saveable.load(config.getFile(), false);
		assertEquals("7", loaded.getConfigValue("Price", "Integer"));
		assertEquals("true", loaded.getConfigValue("Open", "Boolean"));
		assertEquals("", loaded.getConfigValue("Motto", "String"));
		// Options are kept by both name and type, so "Price" with another type reads as null.
		assertNull(loaded.getConfigValue("Price", "Double"));
		// A list option that has just been registered reads back holding its own name as its only
		// entry.
		assertEquals(List.of("Banned"), loaded.getConfigList("Banned"));
		assertFalse(loaded.isListOptionRegistered("Open"));
	}

	@Test
	void yamlFileIsSavedAndReadBack() {
		FileConfiguration data = TUFiles.ezPlayerData("Minetorio", "/players", "Steve");
		// The same file that ezPlayerData uses is built here by hand, to pass to the list calls
		// and to read back.
		File file = new File(plugin.getDataFolder() + "/players", "Steve.yml");
		data.set("coins", 12);
		TUFiles.ezArrayStringListAdd(file, data, "friends", "Alex");
		TUFiles.ezArrayStringListAdd(file, data, "friends", "Sam");
		TUFiles.ezArrayStringListRemove(file, data, "friends", "Alex");
		// "coins" was only set in memory, yet it reads back as 12 from disk, so the list calls
		// write the whole configuration to the file.
		FileConfiguration read = TUFiles.ezData(file.getParent(), "Steve.yml");
		assertEquals(12, read.getInt("coins"));
		assertEquals(List.of("Sam"), read.getStringList("friends"));
	}

	@Test
	void timeStringsAddDaysAndCompareAcrossTheYear() {
		// The fields are year:month:day:hour:minute, with the month counted from 0, so 11 is the
		// last month and one day after its 31st rolls to month 0 of the next year.
		String newYearsEve = "2023:11:31:22:15";
		String next = TUTimes.addDays(newYearsEve, 1);
		assertEquals("2024:0:1:22:15", next);
		// The later time comes first, and the difference across the year boundary is one day.
		assertEquals(1, TUTimes.dayDifference(next, newYearsEve));
		assertEquals(1, TUTimes.timePassed(next, newYearsEve, "days"));
		assertTrue(TUTimes.isDatePassed(next, newYearsEve));
		assertFalse(TUTimes.isDatePassed(newYearsEve, next));
		assertEquals(newYearsEve, TUTimes.getOldestDate(next, newYearsEve));
		// The readable form shows the month plus one and a 12-hour clock.
		assertEquals("1/1/2024/10:15 PM EST", TUTimes.getReadableTimeString(next));
	}
}

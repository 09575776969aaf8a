package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.standin.v1_20.StandInPlayer;
import org.bukkit.standin.v1_20.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts and restarts the plug-in as the server does: each start loads it with a class loader of
 * its own (fresh statics), so these tests see it only through the server, the world and players.
 */
class StartStopTest {

	/**
	 * A fresh directory per test serves as the server root, so a config saved by one test never
	 * reaches another.
	 */
	@TempDir
	Path dir;
	StandInServer server;

	@AfterEach
	void stop() {
		server.shutdown();
	}

	/**
	 * Each call loads a new instance from target/classes, so the plug-in must be compiled there
	 * first; the returned instance is what disablePlugin needs later.
	 */
	private Plugin start() {
		Plugin plugin = server.loadPlugin(new File("target/classes"), null);
		server.enablePlugin(plugin);
		return plugin;
	}

	@Test
	void startPrintsVersionWritesConfigAndRegistersMt() {
		server = StandInServer.start(dir.toFile());
		List<String> log = new ArrayList<>();
		// Messages are stored with colour codes stripped, so the version line can be matched as
		// plain text.
		Handler handler = new Handler() {
			public void publish(LogRecord record) { log.add(ChatColor.stripColor(record.getMessage())); }
			public void flush() {}
			public void close() {}
		};
		server.getLogger().addHandler(handler);
		try {
			start();
		} finally {
			server.getLogger().removeHandler(handler);
		}
		assertTrue(log.contains("[Minetorio] Using Version v1_20"), log.toString());

		YamlConfiguration defaults = YamlConfiguration.loadConfiguration(new File("src/main/resources/config.yml"));
		YamlConfiguration written = YamlConfiguration.loadConfiguration(new File(dir.toFile(), "plugins/Minetorio/config.yml"));
		// The shipped config.yml has exactly six top-level keys, and each must appear unchanged in
		// the copy the plug-in writes; adding a key means raising this count.
		assertEquals(6, defaults.getKeys(false).size());
		for (String key : defaults.getKeys(false)) {
			assertEquals(defaults.get(key), written.get(key), key);
		}

		// Comparing by class name matters because the plug-in's own class loader makes its classes
		// distinct from any the test could reference directly.
		assertEquals("com.MT.xxxtrigger50xxx.MineCommand", server.getPluginCommand("mt").getExecutor().getClass().getName());
		assertEquals("com.MT.xxxtrigger50xxx.CommandTabCompleter", server.getPluginCommand("mt").getTabCompleter().getClass().getName());
	}

	@Test
	void devicePlacedBeforeStopIsBackAndWorksAfterStart() {
		server = StandInServer.start(dir.toFile());
		Plugin first = start();
		// The player stands 3.5 blocks south of the device, centred on x, before placing it facing
		// north.
		Location at = new Location(server.getWorld("world"), 0, 64, 0);
		StandInPlayer player = server.addPlayer("Alex", true);
		player.teleport(at.clone().add(0.5, 0, 3.5));

		// The Auto Planter item from /mt items, placed; a sapling into its first input slot and a
		// stick into its last output slot.
		server.command(player, "/mt items");
		ItemStack planter = null;
		// The last stack whose name ends in "Auto Planter" is kept as a clone; if none matches,
		// planter stays null.
		for (ItemStack stack : player.getOpenInventory().getTopInventory().getContents()) {
			if (stack != null && stack.getItemMeta().getDisplayName().endsWith("Auto Planter")) {
				planter = stack.clone();
			}
		}
		server.closeInventory(player);
		server.placeBlock(player, at, planter, BlockFace.NORTH);
		Block block = at.getBlock();
		assertEquals(Material.MUD_BRICK_SLAB, block.getType());
		server.rightClickBlock(player, block);
		server.setCursor(player, new ItemStack(Material.OAK_SAPLING, 3));
		server.clickSlot(player, 0, ClickType.LEFT);
		server.setCursor(player, new ItemStack(Material.STICK));
		server.clickSlot(player, 26, ClickType.LEFT);
		server.closeInventory(player);

		// Disabling turns the device into a chest that holds the menu items in the same slots.
		server.disablePlugin(first);
		assertEquals(Material.CHEST, block.getType());
		Inventory stored = ((Chest) block.getState()).getInventory();
		assertEquals(new ItemStack(Material.OAK_SAPLING, 3), stored.getItem(0));
		assertEquals(new ItemStack(Material.STICK), stored.getItem(26));

		start();
		assertEquals(Material.MUD_BRICK_SLAB, block.getType());
		server.rightClickBlock(player, block);
		assertEquals(new ItemStack(Material.STICK), player.getOpenInventory().getTopInventory().getItem(26));
		server.closeInventory(player);
		// Dirt goes one block down and four east, and after 20 × 15 = 300 ticks (15 seconds) a
		// sapling is expected on it at (4, 64, 0).
		at.clone().add(4, -1, 0).getBlock().setType(Material.DIRT);
		server.tick(20 * 15);
		assertEquals(Material.OAK_SAPLING, at.clone().add(4, 0, 0).getBlock().getType());
	}

	/**
	 * The 3×3 block of a 9-wide menu at rows 1 to 3, columns 5 to 7; for example 14 = 1 × 9 + 5.
	 */
	private static final int[] LIST = {14, 15, 16, 23, 24, 25, 32, 33, 34};

	/** The recipes shown on the open page of /mt recipes. */
	private static List<ItemStack> listed(StandInPlayer player) {
		// Order follows LIST, so an index in this list maps back to its slot as LIST[index].
		List<ItemStack> shown = new ArrayList<>();
		for (int slot : LIST) {
			shown.add(player.getOpenInventory().getTopInventory().getItem(slot));
		}
		return shown;
	}

	@Test
	void recipeDeletedInViewerStaysDeletedAfterRestart() {
		server = StandInServer.start(dir.toFile());
		Plugin first = start();
		// The setting is saved to disk so that the next start, a fresh instance, reads it.
		first.getConfig().set("Populate Default Recipes", false);
		first.saveConfig();
		server.disablePlugin(first);
		Plugin second = start();
		StandInPlayer op = server.addPlayer("Op", true);
		server.command(op, "/mt recipes");
		// The first server recipe, found in the list page by page, selected and deleted.
		ShapedRecipe recipe = (ShapedRecipe) server.recipeIterator().next();
		ItemStack result = recipe.getResult();
		// Slot 50 turns the page, at most ten times; if the result never shows, indexOf gives -1
		// and LIST[-1] throws.
		for (int page = 0; !listed(op).contains(result) && page < 10; page++) {
			server.clickSlot(op, 50, ClickType.LEFT);
		}
		server.clickSlot(op, LIST[listed(op).indexOf(result)], ClickType.LEFT);
		server.clickSlot(op, 38, ClickType.RIGHT);
		assertNull(server.getRecipe(recipe.getKey()));
		server.closeInventory(op);

		server.disablePlugin(second);
		start();
		server.command(op, "/mt recipes");
		// The click sits in the update clause, so pages 0 to 9 are each checked before turning to
		// the next.
		for (int page = 0; page < 10; page++, server.clickSlot(op, 50, ClickType.LEFT)) {
			assertFalse(listed(op).contains(result));
		}
		assertNull(server.getRecipe(recipe.getKey()));
	}
}

package com.MT.triggersUtility;

import static org.junit.jupiter.api.Assertions.*;

import com.MT.xxxtrigger50xxx.ServerTest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.Test;

/** Restarts the plug-in (fresh class loader), so it has a class of its own. */
class TUItemRecipeTest extends ServerTest {

	@Test
	void savedItemsRecipeIsRegisteredWhenThePluginStarts() throws Exception {
		ItemStack gemStack = TUItems.createItem(Material.EMERALD, "Test Gem", null);
		TUItem gem = new TUItem(gemStack, "Test Gem");
		HashMap<Character, ItemStack> ings = new HashMap<>();
		ings.put('D', new ItemStack(Material.DIAMOND));
		gem.setRecipe(ings, new String[] {"DD", "DD"});
		// A plain file beside the saved folders is no reason for the start to fail.
		new File(plugin.getDataFolder(), "Server Data/Saved/notes.txt").createNewFile();
		List<LogRecord> errors = new ArrayList<>();
		Handler catcher = new Handler() {
			public void publish(LogRecord r) { if(r.getThrown() != null) errors.add(r); }
			public void flush() {}
			public void close() {}
		};
		server.disablePlugin(plugin);
		plugin = server.loadPlugin(new File("target/classes"), null);
		server.getLogger().addHandler(catcher);
		server.enablePlugin(plugin);
		server.getLogger().removeHandler(catcher);
		assertEquals(List.of(), errors.stream().map(r -> r.getMessage() + r.getThrown()).toList());
		seconds(1);
		ShapedRecipe recipe = (ShapedRecipe) server.getRecipe(new NamespacedKey(plugin, "TestGem"));
		assertEquals(List.of("DD", "DD"), List.of(recipe.getShape()));
		assertTrue(recipe.getChoiceMap().get('D').test(new ItemStack(Material.DIAMOND)));
		assertEquals(gemStack, recipe.getResult());
	}
}

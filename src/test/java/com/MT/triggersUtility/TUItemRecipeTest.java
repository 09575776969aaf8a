package com.MT.triggersUtility;

import static org.junit.jupiter.api.Assertions.*;

import com.MT.xxxtrigger50xxx.ServerTest;

import java.io.File;
import java.util.HashMap;
import java.util.List;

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
		server.disablePlugin(plugin);
		plugin = server.loadPlugin(new File("target/classes"), null);
		// The restart must report no errors.
		assertEquals(List.of(), errors(() -> server.enablePlugin(plugin)));
		// The recipe is looked up one second after the start.
		seconds(1);
		// The key is the item's name without its space: Test Gem becomes TestGem.
		ShapedRecipe recipe = (ShapedRecipe) server.getRecipe(new NamespacedKey(plugin, "TestGem"));
		assertEquals(List.of("DD", "DD"), List.of(recipe.getShape()));
		assertTrue(recipe.getChoiceMap().get('D').test(new ItemStack(Material.DIAMOND)));
		// The result is the gem stack itself.
		assertEquals(gemStack, recipe.getResult());
	}
}

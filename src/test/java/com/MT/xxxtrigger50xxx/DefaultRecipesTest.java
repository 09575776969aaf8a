/*
 * Checks that the stored recipe set is complete after startup and that the op command /mt default
 * recipes rebuilds it after one recipe is deleted. assertDefaults runs before and after the
 * command and applies the same checks both times: the recipe count, that no two results repeat,
 * and that the Crafting Table recipes match the server's registered recipes one for one.
 */
package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.*;

import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Mover;
import com.MT.xxxtrigger50xxx.Recipes.RecipeData;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.Recipe;
import org.bukkit.standin.v1_20.StandInPlayer;
import org.junit.jupiter.api.Test;

class DefaultRecipesTest extends ServerTest {

	@Test
	void defaultRecipesComeOnceOnFirstStartAndByCommand() {
		assertDefaults();
		// The Mover's recipe is deleted first, so the command has something to restore; the null
		// check shows that the deletion took effect.
		RecipeData mover = RecipeData.getRecipeData(Mover.getMover());
		mover.removeRecipeData();
		assertNull(RecipeData.getRecipeData(Mover.getMover()));

		StandInPlayer op = player("Op", true, area());
		server.command(op, "/mt default recipes");
		assertTrue(op.getMessages().contains(ChatColor.GREEN + "Default recipes have been populated."));
		assertDefaults();
	}

	/** Every device, the Mover and the components once; the Crafting Table ones as server recipes. */
	private static void assertDefaults() {
		List<RecipeData> all = RecipeData.getAllRecipeData();
		Set<String> results = new HashSet<>();
		int table = 0;
		for(RecipeData data : all) {
			// Because the set drops duplicates, a set size equal to the list size (33 each) means
			// no two recipes share a result.
			results.add(TUMaths.createStackString(data.getRecipe().getResult()));
			if("Crafting Table".equals(data.getCraftingDevice())) {
				table++;
				// The server recipe is looked up under a key made from the plugin and the recipe's
				// file name, and its result must equal the stored one.
				Recipe registered = server.getRecipe(new NamespacedKey(plugin, data.getFileName()));
				assertEquals(data.getRecipe().getResult(), registered.getResult());
			}
		}
		assertEquals(33, all.size());
		assertEquals(33, results.size());
		assertEquals(8, table);
		int serverRecipes = 0;
		// The loop only counts: it.next() sits in the update clause. The count must equal the
		// table count, so the server holds no recipes besides the Crafting Table ones.
		for(Iterator<Recipe> it = server.recipeIterator(); it.hasNext(); it.next()) {
			serverRecipes++;
		}
		assertEquals(table, serverRecipes);
	}
}

// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

/**
 * A recipe of up to 9 ingredients in any arrangement.
 */
public class ShapelessRecipe implements Recipe, Keyed {

	private final NamespacedKey key;
	private final ItemStack output;
	private final List<RecipeChoice> ingredients = new ArrayList<>();

	public ShapelessRecipe(NamespacedKey key, ItemStack result) {
		if(key == null)
			throw new IllegalArgumentException("key cannot be null");
		if(result == null || result.getType().isAir())
			throw new IllegalArgumentException("Recipe must have non-AIR result.");
		this.key = key;
		this.output = new ItemStack(result);
	}

	public ShapelessRecipe addIngredient(RecipeChoice ingredient) {
		if(ingredients.size() + 1 > 9)
			throw new IllegalArgumentException("Shapeless recipes cannot have more than 9 ingredients");
		ingredients.add(ingredient);
		return this;
	}

	/**
	 * @return A stack of each ingredient's first item
	 */
	public List<ItemStack> getIngredientList() {
		List<ItemStack> result = new ArrayList<>(ingredients.size());
		for(RecipeChoice ingredient : ingredients)
			result.add(ingredient.getItemStack().clone());
		return result;
	}

	@Override
	public ItemStack getResult() {
		return output.clone();
	}

	@Override
	public NamespacedKey getKey() {
		return key;
	}
}

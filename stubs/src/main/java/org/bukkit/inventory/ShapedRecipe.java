// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

/**
 * A recipe of 1 to 3 rows of 1 to 3 characters; each character of the shape stands for a choice
 * set with setIngredient (a space stays empty).
 */
public class ShapedRecipe implements Recipe, Keyed {

	private final NamespacedKey key;
	private final ItemStack output;
	private String[] rows;
	private Map<Character, RecipeChoice> ingredients = new HashMap<>();

	public ShapedRecipe(NamespacedKey key, ItemStack result) {
		if(key == null)
			throw new IllegalArgumentException("key cannot be null");
		if(result == null || result.getType().isAir())
			throw new IllegalArgumentException("Recipe must have non-AIR result.");
		this.key = key;
		this.output = new ItemStack(result);
	}

	/**
	 * Sets the rows; characters no longer in the shape lose their ingredient.
	 */
	public ShapedRecipe shape(String... shape) {
		if(shape == null || shape.length < 1 || shape.length > 3)
			throw new IllegalArgumentException("Crafting recipes should be 1, 2 or 3 rows");
		int lastLen = -1;
		for(String row : shape) {
			if(row == null || row.length() < 1 || row.length() > 3)
				throw new IllegalArgumentException("Crafting rows should be 1, 2, or 3 characters");
			if(lastLen != -1 && lastLen != row.length())
				throw new IllegalArgumentException("Crafting recipes must be rectangular");
			lastLen = row.length();
		}
		this.rows = shape.clone();
		Map<Character, RecipeChoice> newIngredients = new HashMap<>();
		for(String row : shape) {
			for(char c : row.toCharArray())
				newIngredients.put(c, ingredients.get(c));
		}
		this.ingredients = newIngredients;
		return this;
	}

	public ShapedRecipe setIngredient(char key, Material ingredient) {
		return setIngredient(key, new RecipeChoice.MaterialChoice(ingredient));
	}

	/**
	 * @throws IllegalArgumentException when the character is not in the shape
	 */
	public ShapedRecipe setIngredient(char key, RecipeChoice ingredient) {
		if(!ingredients.containsKey(key))
			throw new IllegalArgumentException("Symbol does not appear in the shape: " + key);
		ingredients.put(key, ingredient);
		return this;
	}

	/**
	 * @return Per character of the shape, a stack of its choice's first item (null for none)
	 */
	public Map<Character, ItemStack> getIngredientMap() {
		Map<Character, ItemStack> result = new HashMap<>();
		for(Map.Entry<Character, RecipeChoice> ingredient : ingredients.entrySet())
			result.put(ingredient.getKey(), ingredient.getValue() == null ? null : ingredient.getValue().getItemStack().clone());
		return result;
	}

	public Map<Character, RecipeChoice> getChoiceMap() {
		Map<Character, RecipeChoice> result = new HashMap<>();
		for(Map.Entry<Character, RecipeChoice> ingredient : ingredients.entrySet())
			result.put(ingredient.getKey(), ingredient.getValue() == null ? null : ingredient.getValue().clone());
		return result;
	}

	public String[] getShape() {
		return rows.clone();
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

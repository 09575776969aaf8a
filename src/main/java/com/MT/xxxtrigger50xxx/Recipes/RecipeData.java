package com.MT.xxxtrigger50xxx.Recipes;

import com.MT.triggersUtility.Saveable;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.MineMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;

public class RecipeData extends Saveable{
	
	private static final long serialVersionUID = -7284981043456691215L;
	
	private static ArrayList<RecipeData> allRecipeData = new ArrayList<>();
	
	private HashMap<Character, String> recipeStrings = new HashMap<>();
	private String resultString = null;
	private String[] recipeShape = null;
	private String craftingDevice = null;
	
	public RecipeData() {
		super("Recipe Data", UUID.randomUUID().toString());
	}
	
	@Override
	public void onCreate(boolean isFirstTime) {
		// Every loaded or created instance joins the static list before registration, so lookups
		// can find it.
		allRecipeData.add(this);
		registerMCCraftingRecipe();
	}
	
	/**
	 * 
	 * @return the name of the crafting device of this recipe
	 */
	public String getCraftingDevice() {
		return craftingDevice;
	}

	/**
	 * sets the crafting device for this recipe to the sent string, registering it when that is the crafting table
	 * @param craftingDevice
	 */
	public void setCraftingDevice(String craftingDevice) {
		this.craftingDevice = craftingDevice;
		registerMCCraftingRecipe();
	}
	
	/**
	 * stores the sent recipe in this ingame recipe data
	 * @param recipe
	 */
	public void setRecipe(ShapedRecipe recipe) {
		recipeShape = recipe.getShape();
		recipeStrings.clear();
		for(Character car : recipe.getIngredientMap().keySet()) {
			if(car != ' ') {
				ItemStack stack = recipe.getIngredientMap().get(car);
				recipeStrings.put(car, TUMaths.createStackString(stack));
			}
		}
		resultString = TUMaths.createStackString(recipe.getResult());
	}
	
	/**
	 * resets all the variables of this recipe data to default
	 */
	public void clearRecipe() {
		recipeStrings.clear();
		recipeShape = null;
		resultString = null;
	}
	
	/**
	 * creates and returns the stored recipe of this recipe data
	 * @return shaped recipe of this data
	 */
	public ShapedRecipe getRecipe() {
		ItemStack resultStack = TUMaths.createStackFromString(resultString);
		
		// The recipe key is built from the file name, so removeMCCraftingRecipe can rebuild the
		// same key later to unregister it.
		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), getFileName()), resultStack);
		recipe.shape(this.recipeShape);
		// Iterates over a copy of the key set, so the map is not read and changed in the same
		// loop. The blank key is skipped because spaces in the shape mean an empty slot.
		for(Character car : new ArrayList<Character>(recipeStrings.keySet())) {
			if(car != ' ') {
				ItemStack stack = TUMaths.createStackFromString(this.recipeStrings.get(car));
				recipe.setIngredient(car, new RecipeChoice.ExactChoice(stack));
			}
		}
		return recipe;
	}
	
	/**
	 * returns all the recipe data
	 * @return
	 */
	public static ArrayList<RecipeData> getAllRecipeData(){
		// Returns a copy, so callers can add to or remove from the list while iterating.
		return new ArrayList<RecipeData>(allRecipeData);
	}
	
	/**
	 * returns the recipe data for the sent resultant recipe item. returns null if no recipe data has this as a result
	 * @param stack
	 * @return
	 */
	public static RecipeData getRecipeData(ItemStack stack) {
		// Returns the first match in list order. If several recipes share a result, the later ones
		// are never returned.
		for(RecipeData data : getAllRecipeData()) {
			if(data.resultString != null) {
				String stackString = TUMaths.createStackString(stack);
				if(stackString.equals(data.resultString)) {
					return data;
				}
			}
		}
		return null;
	}
	
	/**
	 * returns the recipe data whose file name is the same as the sent id, or null if there is none
	 * @param id
	 * @return
	 */
	public static RecipeData getRecipeData(String id) {
		for(RecipeData data : getAllRecipeData()) {
			if(data.getFileName().equals(id)) {
				return data;
			}
		}
		return null;
	}
	
	/**
	 * Adds this recipe to minecraft recipe registry if the ingame recipe has crafting recipe
	 */
	public void registerMCCraftingRecipe() {
		// Only recipes whose device is exactly "Crafting Table" go into the vanilla registry. Any
		// other device, or null, is never registered here.
		if(getCraftingDevice() != null && getCraftingDevice().equals("Crafting Table")) {
			// Removes any recipe already registered under this key before adding, so that calling
			// this again does not register the key twice.
			removeMCCraftingRecipe();
			Bukkit.addRecipe(getRecipe());
		}
	}
	
	/**
	 * removes this recipe from minecraft's recipe registry
	 */
	public void removeMCCraftingRecipe() {
		Bukkit.removeRecipe(new NamespacedKey(MineMain.getPlugin(), getFileName()));
	}
	
	public void removeRecipeData() {
		// Removes this from the static list first, so lookups stop returning it.
		allRecipeData.remove(this);
		if((craftingDevice != null && craftingDevice.equals("Crafting Table"))) {
			removeMCCraftingRecipe();
		}
		delete();
	}
	

}

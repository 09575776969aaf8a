/*
 * Defines custom items that are held in a static registry, saved through Saveable, and given
 * crafting recipes and placement rules. The ItemStack is stored as a string and rebuilt into the
 * transient stack field, both in the constructor and in onCreate. onCreate also re-adds the item
 * to allItems and schedules addRecipe 20 ticks later. Placed blocks are tracked as location
 * strings, and setActions starts a ticker for each one, so placed locations must already be
 * present when actions are set. A separate instance built with the no-argument constructor is the
 * event listener that blocks smelting of these items and placement of non-placeable ones.
 */
package com.MT.triggersUtility;

import com.MT.xxxtrigger50xxx.MineMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;

public class TUItem extends Saveable implements Listener{
	
	private static final long serialVersionUID = -2911293192365072247L;
	
	/**
	 * Shared registry filled by the item constructor and by onCreate; the lookups below scan it in
	 * insertion order and return the first match.
	 */
	public static ArrayList<TUItem> allItems = new ArrayList<TUItem>();
	
	//Required
	private String stackString;
	/**
	 * Transient, so after loading it is rebuilt from stackString in onCreate.
	 */
	private transient ItemStack stack;
	private String nameID;
	
	//Crafting recipe
	private String[] recipeShape;
	/**
	 * Ingredients are kept as stack strings, keyed by the characters used in recipeShape, so they
	 * can be saved and turned back into stacks in addRecipe.
	 */
	private HashMap<Character, String> shapedIng = new HashMap<Character, String>();
	
	/**
	 * Either "SHAPED", "SHAPELESS" or null; null makes addRecipe do nothing, and whichever
	 * setRecipe overload ran last decides the type.
	 */
	private String recipeType = null;
	private ArrayList<String> shapelessIngs = new ArrayList<String>();
	
	//Placing
	private boolean placeable = false;
	private boolean unlockable = false;
	private boolean dropBlock = false;
	private transient TUItemActions actions = null;

	//Placeable item!
	private String placeableType;
	public TUItemActions getActions() {
		return actions;
	}

	public void setActions(TUItemActions actions) {
		this.actions = actions;
		
		// Starts one ticker per location already placed; each ticker stops itself once its
		// location leaves placedLocations.
		for(Location loc : this.getAllPlacedLocation()) {
			actions.startTicker(loc);
		}
	}

	public boolean isDropBlock() {
		return dropBlock;
	}

	public void setDropBlock(boolean dropBlock) {
		this.dropBlock = dropBlock;
	}

	/**
	 * Holds strings from TUMaths.locationString, and membership checks compare those strings, so
	 * equality depends on that format.
	 */
	private ArrayList<String> placedLocations = new ArrayList<String>();
	
	public void addPlacedLocation(Location loc) {
		String strLoc = TUMaths.locationString(loc);
		
		if(!placedLocations.contains(strLoc))
			this.placedLocations.add(strLoc);
	}
	
	public void removePlacedLocation(Location loc) {
		String strLoc = TUMaths.locationString(loc);
		if(this.placedLocations.contains(strLoc))
			this.placedLocations.remove(strLoc);
	}
	
	public ArrayList<Location> getAllPlacedLocation(){
		ArrayList<Location> locs = new ArrayList<Location>();
		
		for(String strLoc : new ArrayList<String>(this.placedLocations)) {
			locs.add(TUMaths.getStringLocation(strLoc));
		}
		
		return locs;
	}
	
	public ArrayList<Location> getNearby(Location loc, double distance) {
		ArrayList<Location> locs = new ArrayList<Location>();
		
		for(Location placed : this.getAllPlacedLocation()) {
			// The bound is inclusive: a placed location at exactly the given distance is returned.
			if(TUMaths.getManhattanDistance(loc, placed)<=distance)
				locs.add(placed);
		}
		
		return locs;
	}

	
	public boolean isPlacedLocation(Location loc) {
		String strLoc = TUMaths.locationString(loc);
		
		return this.placedLocations.contains(strLoc);
	}
	
	public String getPlaceableType() {
		return placeableType;
	}

	public void setPlaceableType(String placeableType) {
		this.placeableType = placeableType;
	}

	public boolean isUnlockable() {
		return unlockable;
	}

	public void setUnlockable(boolean unlockable) {
		this.unlockable = unlockable;
	}

	//Placeable item!
	public boolean isPlaceable() {
		return placeable;
	}

	public void setPlaceable(boolean placeable) {
		this.placeable = placeable;
	}

	/**
	 * Round-trips the stack through its string form so the kept stack matches what onCreate
	 * rebuilds after loading; the random UUID file name gives each item its own file in the
	 * TUItems folder.
	 */
	public TUItem(ItemStack stack, String nameID) {
		super("TUItems", UUID.randomUUID().toString());
		stackString = TUItems.createStackString(stack);
		this.stack = TUItems.createStackFromString(stackString);
		this.setNameID(nameID);
		
		allItems.add(this);
	}
	
	/**
	 * Builds the listener instance; its file name "Listener" makes onCreate skip item setup, and
	 * it is never added to allItems.
	 */
	public TUItem() {
		super("TUItems", "Listener");
		this.setNameID("Listener");
	}
	

	@Override
	public void onCreate(boolean isFirstTime) {
		if(this.getFileName()==null)
			return;
		
		if(this.getFileName().equals("Listener")) {
			return;
		}
		
		stack = TUItems.createStackFromString(stackString);
		
		// Keeps an item already registered by its constructor from being listed twice.
		if(!allItems.contains(this)) {
			allItems.add(this);
		}
		
		//Add recipe
		//Delay 1 second
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MineMain.getPlugin(), new Runnable() {
			public void run() {
				addRecipe();
			}
		}, 20);
	}
	
	private ItemStack getStack() {
		return stack;
	}
	
	/**
	 * Returns a clone, so changing the amount or meta of the result leaves the template stack
	 * untouched.
	 */
	public ItemStack getItem(int amount) {
		ItemStack stack = this.getStack().clone();
		
		stack.setAmount(amount);
		
		return stack;
	}

	public void setStack(ItemStack stack) {
		this.stack = stack;
	}
	
	/**
	 * Identifies items only by the display name of the template stack, passed to TUItems.hasName.
	 */
	public boolean isItem(ItemStack stack) {
		if(TUItems.hasName(stack, this.getStack().getItemMeta().getDisplayName(), true, true)){
			return true;
		}else {
			return false;
		}
	}
	
	public String getNameID() {
		return nameID;
	}

	public void setNameID(String nameID) {
		this.nameID = nameID;
	}
	
	/**
	 * Gets a TUItem from their name id.
	 * @param nameID The nameID of the item
	 * @return The Trigger Utility Item from the nameID
	 */
	public static TUItem getTUItem(String nameID) {
		for(TUItem titem : new ArrayList<TUItem>(allItems)) {
			if(titem.getNameID().equals(nameID))
				return titem;
		}
		return null;
	}
	
	/**
	 * Gets a TUItem from an ItemStack.
	 * @param stack The item
	 * @return The Trigger Utility Item from the ItemStack
	 */
	public static TUItem getTUItem(ItemStack stack) {
		for(TUItem titem : new ArrayList<TUItem>(allItems)) {
			if(titem.isItem(stack))
				return titem;
		}
		return null;
	}
	
	/**
	 * Gets a list of all the Trigger Utility Items on the server.
	 * 
	 * @return A list from TUItems of all the items on the server
	 */
	public static ArrayList<TUItem> getAllTUItems() {
		return new ArrayList<TUItem>(allItems);
	}
	
	/**
	 * Creates a Trigger Utility Item unless one with this nameID exists.
	 * @param nameID The Trigger Utility name of the item
	 * @param stack The item you wish to add
	 */
	public static void addItem(String nameID, ItemStack stack) {
		// Does nothing when an item with this nameID already exists, so repeated calls create one
		// item.
		if(TUItem.getTUItem(nameID)==null) {
			new TUItem(stack, nameID);
		}
	}
	
	/**
	 * Sets a shapeless recipe for this item
	 * @param ingredients The ingredients required for this item
	 */
	public void setRecipe(ArrayList<ItemStack> ingredients) {
		
		// Clears earlier ingredients so a repeated call replaces the recipe rather than adding to
		// it.
		shapelessIngs.clear();
		
		recipeType = "SHAPELESS";
		
		for(ItemStack ing : ingredients) {
			shapelessIngs.add(TUItems.createStackString(ing));
		}
		
	}
	
	/**
	 * Sets a shaped recipe for this item
	 * @param ings The ingredients required for this item, by shape character
	 * @param shape The recipe shape
	 */
	public void setRecipe(HashMap<Character, ItemStack> ings, String[] shape) {
		
		recipeShape = shape;
		
		recipeType = "SHAPED";
		
		HashMap<Character, String> newIngs = new HashMap<Character, String>();
		
		for(Character cha : ings.keySet()) {
			ItemStack ing = ings.get(cha);
			
			newIngs.put(cha, TUItems.createStackString(ing));
		}
		
		shapedIng = newIngs;
		
	}
	
	private transient Recipe recipe = null;
	
	/**
	 * Internal method. Do not use!
	 */
	public void addRecipe() {
		if(recipeType==null) {
			return;
		}
		
		if(recipeType.equals("SHAPED")) {
			// The key is the nameID with spaces and "&" removed; for example, "Iron Gear" becomes
			// "IronGear".
			String nameID = this.getNameID().replace(" ", "").replace("&", "");
			ShapedRecipe sRecipe = new ShapedRecipe(new NamespacedKey(plugin, nameID), this.getItem(1));
			
			sRecipe.shape(recipeShape);
			
			for(Character cha : new ArrayList<Character>(shapedIng.keySet())) {
				ItemStack ing = TUItems.createStackFromString(shapedIng.get(cha));
				
				// ExactChoice requires each ingredient to match the stored stack exactly, not only
				// its material.
				sRecipe.setIngredient(cha, new RecipeChoice.ExactChoice(ing));
			}
			
			Bukkit.getServer().addRecipe(sRecipe);
			
			recipe = sRecipe;
		}
		
		if(recipeType.equals("SHAPELESS")) {
			String nameID = this.getNameID().replace(" ", "").replace("&", "");
			ShapelessRecipe sRecipe = new ShapelessRecipe(new NamespacedKey(plugin, nameID), this.getItem(1));
			
			for(String stackString : new ArrayList<String>(shapelessIngs)) {
				
				sRecipe.addIngredient(new RecipeChoice.ExactChoice(TUItems.createStackFromString(stackString)));
			}
			
			Bukkit.getServer().addRecipe(sRecipe);
			
			recipe = sRecipe;
		}
	}
	
	public Recipe getRecipe() {
		return recipe;
	}
	
	@EventHandler
	public void onSmelt(FurnaceSmeltEvent event) {
		// Any registered item used as furnace input has its smelt cancelled.
		if(TUItem.getTUItem(event.getSource())!=null) {
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPlace(BlockPlaceEvent event) {
		TUItem item = TUItem.getTUItem(event.getItemInHand());
		if(item !=null) {
			
			// Registered items can be placed as blocks only when placeable is true; other items in
			// hand are not affected.
			if(!item.isPlaceable())
				event.setCancelled(true);
		}
	}

	
}

/*
 * A powered crafting device that, on each action tick, tries to craft the item shown in slot 22
 * from the nine input slots, using recipes registered under this device's name. produceCraft gets
 * the target from getTargetCraft, filters recipes with getRecipesFor, flattens each one with
 * getIngredients and checks the totals from getTotaledStacks against the stored inputs. The first
 * recipe that fits is consumed, and its result goes to an output slot. failReason is the state
 * shared between crafting and updateUI, which rebuilds the info item to show it.
 */
package com.MT.xxxtrigger50xxx.Devices.Manufactoring;

import com.MT.triggersUtility.TUInterface.TUInventory;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.Recipes.MineRecipes;
import com.MT.xxxtrigger50xxx.Recipes.RecipeData;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.Damageable;

public class BasicAssembler extends Device
{
	private static final long serialVersionUID = 7571974070728037024L;
	
	/**
	 * "None" means nothing is reported; any other text becomes a red line in the info item built
	 * by updateUI.
	 */
	private String failReason = "None";
	/**
	 * When this is set, updateUI shows that recipe's result in slot 22, which getTargetCraft reads
	 * back; when it is null, slot 22 keeps the barrier placeholder, which produceCraft rejects.
	 */
	public String recipeDataFileName = null;
	
	public BasicAssembler(Location loc)
	{
		super(loc);
		//Setup Metadata
		materialType = Material.LOOM;
		deviceName = "Basic Assembler";
		
		//Setup Device Variables
		setActionTimer(5);
		setGridRange(0);
		setUseUI(true);
		setRefreshInv(false);
		
		//Setup Power Usage
		setIdlePower(1);
		setActionPower(5);
		
		//Setup Crafting Slots
		ArrayList<Integer> inputSlots = new ArrayList<Integer>();
		inputSlots.add(0);
		inputSlots.add(1);
		inputSlots.add(2);
		inputSlots.add(9);
		inputSlots.add(10);
		inputSlots.add(11);
		inputSlots.add(18);
		inputSlots.add(19);
		inputSlots.add(20);
		setInputSlots(inputSlots);
		
		ArrayList<Integer> outputSlots = new ArrayList<Integer>();
		outputSlots.add(15);
		outputSlots.add(16);
		outputSlots.add(17);
		setOutputSlots(outputSlots);
		
		ArrayList<Integer> allSlots = new ArrayList<Integer>();
		allSlots.addAll(inputSlots);
		allSlots.addAll(outputSlots);
		setClickableSlots(allSlots);
	}

	@Override
	public ArrayList<String> stackDescription() 
	{
		ArrayList<String> lore = new ArrayList<String>();
		lore.add(MineItems.descColor + "- Attempts to craft the item in the craft slot.");
		lore.add(MineItems.descColor + "- Uses resources from in its input slots to craft.");
		lore.add(MineItems.descColor + "- Outputs crafted item into output slots.");
		return lore;
	}

	@Override
	public void updateUI() 
	{
		Inventory inv = null;
		// Created only on the first call; later calls overwrite only the decoration, target and
		// info slots, so the inputs and outputs are kept.
		if(this.inv == null)
			this.inv = TUInventory.createInventory(ChatColor.GOLD + "" + ChatColor.BOLD + "Crafter", 3, "Crafter");
		inv = this.inv;
		
		ItemStack pane = TUItems.createItem(Material.WHITE_STAINED_GLASS_PANE,"",null);
		
		inv.setItem(3, pane);
		inv.setItem(5, pane);
		
		inv.setItem(12, pane);
		inv.setItem(13, pane);
		inv.setItem(14, pane);
		
		inv.setItem(21, pane);
		inv.setItem(23, pane);
		
		pane.setType(Material.YELLOW_STAINED_GLASS_PANE);
		
		inv.setItem(6, pane);
		inv.setItem(7, pane);
		inv.setItem(8, pane);
		
		inv.setItem(24, pane);
		inv.setItem(25, pane);
		inv.setItem(26, pane);
		
		ItemStack targetCraft = TUItems.createItem(Material.BARRIER,ChatColor.RED + "No Recipe Selected",
				TUItems.basicLore(ChatColor.GOLD + "Left Click: " + ChatColor.WHITE + "Change Recipe"));
		
		// The "Change Recipe" lore added here is removed again by getTargetCraft before recipes
		// are compared.
		if(recipeDataFileName != null)
		{
			targetCraft = RecipeData.getRecipeData(recipeDataFileName).getRecipe().getResult();
			TUItems.addLore(targetCraft, ChatColor.GOLD + "Left Click: " + ChatColor.WHITE + "Change Recipe");
		}
		inv.setItem(22, targetCraft);
		
		ItemStack infoStack = TUItems.createItem(Material.CRAFTING_TABLE,MineItems.whiteBold() + "Device Info", new ArrayList<String>());
		ArrayList<String> lore = new ArrayList<String>();
		lore.add(ChatColor.GOLD + "Produce Time: " + ChatColor.WHITE + getActionTimer() + "s");
		lore.add(ChatColor.GOLD + "Time Left: " + ChatColor.WHITE + getCurrentTimer() + "s");
		
		if(!failReason.equals("None"))
		{
			lore.add(ChatColor.RED + "- " + failReason);
		}
		TUItems.addLore(infoStack, lore);
		inv.setItem(4, infoStack);
	}

	@Override
	public void visualUpdate(boolean nearbyPlayer) 
	{
		
	}

	@Override
	public void cleanup() 
	{
		
	}

	@Override
	public void action() 
	{
		// An unpowered tick does nothing; the hasPower(5) threshold is the same 5 that is passed
		// to setActionPower.
		if(isPowered())
		{
			if(getGrid().hasPower(5))
			{
				produceCraft();
			}
			else
			{
				failReason = "Not Enough Power";
			}
		}
	}
	
	/**
	 * Returns a clone of slot 22 with the click hint stripped and the amount set to 1, so the
	 * displayed item is never modified; it returns null when slot 22 is not valid per
	 * TUItems.isValid.
	 */
	public ItemStack getTargetCraft()
	{
		if(TUItems.isValid(getInventory().getItem(22)))
		{
			ItemStack target = getInventory().getItem(22).clone();
			TUItems.removeLoreNoColor(target,"Left Click: Change Recipe");
			target.setAmount(1);
			return target;
		}
		return null;
	}
	
	/**
	 * Merges stacks that are equal apart from amount under a one-item key; for example, 2 sticks
	 * plus 4 sticks give sticks x1 -> 6.
	 */
	private HashMap<ItemStack,Integer> getTotaledStacks(ArrayList<ItemStack> stackList)
	{
		HashMap<ItemStack,Integer> totaledStacks = new HashMap<ItemStack, Integer>();
		for(ItemStack stack : stackList)
		{
			ItemStack oneOf = stack.clone();
			oneOf.setAmount(1);
			
			if(totaledStacks.containsKey(oneOf))
			{
				totaledStacks.put(oneOf, totaledStacks.get(oneOf) + stack.getAmount());
			}
			else
			{
				totaledStacks.put(oneOf, stack.getAmount());
			}
		}
		return totaledStacks;
	}
	
	public String produceCraft()
	{
		if(getTargetCraft() != null && !getTargetCraft().getType().equals(Material.BARRIER))
		{
			if(getOutputSlot() != -1)
			{
				HashMap<ItemStack,Integer> storedTotalStacks = getTotaledStacks(getInputItemsAsClones());
				ArrayList<ItemStack> ings = new ArrayList<ItemStack>();
				boolean canCraft = false;
				int amount = 1;
				
				failReason = "No Recipe Available";
				
				ArrayList<Recipe> recipes = getRecipesFor(getTargetCraft());
				// The first recipe whose needs are covered breaks the loop, so ings keeps that
				// recipe's ingredients; if none fits, failReason keeps the last message set in the
				// loop.
				for(Recipe recipe : recipes)
				{
					canCraft = true;
					failReason = "Missing Ingredients";
					
					ings = getIngredients(recipe);
					
					HashMap<ItemStack,Integer> recipeTotalledStacks = getTotaledStacks(ings);
					 
					// Fails on the first needed item that is missing or short; for example, 3 iron
					// needed against 1 stored.
					for(ItemStack needed : new ArrayList<ItemStack>(recipeTotalledStacks.keySet()))
					{
						if(!storedTotalStacks.containsKey(needed))
						{
							canCraft = false;
							break;
						}
						else if(recipeTotalledStacks.get(needed) > storedTotalStacks.get(needed))
						{
							canCraft = false;
							break;
						}
					}
					if(canCraft)
					{
						amount = recipe.getResult().getAmount();
						break;
					}
				}
				if(canCraft)
				{
					// Counts entries whose material name contains BUCKET, and then requires more
					// than one open slot so that the result and the returned empty buckets both
					// have room.
					int buckets = 0;
					for(ItemStack ing : ings)
					{
						if(ing.getType().toString().contains("BUCKET"))
						{
							buckets++;
						}
					}
					if(buckets > 0 && openSlotCount() <= 1)
					{
						canCraft = false;
						failReason = "No ouput space for buckets";
					}
					if(canCraft)
					{
						for(ItemStack ing : ings)
						{
							if(ing != null)
							{
								// Removes exactly each entry's own amount, one entry at a time, so
								// repeated shaped cells each remove their own share.
								TUMaths.removeStackAmount(this.getInventory(), ing, ing.getAmount());
							}
						}
						// The target carries amount 1, so the recipe's result amount is restored
						// here; a recipe yielding 4 outputs 4.
						ItemStack result = getTargetCraft().clone();
						result.setAmount(amount);
						getInventory().setItem(getOutputSlot(), result);
						if(buckets > 0)
						{
							getInventory().setItem(getOutputSlot(), new ItemStack(Material.BUCKET,buckets));
						}
						
						this.getLocation().getWorld().playSound(this.getLocation(), Sound.ENTITY_SHEEP_SHEAR, 0.2f, 1);
						failReason = "None";
						return "Failed";
					}
					return "Failed";
				}
				return "Failed";
			}
			else
			{
				failReason = "No output space";
			}
		}
		else
		{
			failReason = "No Target Craft Found";
		}
		return "Failed";
	}
	
	private ArrayList<ItemStack> getIngredients(Recipe recipe)
	{
		ArrayList<ItemStack> ings = new ArrayList<ItemStack>();
		if(recipe instanceof ShapedRecipe)
		{
			// One entry a grid cell, so a letter filling three cells is needed three times.
			for(String row : ((ShapedRecipe) recipe).getShape())
				for(char c : row.toCharArray()) ings.add(((ShapedRecipe) recipe).getIngredientMap().get(c));
		}
		else if(recipe instanceof ShapelessRecipe)
		{
			ings = new ArrayList<ItemStack>(((ShapelessRecipe) recipe).getIngredientList());
		}
		
		// Shape characters without a mapping, such as blank cells, yield null; dropping them keeps
		// the damage loop and the totals from dereferencing null.
		for(ItemStack ing : new ArrayList<ItemStack>(ings))
		{
			if(ing == null)
			{
				ings.remove(ing);
			}
		}
		
		// Sets each ingredient's damage to 0, so it matches undamaged stored items; the cast
		// assumes Damageable meta.
		for(ItemStack stack : new ArrayList<ItemStack>(ings))
		{
			ings.remove(stack);
			Damageable damageable = (Damageable) stack.getItemMeta();
			damageable.setDamage(0);
			stack.setItemMeta(damageable);
			ings.add(stack);
		}
		return ings;
	}
	
	private ArrayList<Recipe> getRecipesFor(ItemStack stack)
	{
		// Keeps only this device's recipes whose result isSimilar to the target; isSimilar ignores
		// amount, so any yield matches.
		ArrayList<Recipe> recipes = new ArrayList<Recipe>(MineRecipes.getRecipes(this.deviceName));
		
		for(Recipe recipe : new ArrayList<Recipe>(recipes))
		{
			if(!recipe.getResult().isSimilar(stack))
			{
				recipes.remove(recipe);
			}
		}
		return recipes;
	}

}

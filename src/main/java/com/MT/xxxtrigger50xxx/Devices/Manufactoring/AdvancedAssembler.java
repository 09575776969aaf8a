/*
 * A powered crafting device that, on each action tick, crafts the item shown in slot 22 from the
 * nine input slots, using only recipes registered under this device's name, and can also draw
 * liquid from its tank. produceCraft reads the target through getTargetCraft, narrows the recipes
 * with getRecipesFor, flattens each one with getIngredients and compares totals from
 * getTotaledStacks against the stored inputs. getIngredients also sets requiredLiq and reqAmount
 * from a marker item, so the liquid check and the draining must follow that call for the same
 * recipe. failReason is shared between crafting and updateUI, which shows it in the info item.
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

public class AdvancedAssembler extends Device
{
	private static final long serialVersionUID = 7571974070728037024L;
	
	/**
	 * "None" means there is nothing to report; updateUI adds a red line for any other value, and
	 * produceCraft or action set it on each attempt.
	 */
	private String failReason = "None";
	/**
	 * When this is set, updateUI puts that recipe's result into slot 22, which getTargetCraft
	 * reads back later; when it is null, slot 22 keeps the barrier placeholder, and produceCraft
	 * treats that as having no target.
	 */
	public String recipeDataFileName = null;
	/**
	 * Set as a side effect of getIngredients for the last recipe it read. Stays null when that
	 * recipe has no liquid marker.
	 */
	private LiquidType requiredLiq = null;
	/**
	 * The amount of requiredLiq that the current recipe consumes, parsed from the marker name;
	 * getIngredients resets it to 0 together with requiredLiq.
	 */
	private int reqAmount = 0;
	
	public AdvancedAssembler(Location loc)
	{
		super(loc);
		//Setup Metadata
		materialType = Material.SMITHING_TABLE;
		deviceName = "Advanced Assembler";
		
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
		
		// Registers every LiquidType with the value 20, so the tank can hold whichever liquid a
		// recipe marker names.
		for(LiquidType type : LiquidType.values())
		{
			addLiquidType(type, 20);
		}
	}

	@Override
	public ArrayList<String> stackDescription() 
	{
		ArrayList<String> lore = new ArrayList<String>();
		lore.add(MineItems.descColor + "- Attempts to craft the item in the craft slot.");
		lore.add(MineItems.descColor + "- Uses resources from in its input slots to craft.");
		lore.add(MineItems.descColor + "- Outputs crafted item into output slots.");
		lore.add(MineItems.descColor + "- Additionally uses liquid for advanced crafts.");
		return lore;
	}

	@Override
	public void updateUI() 
	{
		// The inventory is created only once; later calls overwrite only the decoration, target
		// and info slots, so items in the input and output slots stay in place.
		Inventory inv = null;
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
		
		// The recipe result gets the "Change Recipe" hint as lore; getTargetCraft strips it again,
		// so that getRecipesFor compares against the bare result.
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
		
		// requiredLiq holds the value from the last recipe that getIngredients read, so this line
		// appears only after an attempt has read a recipe with a liquid marker.
		if(requiredLiq != null)
		{
			lore.add(ChatColor.GOLD + "Stored " + requiredLiq + ": " + ChatColor.WHITE + getStoredLiquid(requiredLiq));
		}
		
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
		// An unpowered tick does nothing and leaves failReason unchanged; the hasPower(5) check
		// uses the same 5 that was passed to setActionPower.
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
	 * Reads slot 22 rather than recipeDataFileName and works on a clone, so the displayed item is
	 * not altered; it strips the click hint and sets the amount to 1. The barrier placeholder is
	 * also returned when it sits in the slot, and produceCraft rejects it by its type.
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
	 * The keys are one-item clones, so stacks that differ only in amount merge through ItemStack
	 * equality; for example, inputs of 3 planks and 5 planks give planks x1 -> 8. Stacks whose
	 * meta differs stay under separate keys.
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
				
				// Each matching recipe is tried in order. The first one whose needs are met wins,
				// and because of the break, ings, requiredLiq and reqAmount keep that recipe's
				// values. If the list is empty, failReason stays "No Recipe Available".
				ArrayList<Recipe> recipes = getRecipesFor(getTargetCraft());
				
				for(Recipe recipe : recipes)
				{
					canCraft = true;
					failReason = "Missing Ingredients";
					
					ings = getIngredients(recipe);
					
					HashMap<ItemStack,Integer> recipeTotalledStacks = getTotaledStacks(ings);
					 
					// Every needed key must be present in the stored totals with at least as many
					// items; for example, a recipe needing 3 stone fails against 2 stored stone.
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
					// The liquid of this recipe, read by getIngredients above, must be in the tank.
					if(canCraft && requiredLiq != null && !hasLiquid(requiredLiq, reqAmount))
					{
						failReason = "Not enough stored " + requiredLiq;
						canCraft = false;
					}
					if(canCraft)
					{
						amount = recipe.getResult().getAmount();
						break;
					}
				}
				if(canCraft)
				{
					// Counts ingredient entries whose material name contains BUCKET, one per
					// entry. When there is any such entry, more than one open slot is required, so
					// that the result and the empty buckets both have room.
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
						// Removes each ingredient entry by its own amount, one call per entry, so
						// a shaped recipe that uses the same item in three cells leads to three
						// removals.
						for(ItemStack ing : ings)
						{
							if(ing != null)
							{
								TUMaths.removeStackAmount(this.getInventory(), ing, ing.getAmount());
							}
						}
						if(requiredLiq != null)
						{
							removeLiquid(requiredLiq, reqAmount);
						}
						// The target was set to amount 1, so the recipe's result amount is applied
						// here; for example, a recipe that yields 4 puts 4 into the output slot.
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
		// Clearing these first means a recipe without a marker cannot inherit the liquid
		// requirement of a recipe read earlier.
		requiredLiq = null;
		reqAmount = 0;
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
		
		// Blank cells of a shaped recipe have no entry in the ingredient map and come back as
		// null; removing them keeps the later loops from dereferencing null.
		for(ItemStack ing : new ArrayList<ItemStack>(ings))
		{
			if(ing == null)
			{
				ings.remove(ing);
			}
		}
		
		//A water bucket named "LIQUID:<type>:<amount>" marks a liquid requirement
		for(ItemStack stack : new ArrayList<ItemStack>(ings))
		{
			// Splitting the name on ":" gives the LiquidType name in parts[1] and the amount in
			// parts[2]; an unknown type or a non-numeric amount throws. The marker is then dropped
			// from ings, so it is neither matched against the inputs nor removed from them.
			if(stack.getType().equals(Material.WATER_BUCKET) && stack.getItemMeta().hasDisplayName())
			{
				if(stack.getItemMeta().getDisplayName().contains("LIQUID:"))
				{
					String[] parts = stack.getItemMeta().getDisplayName().split(":");
					requiredLiq = LiquidType.valueOf(parts[1]);
					reqAmount = Integer.valueOf(parts[2]);
					ings.remove(stack);
				}
			}
		}
		
		// Sets damage to 0 on each remaining ingredient, so these keys match only undamaged stored
		// items in getTotaledStacks; the cast expects each ingredient's meta to be Damageable.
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
	
	/**
	 * Starts from the recipes registered under deviceName and keeps those whose result isSimilar
	 * to the target; isSimilar ignores amount, so the amount-1 target matches a recipe of any
	 * yield.
	 */
	private ArrayList<Recipe> getRecipesFor(ItemStack stack)
	{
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

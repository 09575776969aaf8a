/*
 * Runs a crafting-table device that keeps crafting whatever item sits in the target slot, using
 * the items placed in its nine input slots. On each action, when powered and the grid holds enough
 * power, produceCraft reads the target and totals the input stacks by item. It then checks the
 * recipes the server reports for that item until one is fully covered by the inputs. That recipe's
 * ingredients are removed, the result goes to an output slot, and empty buckets are returned for
 * bucket ingredients. The outcome is kept as a fail reason string, which updateUI shows on the
 * info item.
 */
package com.MT.xxxtrigger50xxx.Devices.Manufactoring;

import com.MT.triggersUtility.TUInterface.TUInventory;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.MineItems;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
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

public class Crafter2 extends Device{
	
	private static final long serialVersionUID = -3929401797254451315L;

	/*PROPOSED UI
	 *  SIMPLE STATIC
	 *  3 x 9
	 *  Input:
	 *  0,1,2
	 *  9,10,11
	 *  18,19,20   
	 *  
	 *  BUTTON:  (22)
	 *  TARGET ITEM
	 * 
	 */

	public Crafter2(Location loc) {
		super(loc);

		this.materialType = Material.CRAFTING_TABLE;
		this.deviceName = "Crafter";
		
		setActionTimer(3);
		setGridRange(0);
		setUseUI(true);
		setRefreshInv(false);
		
		setIdlePower(1);
		setActionPower(2);
		
		// The nine input slots are the left three columns of the three-row inventory, laid out
		// like a 3x3 crafting grid; slots 15 to 17 in the right column hold results.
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
		// Slot 22 holds the target item; it is clickable but kept out of both the input and output
		// lists.
		allSlots.add(22);
	
		setClickableSlots(allSlots);

		
	}


	@Override
	public void updateUI() {		
		// The inventory is created on the first UI refresh and reused on later ones.
		if(this.inv==null) {
			this.inv = TUInventory.createInventory(ChatColor.GOLD + "" + ChatColor.BOLD + "Crafter", 3, "Crafter");
		}
		Inventory inv = this.inv;
		
		// White panes fill the slots between the grid, the target slot and the outputs; yellow
		// panes then mark the slots above and below outputs 15 to 17.
		ItemStack pane = TUItems.createItem(Material.WHITE_STAINED_GLASS_PANE, "", null);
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
		
		ItemStack infoStack = TUItems.createItem(Material.CRAFTING_TABLE, MineItems.whiteBold() + "Device Info", new ArrayList<String>());
		ArrayList<String> lore = new ArrayList<String>();
		
		lore.add(ChatColor.GOLD + "Produce Time: " + ChatColor.WHITE + getActionTimer() + "s");
		lore.add(ChatColor.GOLD + "Time Left: " + ChatColor.WHITE + getCurrentTimer() + "s");
		
		if(getLocation().getX() == 321) {
			TUMaths.dm("State: " + getFailReason());
		}
		
		// The reason line is shown only after an unsuccessful attempt, since a finished craft sets
		// the reason to None.
		if(!getFailReason().equals("None")){
			lore.add(ChatColor.RED + "- " + getFailReason());
		}
		
		TUItems.addLore(infoStack, lore);
		
		inv.setItem(4, infoStack);
		
	}


	@Override
	public void action() {
		if(isPowered()){
			// The grid must hold 5 power units here, a fixed figure separate from the action power
			// of 2 set in the constructor.
			if(getGrid().hasPower(5)){
				produceCraft();
				}else{
					setFailReason("Not Enough Power");
				}
		}
		
	}


	public ItemStack getTargetCraft() {
		// The click hint lore is stripped and the amount forced to 1, so the recipe lookup and
		// cache key are the same whatever stack size sits in slot 22.
		if(TUItems.isValid(getInventory().getItem(22))) {
			ItemStack target = getInventory().getItem(22).clone();
			
			TUItems.removeLoreNoColor(target, "Left Click: Change Recipe");
			target.setAmount(1);
			return target;
		}
		return null;
	}

	
	/**
	 * ItemStack equality includes the amount, so each stack is keyed by a one-item clone and the
	 * amounts are summed. For example, input stacks of 3 and 5 of the same plank give one key with
	 * a total of 8, and a shaped recipe using that plank in four cells gives 4.
	 */
	private HashMap<ItemStack , Integer> getTotaledStacks(ArrayList<ItemStack> stackList){
		HashMap<ItemStack , Integer> totaledStacks = new HashMap<ItemStack , Integer>();
		
		for(ItemStack stack : stackList){
			ItemStack oneOf = stack.clone();
			oneOf.setAmount(1);
			if(totaledStacks.containsKey(oneOf)){
				totaledStacks.put(oneOf, totaledStacks.get(oneOf) + stack.getAmount());
			}else{
				totaledStacks.put(oneOf, stack.getAmount());
			}
		}
		return totaledStacks;
	}
	
	public String produceCraft() {

		if(getTargetCraft() != null) {
			if(getOutputSlot() == -1) {
				setFailReason("No output space");
				return "Failed";
			}
			
			HashMap<ItemStack , Integer> storedTotalStacks = getTotaledStacks(getInputItemsAsClones());

			ArrayList<ItemStack> ings = new ArrayList<ItemStack>();
			boolean canCraft = false;
			int amount = 1;
				// The fail reason changes as the search goes: it stays No Recipe Available only if
				// the server lists no recipe, and becomes Missing Ingredients once any recipe is
				// tried.
				setFailReason("No Recipe Available");
				ArrayList<Recipe> recipes = getRecipesFor(getTargetCraft());
				for (Recipe recipe : recipes) { // all possible recipes
					canCraft = true;
					setFailReason("Missing Ingredients");
					ings = getIngredients(recipe);

					HashMap<ItemStack , Integer> recipeTotalledStacks = getTotaledStacks(ings);
					// A recipe is usable only if every ingredient key is among the inputs with at
					// least the needed total; the first usable recipe wins.
					for (ItemStack needed : new ArrayList<ItemStack>(recipeTotalledStacks.keySet())) { // if not all ings
						if (!storedTotalStacks.containsKey(needed)) {
							canCraft = false;
							break;
						}else {
							if(recipeTotalledStacks.get(needed) > storedTotalStacks.get(needed)) {
								canCraft = false;
								break;
							}
						}
					}

					if (canCraft) {
						// The recipe's own yield sets the output size, so a recipe making 4 gives
						// a stack of 4 of the target.
						amount = recipe.getResult().getAmount();
						break;
					}
				}

			if (canCraft) {
					// Ingredients whose material name contains BUCKET, such as a water or milk
					// bucket, leave an empty bucket behind. With any of them, at least two open
					// slots are required: one for the result and one for the returned buckets.
					int buckets = 0;
					for(ItemStack ing : ings){
						if(ing.getType().toString().contains("BUCKET")){
							buckets++;
						}
					}
					if(buckets > 0){
						if(openSlotCount() <= 1){
							//cant craft
							canCraft = false;
							setFailReason("No ouput space for buckets");
						}
					}
					
					if(canCraft){
						for (ItemStack ing : ings) {
							if (ing != null) {
								// Each ingredient entry removes its own amount, so a shaped
								// ingredient filling three cells removes three items.
								TUMaths.removeStackAmount(getInventory(), ing, ing.getAmount());
							}
						}
						ItemStack result = getTargetCraft().clone();
						result.setAmount(amount);
						getInventory().setItem(getOutputSlot(), result);
						if(buckets > 0){
							// getOutputSlot is asked again after the result is placed, and the
							// buckets go to the slot it reports at that point.
							getInventory().setItem(getOutputSlot(), new ItemStack(Material.BUCKET,buckets));
						}
						getLocation().getWorld().playSound(getLocation(), Sound.ENTITY_SHEEP_SHEAR, 0.2f, 1);
						setFailReason("None");
						// Every path returns the same string; success shows only through the fail
						// reason being set to None.
						return "Failed";
					}

				return "Failed";
			}

			return "Failed";
		}else {
			setFailReason("No Target Craft Found");
		}
		return "Failed";
	}
	
	/**
	 * Produces a flat list with one stack per required grid cell or shapeless entry, which
	 * getTotaledStacks then groups for comparison with the inputs.
	 */
	private ArrayList<ItemStack> getIngredients(Recipe recipe) {
		ArrayList<ItemStack> ings = new ArrayList<ItemStack>();
		if (recipe instanceof ShapedRecipe) {
			ShapedRecipe shaped = (ShapedRecipe) recipe;
			// One entry a grid cell, so a letter filling three cells is needed three times.
			for(String row : shaped.getShape())
				for(char c : row.toCharArray()) ings.add(shaped.getIngredientMap().get(c));

		} else if (recipe instanceof ShapelessRecipe) {
			ShapelessRecipe shapeless = (ShapelessRecipe) recipe;
			ings = new ArrayList<ItemStack>(shapeless.getIngredientList());
		}

		// Removal goes through a copy so the list can change during the loop; each null entry
		// triggers one removal of a null.
		for (ItemStack ing : new ArrayList<ItemStack>(ings)) {
			if (ing == null) {
				ings.remove(ing);
			}
		}

		// Damage is set to 0 on each ingredient so it can compare equal to undamaged input stacks.
		// Each stack is removed and appended again, which keeps the list size and relative order.
		for (ItemStack stack : new ArrayList<ItemStack>(ings)) {

			ings.remove(stack);
			Damageable damageable = (Damageable) stack.getItemMeta();
			damageable.setDamage(0);

			stack.setItemMeta(damageable);
			ings.add(stack);

		}
		return ings;
	}
	
	/**
	 * Shared by all crafters and keyed by the target stack; an entry is added on its first lookup,
	 * and nothing here ever removes one.
	 */
	private static HashMap<ItemStack, ArrayList<Recipe>> cachedRecipesPerStack = new HashMap<ItemStack, ArrayList<Recipe>>();

	private static ArrayList<Recipe> getRecipesFor(ItemStack stack) {

		if (cachedRecipesPerStack.containsKey(stack)) {
			// A copy is returned so callers cannot change the cached list.
			return new ArrayList<Recipe>(cachedRecipesPerStack.get(stack));
		}
		cachedRecipesPerStack.put(stack, new ArrayList<Recipe>(Bukkit.getServer().getRecipesFor(stack)));

		return new ArrayList<Recipe>(cachedRecipesPerStack.get(stack));

	}

	@Override
	public ArrayList<String> stackDescription() {
		ArrayList<String> lore = new ArrayList<String>();
		
		lore.add(MineItems.descColor + "- Attempts to craft the item in the craft slot.");
		lore.add(MineItems.descColor + "- Uses resources from in its input slots to craft.");
		lore.add(MineItems.descColor + "- Outputs crafted item into output slots.");
		
		return lore;
	}

}

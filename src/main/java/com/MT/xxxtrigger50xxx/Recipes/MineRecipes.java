/*
 * Builds and edits the plugin's shaped crafting recipes, which are held as RecipeData objects, and
 * shows them in a scrolling 6-row chest interface. getRecipes and getViewerRecipes read every
 * RecipeData and filter it by crafting device. openRecipeViewer lays out the viewer, and its click
 * handlers share the scroller's selected result, the nine grid components and the exempt slot
 * list. Editing runs in order: select a result, click a grid slot to unlock the grid, place items,
 * then press the lime confirm button to write a new ShapedRecipe into the data.
 * addDefaultDeviceRecipes creates a default recipe for each device and component that has no
 * RecipeData yet.
 */
package com.MT.xxxtrigger50xxx.Recipes;

import com.MT.triggersUtility.TUInterface.TUIComponent;
import com.MT.triggersUtility.TUInterface.TUInterfaceScrolling;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Battery2;
import com.MT.xxxtrigger50xxx.Devices.Defense.BowTurret;
import com.MT.xxxtrigger50xxx.Devices.Generators.CombustionGenerator;
import com.MT.xxxtrigger50xxx.Devices.Generators.PetroleumEngine;
import com.MT.xxxtrigger50xxx.Devices.Generators.SolarPanel;
import com.MT.xxxtrigger50xxx.Devices.Generators.SteamEngine;
import com.MT.xxxtrigger50xxx.Devices.Liquids.Boiler;
import com.MT.xxxtrigger50xxx.Devices.Liquids.Pump;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.AdvancedAssembler;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.BasicAssembler;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.Crafter2;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.Crusher;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.OilRefinery;
import com.MT.xxxtrigger50xxx.Devices.Mover;
import com.MT.xxxtrigger50xxx.Devices.OverDriver;
import com.MT.xxxtrigger50xxx.Devices.PowerPylon;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoBreeder;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoCollector;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoHarvester;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoLogger;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoMilker;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoMiner;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoPlanter;
import com.MT.xxxtrigger50xxx.Devices.Producers.AutoShearer;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineMain;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;

public class MineRecipes {
	
	//craft adder system
	private static ArrayList<ItemStack> tempItems = new ArrayList<ItemStack>();
	
    /**
     * Collects the ShapedRecipe of every RecipeData, in the order RecipeData.getAllRecipeData
     * returns them. The viewer searches this list for the recipe whose result equals a clicked
     * item.
     */
    public static ArrayList<ShapedRecipe> getRecipes(){
    	ArrayList<ShapedRecipe> recipes = new ArrayList<ShapedRecipe>();
    	for(RecipeData data : RecipeData.getAllRecipeData()){
    		recipes.add(data.getRecipe());
    	}
    	return recipes;
    }
    
    /**
     * Keeps only recipes whose crafting device string equals craftingStation exactly. Entries with
     * a null device, shown as "Nowhere" in the viewer, never match.
     */
    public static ArrayList<ShapedRecipe> getRecipes(String craftingStation){
    	ArrayList<ShapedRecipe> recipes = new ArrayList<ShapedRecipe>();
    	for(RecipeData data : RecipeData.getAllRecipeData()){
    		if(data.getCraftingDevice() != null && data.getCraftingDevice().equals(craftingStation)){recipes.add(data.getRecipe());}
    	}
    	return recipes;
    }
    
    /**
     * Builds the list the scroller pages through: an optional "New Craft" button first, then the
     * results that pass the station filter, then every tempItems entry.
     */
    public static ArrayList<ItemStack> getViewerRecipes(String requireStation, boolean canEdit){
    	ArrayList<ItemStack> stacks = new ArrayList<ItemStack>();
    	
    	//addition system
    	if(canEdit){
    		stacks.add(TUItems.createItem(Material.LIME_CONCRETE, ChatColor.GOLD + "" + ChatColor.WHITE + "New Craft", TUItems.basicLore(ChatColor.WHITE + "Drop an item on this one to add it.")));
    	}
    	
    	// String.replace removes every "Filter:", so both "Filter:Basic Assembler" and "Basic
    	// Assembler" become "Basic Assembler". Only the literal "None" lists all results,
    	// including those with no crafting device; any other value lists only the exact device
    	// matches.
    	requireStation = requireStation.replace("Filter:", "");
    	for(RecipeData data : RecipeData.getAllRecipeData()){
    		if(!requireStation.equals("None")){
    			if(data.getCraftingDevice() == null){continue;}
    			if(requireStation.equals(data.getCraftingDevice())){stacks.add(data.getRecipe().getResult());}
    		}
    		else{
        		stacks.add(data.getRecipe().getResult());	
    		}
    	}
    	// These are added after the filter loop and are not filtered, so a dropped item shows
    	// under every filter until its recipe is confirmed.
    	stacks.addAll(tempItems);//temporary added items to the recipes like new additions
    	return stacks;
    }
    
    /**
     * Opens a fresh viewer. Every refresh calls this again, which rebuilds resultStacks and every
     * component, so any selection is lost. Operators get canEdit, which gates the New Craft
     * button, grid editing, confirming, and changing or deleting recipes. Layout: orange border, a
     * 3x3 grid at 10-12, 19-21 and 28-30, white separators at 13, 22 and 31, results at 14-16,
     * 23-25 and 32-34, confirm at 2, crafted-at at 38, scroll arrows at 48 and 50, and the filter
     * at 49.
     */
    public static void openRecipeViewer(Player player, String filter){
		boolean canEdit = player.isOp();
		
    	ItemStack oPane = TUItems.createItem(Material.ORANGE_STAINED_GLASS_PANE, "", null);
    	ItemStack wPane = TUItems.createItem(Material.WHITE_STAINED_GLASS_PANE, "", null);
    	
    	// Computed once per open, so new tempItems entries or deleted recipes only show after
    	// openRecipeViewer runs again.
    	ArrayList<ItemStack> resultStacks = MineRecipes.getViewerRecipes(filter, canEdit);
    	
    	//creation of recipe components
    	ArrayList<Integer> exemptSlots = new ArrayList<Integer>();
    	ArrayList<TUIComponent> recipeComps = new ArrayList<TUIComponent>();
    	
    	//scrolling list of the recipe results
		class recipeScroller extends TUInterfaceScrolling{
			private ItemStack selected = null;				//selected recipe result item
			private RecipeData selectedData = null;			//selected recipe data
			public recipeScroller(String name, int rows){super(name, rows);}
			public ItemStack defineScrolling(int i){
				// Maps scroll position i to a result; positions past the end of the list return
				// null.
				if(resultStacks.size() > i){
					return resultStacks.get(i);
				}
				else{return null;}
			}
			@SuppressWarnings("deprecation")
			public void scrollingActionClick(Player player, ItemStack item, InventoryClickEvent event){
				
				// An empty slot hands over the cursor's stack, which is no listed result: nothing is
				// selected, so the grid and the confirm button never work on a missing selection.
				if(getInv().getItem(event.getSlot()) == null){return;}
				
				// Clicks on an item enchanted with ARROW_KNOCKBACK end here, leaving the selection
				// and the grid untouched.
				if(item.getItemMeta().hasEnchant(Enchantment.ARROW_KNOCKBACK)){return;}
				
				//add recipe handling
				if(TUItems.hasName(item, "New Craft", false, false)){
					// The New Craft button is matched by its display name. Non-editors get no
					// effect, and MineMain.isFree blocks additions with a message.
					if(!canEdit){return;}
					//the free version cannot add crafts
					if(MineMain.isFree){
						player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 0.5F, 1F);
						player.sendMessage(ChatColor.YELLOW + "You cannot add crafts in the free version. Please consider getting premium! :)");
						return;
					}
					
					// event.getCursor() is the stack the player holds while clicking the button. A
					// valid stack is cloned into tempItems, so later changes to the held stack do
					// not alter the list entry. The viewer is then reopened because resultStacks
					// was fixed when it was opened.
					ItemStack stack = event.getCursor();
					if(TUItems.isValid(stack)){
						MineRecipes.tempItems.add(stack.clone());//adds the dropped item to the list
						player.playSound(player.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, 0.5F, 1F);
					}
					openRecipeViewer(player, filter);//refresh the page
					return;
				}
				
				//filling the tool to view the current recipe
				boolean hasRecipe = false;
				
				// Takes the first recipe whose result equals the clicked item; ItemStack.equals
				// compares type, amount and meta. Shape rows map to slots starting at 10, 19 and
				// 28, three characters each. A space becomes air; any other character is looked up
				// in the ingredient map. Example: the pump's " B ","CHC","   " puts air at 10, the
				// B ingredient at 11 and air at 12, then C, H, C at 19-21, and air at 28-30.
				ArrayList<ShapedRecipe> recipes = new ArrayList<ShapedRecipe>(getRecipes());
				for(ShapedRecipe recipe : recipes){
					if(recipe.getResult().equals(item)){
						hasRecipe = true;
						
						String[] shape = recipe.getShape();
						
						int invSlot = 10;
						
						for(int row = 0; row<3; row+=1){
							for(int column=0; column<3 ; column+=1){
								
								ItemStack ingStack = new ItemStack(Material.AIR);
								if(shape[row].charAt(column) != ' '){
									ingStack = recipe.getIngredientMap().get(shape[row].charAt(column));
								}
								//linking it to an item
								TUIComponent comp = getComponent(invSlot);
								comp.setLinkedStack(ingStack); comp.createItemStack();
								invSlot += 1;
							}
							// After a row, invSlot jumps to the next inventory row. Row 0 ends
							// with invSlot at 13 and is reset to 10+9=19; after row 1 it becomes
							// 10+18=28.
							invSlot = 10 + ((row+1)*9);
						}
						
						break;
					}
				}
				
				// The clicked result has no recipe, as with a tempItems entry. The grid is cleared
				// to air and a barrier marks slot 20, the grid's centre; editors also see a hint
				// to add a recipe. The first grid click removes the barrier again.
				if(!hasRecipe){
					for(TUIComponent comp : recipeComps){
						comp.setLinkedStack(new ItemStack(Material.AIR));
						comp.createItemStack();
					}
					
					TUIComponent comp = getComponent(20);
					if(canEdit){
						comp.setLinkedStack(TUItems.createItem(Material.BARRIER, ChatColor.YELLOW + "No Recipe", TUItems.basicLore("Left Click: Add Recipe")));
					}
					else{
						comp.setLinkedStack(TUItems.createItem(Material.BARRIER, ChatColor.YELLOW + "No Recipe", null));
					}
					comp.createItemStack();
				}
				
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 0.5F, 1F);
				
				//add changable effects now
				setExemptCancelSlots(new ArrayList<Integer>());
				// Emptying the exempt list relocks the grid slots after an earlier edit. Resetting
				// slot 2 to an orange pane below turns the confirm button off, so a half-made edit
				// cannot be confirmed against the new selection. updateScrolling runs before the
				// clicked slot's item is read.
				updateScrolling();
				
				// The clone is taken before addGlow is applied to the slot's item. selected
				// therefore holds the item as it was listed, which the confirm button compares
				// with tempItems and uses as the recipe result.
				selected = getInv().getItem(event.getSlot()).clone();
				// Null for items that have no RecipeData. getCraftedAtStack then returns an orange
				// pane, and the crafted-at handlers return early.
				selectedData = RecipeData.getRecipeData(selected);
				TUMaths.addGlow(getInv().getItem(event.getSlot()));
				 
				this.getComponent(2).setLinkedStack(oPane);
				this.getComponent(2).createItemStack();
				
				this.getComponent(38).setLinkedStack(getCraftedAtStack(selectedData, canEdit));
				this.getComponent(38).createItemStack();
			}
		}
		
		// The tag "Filter:"+filter records the active filter; the filter button reads it back and
		// strips every "Filter:" from it.
		recipeScroller face = new recipeScroller(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Minetorio Recipes", 6);
		face.addTag("Filter:" + filter);
		
		//confirm recipe system
		class confirmRecipeComp extends TUIComponent{
			/**
			 * Acts only for editors and only while its stack is lime concrete. A grid click sets
			 * the lime stack; a new selection, either scroll button or a completed confirm puts
			 * back the orange pane.
			 */
			public confirmRecipeComp(int slot, ItemStack linkStack){super(slot, linkStack);}
			@SuppressWarnings("deprecation")
			public void onLeftClick(Player player){
				if(!canEdit){return;}
				
				player.playSound(player.getLocation(), Sound.BLOCK_BEACON_DEACTIVATE, 0.5F, 1F);
				
				//only if is lime concrete can be clicked
				if(this.getLinkedStack().getType().equals(Material.LIME_CONCRETE)){
					
					// contains and remove use ItemStack.equals, so the selected clone matches the
					// clone stored from the drop.
					if(tempItems.contains(face.selected)){
						tempItems.remove(face.selected);//removes the added item
					}
					
					//if it is creating a new recipe or not
					RecipeData data = RecipeData.getRecipeData(face.selected);
					// An existing RecipeData is reused, so confirming rewrites that result's
					// recipe under the same file name and key. Otherwise a new RecipeData supplies
					// a fresh file name for the key.
					if(data==null){data = new RecipeData();}
					
					//reset
					this.setLinkedStack(oPane);
					this.createItemStack();
					
					//disappear the exempt slots
					face.setExemptCancelSlots(new ArrayList<Integer>());
					
					// The key combines the plugin with data.getFileName(), and the result is a
					// copy of the selected item.
					ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), face.selected.clone());
					
					//registering items and generating the keys for them
					HashMap<ItemStack, Character> ingKeys = new HashMap<ItemStack, Character>();
					
					ArrayList<Character> charList = new ArrayList<Character>();
					charList.add('A');charList.add('B');charList.add('C');
					charList.add('D');charList.add('E');charList.add('F');
					charList.add('G');charList.add('H');charList.add('I');
					
					for(TUIComponent comp : recipeComps){
						ItemStack newIngStack = getTuface().getInv().getItem(comp.getSlot());
						
						if(TUItems.isValid(newIngStack)){
							if(ingKeys.containsKey(newIngStack)){continue;}
							ingKeys.put(newIngStack, charList.get(0));
							charList.remove(0);//removes the used character
						}
					}
					
					//creating the shape and adding the items to the shape
					String row1 = "";
					String row2 = "";
					String row3 = "";
					// Rows are chosen by slot number. Although recipeComps is in column order,
					// row1 still receives slots 10, 11 and 12 in that order, and each empty slot
					// adds a space. The example above yields "AAA", " B ", "   ".
					for(TUIComponent comp : recipeComps){
						ItemStack newIngStack = getTuface().getInv().getItem(comp.getSlot());
						Character car = ' ';
						if(TUItems.isValid(newIngStack)){
							car = ingKeys.get(newIngStack);
						}
						
						if(comp.getSlot() >= 10 && comp.getSlot() <= 12){
							row1 += car;
						}
						if(comp.getSlot() >= 19 && comp.getSlot() <= 21){
							row2 += car;
						}
						if(comp.getSlot() >= 28 && comp.getSlot() <= 30){
							row3 += car;
						}
					}
					
					//filling the shapes and key's material all together
					recipe.shape(row1,row2,row3);
					// Each letter gets an ExactChoice of its stack, so crafting needs items
					// matching what was placed, meta included.
					for(ItemStack stack : new ArrayList<ItemStack>(ingKeys.keySet())){
						char ingredientChar = ingKeys.get(stack);
						
						recipe.setIngredient(ingredientChar, new RecipeChoice.ExactChoice(stack));
					}
					
					//register the recipe into the data
					data.setRecipe(recipe);
				}
			}
		}
		face.addComponent(new confirmRecipeComp(2, oPane));
		
		// Slot 38 shows where the selected result is crafted. A left click cycles the device; a
		// right click deletes the recipe data.
		class craftedAtComp extends TUIComponent{
			public craftedAtComp(int slot, ItemStack linkStack){super(slot, linkStack);}
			
			/**
			 * Cycle: null to Crafting Table to Basic Assembler to Advanced Assembler and back to
			 * null. Any other device string hits the default and stays unchanged. Entering
			 * Crafting Table calls registerMCCraftingRecipe. Leaving it calls
			 * removeMCCraftingRecipe only after the new device is stored. wasTableCrafted is read
			 * before the change so that removal still happens.
			 */
			public void onLeftClick(Player player){
				// Without recipe data the slot is a plain orange pane and does nothing.
				if(!canEdit || face.selectedData == null){return;}
				player.playSound(player.getLocation(), Sound.ITEM_BOOK_PUT, 0.5F, 1F);
				
				String craftingDevice = face.selectedData.getCraftingDevice();
				boolean wasTableCrafted = false;
				if(craftingDevice != null && craftingDevice.equals("Crafting Table")){wasTableCrafted = true;}
				
				if(craftingDevice == null){craftingDevice = "Crafting Table"; face.selectedData.registerMCCraftingRecipe();}
				else{
					
					switch(craftingDevice){
					case "Crafting Table":craftingDevice = "Basic Assembler";break;
					case "Basic Assembler":craftingDevice = "Advanced Assembler";break;
					case "Advanced Assembler":craftingDevice = null;break;
					default:break;
					}
				}
				
				face.selectedData.setCraftingDevice(craftingDevice);
				// Redrawn from the updated data, so the icon and the "Crafted At" text follow the
				// new device.
				this.setLinkedStack(getCraftedAtStack(face.selectedData, canEdit));
				this.createItemStack();
				
				if(wasTableCrafted){face.selectedData.removeMCCraftingRecipe();}
			}
			
			/**
			 * After removeRecipeData the viewer is reopened, because resultStacks still holds the
			 * deleted result.
			 */
			public void onRightClick(Player player){
				if(!canEdit || face.selectedData == null){return;}
				face.selectedData.removeRecipeData();
				
				player.playSound(player.getLocation(), Sound.BLOCK_LAVA_EXTINGUISH, 0.5F, 1F);
				openRecipeViewer(player, filter);//refresh the page
			}
		}
		// face.selectedData is still null at build time, so this slot starts as an orange pane.
		face.addComponent(new craftedAtComp(38, getCraftedAtStack(face.selectedData, canEdit)));
		
		// Each pass adds grid column i, i+9, i+18, so all nine grid slots get a craftingIngComp,
		// are listed in recipeComps and become exempt slots.
		for(int i=10; i<=12; i+=1){
			//creating the crafting grid
			class craftingIngComp extends TUIComponent{
				public craftingIngComp(int slot, ItemStack linkStack){super(slot, linkStack);}
				@SuppressWarnings("deprecation")
				
				public void onLeftClick(Player player){
					// An editor's grid click starts an edit. The sound shows whether confirm is
					// already lit. The barrier at 20 is cleared so confirm does not read it as an
					// ingredient. The exempt slots are opened so items can be placed, and confirm
					// turns lime.
					if(!canEdit){return;}
					
					//sound depends on whether the recipe is already being edited
					TUIComponent confirmComp = face.getComponent(2);
					if(confirmComp.getLinkedStack().getType().equals(Material.LIME_CONCRETE)){
						player.playSound(player.getLocation(), Sound.BLOCK_BEACON_ACTIVATE, 0.5F, 1F);
					}
					else{
						player.playSound(player.getLocation(), Sound.BLOCK_BEACON_POWER_SELECT, 0.5F, 1F);
					}
					
					//remove && add slots to the face
					if(TUItems.isValid(face.getInv().getItem(20)) && face.getInv().getItem(20).getType().equals(Material.BARRIER)){
						face.getComponent(20).setLinkedStack(new ItemStack(Material.AIR));
						face.getComponent(20).createItemStack();
					}
					
					// This is the same list the enclosing loop fills, so by the time any click
					// runs it holds all nine grid slots.
					face.setExemptCancelSlots(exemptSlots);
					
					confirmComp.setLinkedStack(TUItems.createItem(Material.LIME_CONCRETE, "CONFIRM RECIPE", null));
					confirmComp.createItemStack();
				}
			}
			face.addComponent(new craftingIngComp(i, new ItemStack(Material.AIR)));
			face.addComponent(new craftingIngComp(i+9, new ItemStack(Material.AIR)));
			face.addComponent(new craftingIngComp(i+18, new ItemStack(Material.AIR)));
			
			//register component to format
			recipeComps.add(face.getComponent(i));
			recipeComps.add(face.getComponent(i+9));
			recipeComps.add(face.getComponent(i+18));
			
			exemptSlots.add(i);
			exemptSlots.add(i+9);
			exemptSlots.add(i+18);
		}
		
		//creating the orange border of the recipe viewer
		for(int slot=0; slot<9; slot+=1){
			// The border loops cover the top row 0-8, the left column 0, 9, 18, 27, the right
			// column 17, 26, 35, 44, and the row 36-44 under the grid.
			face.addComponent(new TUIComponent(slot, oPane));
		}
		for(int slot=0; slot<36; slot+=9){
			face.addComponent(new TUIComponent(slot, oPane));
		}
		for(int slot=17; slot<45; slot+=9){
			face.addComponent(new TUIComponent(slot, oPane));
		}
		for(int slot=36; slot<45; slot+=1){
			face.addComponent(new TUIComponent(slot, oPane));
		}
		
		// The bottom row is white except 48, 49 and 50, which hold the scroll and filter buttons
		// added below.
		for(int slot=45; slot<=53; slot+=1){
			if(slot==48 || slot==49 || slot==50){continue;}//leaves room for the scroll and filter buttons
			face.addComponent(new TUIComponent(slot, wPane));
		}
		
		//extra filling components
		face.addComponent(new TUIComponent(13, wPane));
		// The white column 13, 22, 31 separates the crafting grid from the result area.
		face.addComponent(new TUIComponent(22, wPane));
		face.addComponent(new TUIComponent(31, wPane));
		
		// Nine scrolling slots, 14-16, 23-25 and 32-34, form a 3x3 result area beside the grid.
		ArrayList<Integer> scrollingSlots = new ArrayList<Integer>();
		for(int j=14; j<=16; j+=1){
			scrollingSlots.add(j);
		}
		for(int j=14; j<=16; j+=1){
			scrollingSlots.add(j+9);
		}
		for(int j=14; j<=16; j+=1){
			scrollingSlots.add(j+18);
		}
		face.setScrollingSlots(scrollingSlots);
		
		// The icon uses the same device mapping as getCraftedAtStack: crafting table, loom,
		// smithing table, and a barrier for "None" or any other value.
		String activeFilter = filter.replace("Filter:", "");
		Material filterMat = Material.BARRIER;
		if(activeFilter.equals("Crafting Table")){filterMat = Material.CRAFTING_TABLE;}
		if(activeFilter.equals("Basic Assembler")){filterMat = Material.LOOM;}
		if(activeFilter.equals("Advanced Assembler")){filterMat = Material.SMITHING_TABLE;}

		class filterComp extends TUIComponent{
			public filterComp(int slot, ItemStack linkStack){super(slot, linkStack);}
			
			/**
			 * Cycles None to Crafting Table to Basic Assembler to Advanced Assembler and back to
			 * None by reopening the viewer. An unrecognised last filter falls back to "None".
			 */
			public void onLeftClick(Player player){
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 0.5F, 1F);
				
				String lastFilter = face.getTag("Filter:").replace("Filter:", "");
				String newFilter = "None";
				
				if(lastFilter.equals("None")){newFilter = "Filter:Crafting Table";}
				if(lastFilter.equals("Crafting Table")){newFilter = "Filter:Basic Assembler";}
				if(lastFilter.equals("Basic Assembler")){newFilter = "Filter:Advanced Assembler";}
				if(lastFilter.equals("Advanced Assembler")){newFilter = "Filter:None";}
				
				openRecipeViewer(player, newFilter);//refresh the page
			}
		}
		
		face.addComponent(new filterComp(49, TUItems.createItem(filterMat, ChatColor.GOLD + "" + ChatColor.BOLD + "Filter By Crafting Device", TUItems.basicLore(ChatColor.GOLD + "Filter: " + ChatColor.WHITE + activeFilter))));
		
		// Both scroll buttons blank the grid and reset slots 38 and 2 to orange panes, so no
		// recipe and no confirm button stay shown for a result that may scroll away. The paging
		// itself is left to the scroller they are registered with below.
		class leftScroll extends TUIComponent{
			public leftScroll(int slot, ItemStack linkStack){super(slot, linkStack);}
			
			public void onLeftClick(Player player){
				player.playSound(player.getLocation(), Sound.ITEM_BOOK_PAGE_TURN, 0.5F, 1F);
				
				for(TUIComponent comp : recipeComps){
					comp.setLinkedStack(new ItemStack(Material.AIR));
					comp.createItemStack();
				}
				face.getComponent(38).setLinkedStack(oPane);
				face.getComponent(38).createItemStack();
				
				face.getComponent(2).setLinkedStack(oPane);
				face.getComponent(2).createItemStack();
			}
		}
		leftScroll leftScroller = new leftScroll(48, TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA + "" + ChatColor.BOLD +"Scroll Left", null));
		class rightScroll extends TUIComponent{
			public rightScroll(int slot, ItemStack linkStack){super(slot, linkStack);}
			
			public void onLeftClick(Player player){
				player.playSound(player.getLocation(), Sound.ITEM_BOOK_PAGE_TURN, 0.5F, 1F);
				for(TUIComponent comp : recipeComps){
					comp.setLinkedStack(new ItemStack(Material.AIR));
					comp.createItemStack();
				}
				face.getComponent(38).setLinkedStack(oPane);
				face.getComponent(38).createItemStack();
				
				face.getComponent(2).setLinkedStack(oPane);
				face.getComponent(2).createItemStack();
			}
		}
		rightScroll rightScroller = new rightScroll(50, TUItems.createItem(Material.ARROW, ChatColor.DARK_AQUA + "" + ChatColor.BOLD +"Scroll Right", null));
		face.addComponent(leftScroller);
		face.addComponent(rightScroller);
		face.setLeftComp(leftScroller);
		face.setRightComp(rightScroller);
		
		// updateScrolling fills the result slots before the interface is shown.
		face.updateScrolling();
		face.openInterface(player);
    }
    
    /**
     * Builds slot 38's icon. Null data gives an orange pane. Otherwise the icon follows the
     * device, with a barrier for none or an unknown device, and the name reads "Crafted At:
     * <device>", with "Nowhere" for null. Click hints are added only for editors.
     */
    private static ItemStack getCraftedAtStack(RecipeData data, boolean canEdit){
		if(data == null){return TUItems.createItem(Material.ORANGE_STAINED_GLASS_PANE, "", null);}
		
		Material mat = Material.BARRIER;
		if(data.getCraftingDevice() != null){
			if(data.getCraftingDevice().equals("Crafting Table")){mat = Material.CRAFTING_TABLE;}
			if(data.getCraftingDevice().equals("Basic Assembler")){mat = Material.LOOM;}
			if(data.getCraftingDevice().equals("Advanced Assembler")){mat = Material.SMITHING_TABLE;}
		}
		
		String at = data.getCraftingDevice();
		if(at == null){at = "Nowhere";}
		
		ArrayList<String> lore = new ArrayList<String>();
		if(canEdit){lore.addAll(TUItems.basicLore(ChatColor.GOLD + "Left Click: " + ChatColor.WHITE + "Change", ChatColor.GOLD + "Right Click: " + ChatColor.WHITE + "Delete Recipe"));}
		return TUItems.createItem(mat, ChatColor.GOLD + "" + ChatColor.BOLD + "Crafted At: " + ChatColor.WHITE + ChatColor.BOLD + at, lore);
    }
    
    /**
     * Each block looks up RecipeData by its result stack and builds a recipe only when none is
     * found, so recipes already stored or edited through the viewer are left as they are. A new
     * RecipeData supplies the file name used in the NamespacedKey. Device stacks come from
     * instances built with a null argument. ExactChoice ingredients need the plugin's own items,
     * while Material ingredients accept any stack of that type.
     */
    @SuppressWarnings("deprecation")
	public static void addDefaultDeviceRecipes(){
    	ItemStack stack;
    	RecipeData data;
    	
    	stack = new SolarPanel(null).getDeviceStack();
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape("GGG","QRQ","CRC");
    		recipe.setIngredient('G', Material.GLASS);
    		recipe.setIngredient('Q', Material.QUARTZ);
    		recipe.setIngredient('R', Material.REDSTONE);
    		recipe.setIngredient('C', Material.COPPER_INGOT);
    		
    		data.setRecipe(recipe);
    		data.setCraftingDevice("Crafting Table");
    	}
    	
    	//bow turret
    	stack = new BowTurret(null).getDeviceStack();
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape("III","IBI","CRC");
    		recipe.setIngredient('I', Material.IRON_INGOT);
    		recipe.setIngredient('B', Material.BOW);
    		recipe.setIngredient('R', Material.REDSTONE_BLOCK);
    		recipe.setIngredient('C', Material.COPPER_INGOT);
    		
    		data.setRecipe(recipe);
    		data.setCraftingDevice("Basic Assembler");
    	}
    	
    	//crafter2
    	stack = new Crafter2(null).getDeviceStack();
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape("III","QCQ","CRC");
    		recipe.setIngredient('I', Material.IRON_INGOT);
    		recipe.setIngredient('Q', Material.GOLD_INGOT);
    		recipe.setIngredient('R', Material.REDSTONE_BLOCK);
    		recipe.setIngredient('C', Material.COPPER_INGOT);
    		
    		data.setRecipe(recipe);
    		data.setCraftingDevice("Crafting Table");
    	}
    	
    	//mover
    	
    	stack = Mover.getMover();
    	data = RecipeData.getRecipeData(stack);
    	if(data == null){
    		data = new RecipeData();

    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape("SSS","SDS","SSS");
    		recipe.setIngredient('S', Material.SMOOTH_STONE);
    		recipe.setIngredient('D', Material.DROPPER);

    		data.setRecipe(recipe);
    		data.setCraftingDevice("Crafting Table");
    	}
    	
    	//combustion generator
    	
    	stack = new CombustionGenerator(null).getDeviceStack();
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape("SSS","SFS","SSS");
    		recipe.setIngredient('S', Material.SMOOTH_STONE);
    		recipe.setIngredient('F', Material.FURNACE);
    		
    		data.setRecipe(recipe);
    		data.setCraftingDevice("Crafting Table");
    	}
    	
    	//battery2
    	
    	stack = new Battery2(null).getDeviceStack();
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape("SSS","SRS","SQS");
    		recipe.setIngredient('Q', Material.QUARTZ_BLOCK);
    		recipe.setIngredient('R', Material.REDSTONE_BLOCK);
    		recipe.setIngredient('S', Material.SMOOTH_STONE);
    		
    		data.setRecipe(recipe);
    		data.setCraftingDevice("Crafting Table");
    	}
    	
    	//power pylon
    	
    	stack = new PowerPylon(null).getDeviceStack();
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape("SSS","CRC","SSS");
    		// The ExactChoice means only the plugin's Iron Plate stack fits here, not a plain iron
    		// ingot.
    		recipe.setIngredient('C', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Iron Plate")));
    		recipe.setIngredient('R', Material.REDSTONE);
    		recipe.setIngredient('S', Material.SMOOTH_STONE);
    		
    		data.setRecipe(recipe);
    		data.setCraftingDevice("Basic Assembler");
    	}
    	
    	//overdriver
    	
    	stack = new OverDriver(null).getDeviceStack();
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape("SSS","CAC","SSS");
    		recipe.setIngredient('C', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Copper Plate")));
    		recipe.setIngredient('A', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Electronic Circuit")));
    		recipe.setIngredient('S', Material.SMOOTH_STONE);
    		
    		data.setRecipe(recipe);
    		data.setCraftingDevice("Basic Assembler");
    	}
    	
    	//basic assembler
    	
    	stack = new BasicAssembler(null).getDeviceStack();
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape("SSS","CAC","SSS");
    		recipe.setIngredient('C', Material.COPPER_INGOT);
    		recipe.setIngredient('A', Material.IRON_BLOCK);
    		recipe.setIngredient('S', Material.SMOOTH_STONE);
    		
    		data.setRecipe(recipe);
    		data.setCraftingDevice("Crafting Table");
    	}
    	
    	//advanced assembler
    	
    	stack = new AdvancedAssembler(null).getDeviceStack();
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape("SSS","CAC","SSS");
    		recipe.setIngredient('C', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Copper Cable")));
    		recipe.setIngredient('A', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Electronic Circuit")));
    		recipe.setIngredient('S', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Iron Plate")));
    		
    		data.setRecipe(recipe);
    		data.setCraftingDevice("Basic Assembler");
    	}
    	
    	//boiler

    	stack = new Boiler(null).getDeviceStack();
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape("SSS","SFS","SSS");
    		recipe.setIngredient('F', Material.FURNACE);
    		recipe.setIngredient('S', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Iron Plate")));
    		
    		data.setRecipe(recipe);
    		data.setCraftingDevice("Basic Assembler");
    	}
    	
    	//crusher
    	stack = new Crusher(null).getDeviceStack();
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape(" M ","I I","III");
    		recipe.setIngredient('M', Material.PISTON);
    		recipe.setIngredient('I', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Iron Plate")));
    		
    		data.setRecipe(recipe);
    		data.setCraftingDevice("Basic Assembler");
    	}

    	//pump
    	stack = new Pump(null).getDeviceStack();
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape(" B ","CHC","   ");
    		recipe.setIngredient('B', Material.BUCKET);
    		recipe.setIngredient('C', Material.COPPER_INGOT);
    		recipe.setIngredient('H', Material.HOPPER);
    		
    		data.setRecipe(recipe);
    		data.setCraftingDevice("Basic Assembler");
    	}
    	

    	//steam engine
    	stack = new SteamEngine(null).getDeviceStack();
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape("III","CCC","PPP");
    		recipe.setIngredient('C', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Copper Cable")));
    		recipe.setIngredient('P', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Iron Plate")));
    		recipe.setIngredient('I', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Iron Gear Wheel")));
    		
    		data.setRecipe(recipe);
    		data.setCraftingDevice("Basic Assembler");
    	}
    	
    	//oil refinery
    	stack = new OilRefinery(null).getDeviceStack();
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape("SSS","CAC","SSS");
    		// Takes two Boiler device stacks as ingredients, so boilers must be crafted before an
    		// oil refinery.
    		recipe.setIngredient('C', new RecipeChoice.ExactChoice(new Boiler(null).getDeviceStack()));
    		recipe.setIngredient('A', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Electronic Circuit")));
    		recipe.setIngredient('S', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Iron Plate")));
    		
    		data.setRecipe(recipe);
    		data.setCraftingDevice("Advanced Assembler");
    	}
    	
    	//petroleum engine
    	stack = new PetroleumEngine(null).getDeviceStack();
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape("SSS","CAC","SSS");
    		recipe.setIngredient('C', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Iron Gear Wheel")));
    		recipe.setIngredient('A', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Electronic Circuit")));
    		recipe.setIngredient('S', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Iron Plate")));
    		
    		data.setRecipe(recipe);
    		data.setCraftingDevice("Advanced Assembler");
    	}
    	
    	//wire tool
    	stack = MineItems.getWireTool();
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape(" C "," S "," C ");
    		recipe.setIngredient('C', Material.COPPER_INGOT);
    		recipe.setIngredient('S', Material.SHEARS);
    		
    		data.setRecipe(recipe);
    		data.setCraftingDevice("Crafting Table");
    	}
    	
    	//seismicCharge
    	stack = MineItems.getSeismicCharge();
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape(" C "," G "," C ");
    		recipe.setIngredient('C', Material.COPPER_INGOT);
    		recipe.setIngredient('G', Material.GUNPOWDER);
    		
    		data.setRecipe(recipe);
    		data.setCraftingDevice("Crafting Table");
    	}
    	
    	//main components
    	
    	//iron plate
    	stack = MineItems.getIndustrialComponent("Iron Plate");
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		// Like every shape here, it is written as three three-character rows, which is the
    		// layout the viewer's grid loop reads when showing a recipe.
    		recipe.shape(" I ","   ","   ");
    		recipe.setIngredient('I', Material.IRON_INGOT);

    		data.setRecipe(recipe);
    		data.setCraftingDevice("Basic Assembler");
    	}
    	
    	//copper plate
    	stack = MineItems.getIndustrialComponent("Copper Plate");
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape(" I ","   ","   ");
    		recipe.setIngredient('I', Material.COPPER_INGOT);

    		data.setRecipe(recipe);
    		data.setCraftingDevice("Basic Assembler");
    	}
    	
    	//copper cable
    	stack = MineItems.getIndustrialComponent("Copper Cable");
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape(" I ","   ","   ");
    		recipe.setIngredient('I', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Copper Plate")));

    		data.setRecipe(recipe);
    		data.setCraftingDevice("Basic Assembler");
    	}
    	
    	//iron gear wheel
    	stack = MineItems.getIndustrialComponent("Iron Gear Wheel");
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape(" I ","   ","   ");
    		recipe.setIngredient('I', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Iron Plate")));

    		data.setRecipe(recipe);
    		data.setCraftingDevice("Basic Assembler");
    	}
    	
    	//electronic circuit
    	stack = MineItems.getIndustrialComponent("Electronic Circuit");
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape("CCC"," I ","   ");
    		recipe.setIngredient('I', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Iron Plate")));
    		recipe.setIngredient('C', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Copper Cable")));

    		data.setRecipe(recipe);
    		data.setCraftingDevice("Basic Assembler");
    	}
    	//plastic bar
    	stack = MineItems.getIndustrialComponent("Plastic Bar");
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape(" C "," P ","   ");
    		// Only a stack equal to the water bucket that TUItems.createItem names
    		// "LIQUID:PETROL:10" matches P. The MaterialChoice for C accepts any coal.
    		recipe.setIngredient('P', new RecipeChoice.ExactChoice(TUItems.createItem(Material.WATER_BUCKET, "LIQUID:PETROL:10", null)));
    		recipe.setIngredient('C', new RecipeChoice.MaterialChoice(Material.COAL));

    		data.setRecipe(recipe);
    		data.setCraftingDevice("Advanced Assembler");
    	}
    	
    	//advanced circuit
    	stack = MineItems.getIndustrialComponent("Advanced Circuit");
    	data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape("ECE","CCC","P P");
    		recipe.setIngredient('E', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Iron Plate")));
    		recipe.setIngredient('C', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Copper Cable")));
    		recipe.setIngredient('P', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Plastic Bar")));
    			
    		data.setRecipe(recipe);
    		data.setCraftingDevice("Advanced Assembler");
    	}
		
		//automated devices
		addAutoRecipeDefault(new AutoPlanter(null).getDeviceStack(), Material.COMPOSTER);									//auto planter
		// The eight automated devices share one layout through addAutoRecipeDefault and differ
		// only in the centre item.
		addAutoRecipeDefault(new AutoHarvester(null).getDeviceStack(), Material.GOLDEN_HOE);								//auto harvester
		addAutoRecipeDefault(new AutoLogger(null).getDeviceStack(), Material.GOLDEN_AXE);									//auto logger
		addAutoRecipeDefault(new AutoShearer(null).getDeviceStack(), Material.SHEARS);										//auto shearer
		addAutoRecipeDefault(new AutoMilker(null).getDeviceStack(), Material.BUCKET);										//auto milker
		addAutoRecipeDefault(new AutoCollector(null).getDeviceStack(), Material.HOPPER);									//auto collector
		addAutoRecipeDefault(new AutoMiner(null).getDeviceStack(), Material.GOLDEN_PICKAXE);								//miner
		addAutoRecipeDefault(new AutoBreeder(null).getDeviceStack(), Material.WHEAT);										//auto breeder
    }
    
    /**
     * Layout "III","ODO","CRC": iron plates across the top, observers on either side of the unique
     * item, and copper cables around an electronic circuit on the bottom, crafted in the Basic
     * Assembler. Skipped when the device already has RecipeData.
     */
    private static void addAutoRecipeDefault(ItemStack stack, Material deviceUniqueItem){
    	RecipeData data = RecipeData.getRecipeData(stack);
    	if(data==null){
    		data = new RecipeData();
    		
    		ShapedRecipe recipe = new ShapedRecipe(new NamespacedKey(MineMain.getPlugin(), data.getFileName()), stack);
    		recipe.shape("III","ODO","CRC");
    		recipe.setIngredient('O', Material.OBSERVER);
    		recipe.setIngredient('D', deviceUniqueItem);
    		recipe.setIngredient('R', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Electronic Circuit")));
    		recipe.setIngredient('C', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Copper Cable")));
    		recipe.setIngredient('I', new RecipeChoice.ExactChoice(MineItems.getIndustrialComponent("Iron Plate")));
    		
    		data.setRecipe(recipe);
    		data.setCraftingDevice("Basic Assembler");
    	}
    }
}

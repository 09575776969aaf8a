/*
 * Drives the /mt recipes menu with slot clicks, as a player browsing and editing recipes would. As
 * the tests use it, the nine LIST slots show a page of results and slot 50 scrolls to the next
 * page. Slots 10 to 30 in three columns form the 3 by 3 grid, with 20 at its centre. Slot 38 sets
 * where an item is crafted, 49 filters the list and 2 confirms an edit. listed() pages through
 * until a scroll changes nothing, and select() scrolls until the wanted result shows, then clicks
 * it. The edit tests check the saved RecipeData and the server's own recipe.
 */
package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.*;

import com.MT.xxxtrigger50xxx.Devices.Generators.SolarPanel;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.Crusher;
import com.MT.xxxtrigger50xxx.Recipes.RecipeData;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.v1_20.StandInPlayer;
import org.junit.jupiter.api.Test;

/** /mt recipes driven by clicks, as a player browses and edits the recipes. */
class RecipeViewerTest extends ServerTest {

	/**
	 * Columns 5 to 7 of rows 1 to 3 in a nine-wide menu, read row by row.
	 */
	private static final int[] LIST = {14, 15, 16, 23, 24, 25, 32, 33, 34};
	private static final ItemStack GEM = new ItemStack(Material.DIAMOND);
	private static final ItemStack EMERALD = new ItemStack(Material.EMERALD);

	private static Inventory top(StandInPlayer p) {
		return p.getOpenInventory().getTopInventory();
	}

	private static String name(StandInPlayer p, int slot) {
		return ChatColor.stripColor(top(p).getItem(slot).getItemMeta().getDisplayName());
	}

	/** Every listed stack, page by page (scrolling stops at the last page). */
	private static List<ItemStack> listed(StandInPlayer p) {
		List<ItemStack> all = new ArrayList<>();
		List<ItemStack> page = null;
		// Stops once a scroll shows the same page again, because the last page cannot move. Empty
		// slots are skipped. The first page is always compared against null, so at least one page
		// is read.
		while(true) {
			List<ItemStack> shown = new ArrayList<>();
			for(int slot : LIST)
				shown.add(top(p).getItem(slot));
			if(shown.equals(page))
				return all;
			for(ItemStack stack : shown)
				if(stack != null)
					all.add(stack);
			page = shown;
			server.clickSlot(p, 50, ClickType.LEFT);
		}
	}

	/** Scrolls right until the stack is listed, then clicks it. */
	private static void select(StandInPlayer p, ItemStack stack) {
		// Tries up to 10 pages, clicking scroll after each one, and fails the test if the stack
		// never shows.
		for(int i = 0; i < 10; i++, server.clickSlot(p, 50, ClickType.LEFT))
			for(int slot : LIST)
				if(stack.equals(top(p).getItem(slot))) {
					server.clickSlot(p, slot, ClickType.LEFT);
					return;
				}
		fail(stack + " is not listed");
	}

	@Test
	void nonOpSeesResultsAndGridsButCannotEdit() {
		StandInPlayer p = player("Guest", false, area());
		server.command(p, "/mt recipes");
		ItemStack solar = new SolarPanel(null).getDeviceStack();
		assertEquals(solar, top(p).getItem(14), "no New Craft button first");
		// A non-op has no New Craft button, so slot 14 holds the first result. Clicking it draws
		// that result's grid.
		server.clickSlot(p, 14, ClickType.LEFT);
		assertEquals(Material.GLASS, top(p).getItem(10).getType());
		assertEquals("Crafted At: Crafting Table", name(p, 38));

		// The edit attempts are a right-click of dirt into the grid, a pick-up and a click on slot
		// 38. None of them may change anything, so slot 2 stays orange rather than turning to the
		// lime confirm button.
		server.setCursor(p, new ItemStack(Material.DIRT));
		server.clickSlot(p, 10, ClickType.RIGHT);
		server.setCursor(p, null);
		server.clickSlot(p, 10, ClickType.LEFT);
		server.clickSlot(p, 38, ClickType.LEFT);
		assertEquals(Material.GLASS, top(p).getItem(10).getType());
		assertEquals(Material.ORANGE_STAINED_GLASS_PANE, top(p).getItem(2).getType());
		assertEquals("Crafting Table", RecipeData.getRecipeData(solar).getCraftingDevice());
	}

	@Test
	void opSelectsAResultAndSeesItsGrid() {
		StandInPlayer p = player("Admin", true, area());
		server.command(p, "/mt recipes");
		// An op sees New Craft in slot 14, so the results start one slot later.
		assertEquals("New Craft", name(p, 14));
		select(p, new Crusher(null).getDeviceStack());
		// " M ", "I I", "III": a piston over iron plates
		assertNull(top(p).getItem(10));
		// Going by that shape, the top middle slot is the piston, the centre is empty and the
		// bottom left is an iron plate.
		assertEquals(Material.PISTON, top(p).getItem(11).getType());
		assertNull(top(p).getItem(20));
		assertEquals(MineItems.getIndustrialComponent("Iron Plate"), top(p).getItem(28));
		assertEquals("Crafted At: Basic Assembler", name(p, 38));
	}

	@Test
	void newCraftIsRefusedInTheFreeVersion() {
		StandInPlayer p = player("Admin", true, area());
		server.command(p, "/mt recipes");
		// No premium() call here, so the plug-in stays free. Dropping an item on New Craft is
		// refused with a message, and the item never appears in the list.
		server.setCursor(p, GEM.clone());
		server.clickSlot(p, 14, ClickType.LEFT);
		assertTrue(p.getMessages().get(p.getMessages().size() - 1).contains("cannot add crafts in the free version"));
		server.command(p, "/mt recipes");
		assertFalse(listed(p).contains(GEM));
	}

	/** Drops the item on "New Craft", selects it, starts its grid and puts items in: iron in the top row, a stick below. */
	private static void addRecipe(StandInPlayer p, ItemStack item) {
		server.command(p, "/mt recipes");
		server.setCursor(p, item.clone());
		server.clickSlot(p, 14, ClickType.LEFT);
		select(p, item);
		assertEquals("No Recipe", name(p, 20));
		server.clickSlot(p, 20, ClickType.LEFT);
		// A right-click with a 64 stack leaves one ingot in each of the top three slots. The stick
		// then goes into the centre slot 20.
		server.setCursor(p, new ItemStack(Material.IRON_INGOT, 64));
		for(int slot : new int[] {10, 11, 12})
			server.clickSlot(p, slot, ClickType.RIGHT);
		server.setCursor(p, new ItemStack(Material.STICK, 64));
		server.clickSlot(p, 20, ClickType.RIGHT);
		server.setCursor(p, null);
		// Slot 2 turns lime once the grid can be confirmed, and the click on it saves the recipe.
		assertEquals(Material.LIME_CONCRETE, top(p).getItem(2).getType());
		server.clickSlot(p, 2, ClickType.LEFT);
	}

	@Test
	void opAddsAnItemFillsItsGridAndConfirms() {
		premium(false);
		StandInPlayer p = player("Admin", true, area());
		addRecipe(p, EMERALD);
		RecipeData data = RecipeData.getRecipeData(EMERALD);
		assertNotNull(data);
		// The top row of iron becomes A and the stick under it becomes B. No crafting place is set
		// yet, so it reads Nowhere.
		assertArrayEquals(new String[] {"AAA", " B ", "   "}, data.getRecipe().getShape());
		assertEquals(Material.IRON_INGOT, data.getRecipe().getIngredientMap().get('A').getType());
		assertEquals(Material.STICK, data.getRecipe().getIngredientMap().get('B').getType());
		assertNull(data.getCraftingDevice());
	}

	@Test
	void opChangesWhereItIsCraftedFiltersAndDeletes() {
		premium(false);
		StandInPlayer p = player("Admin", true, area());
		addRecipe(p, GEM);
		RecipeData data = RecipeData.getRecipeData(GEM);
		// The key is built from the recipe's file name, which is how its server recipe is looked
		// up.
		NamespacedKey key = new NamespacedKey(plugin, data.getFileName());
		server.command(p, "/mt recipes");
		select(p, GEM);
		assertEquals("Crafted At: Nowhere", name(p, 38));
		// A left-click on slot 38 moves a recipe from Nowhere to Crafting Table, which registers
		// it as a server recipe.
		server.clickSlot(p, 38, ClickType.LEFT);
		assertEquals("Crafting Table", data.getCraftingDevice());
		assertEquals("Crafted At: Crafting Table", name(p, 38));
		assertNotNull(server.getRecipe(key), "a crafting table recipe is a server recipe");

		// Slot 49 filters the list by crafting place. Its first lore line shows the filter in use.
		server.clickSlot(p, 49, ClickType.LEFT);
		assertEquals("Filter: Crafting Table", ChatColor.stripColor(top(p).getItem(49).getItemMeta().getLore().get(0)));
		List<ItemStack> tableRecipes = listed(p);
		assertTrue(tableRecipes.contains(GEM));
		assertFalse(tableRecipes.contains(new Crusher(null).getDeviceStack()), "the crusher is made in an assembler");

		server.command(p, "/mt recipes");
		select(p, GEM);
		// A right-click on slot 38 deletes the recipe's data and its server recipe, so the item
		// leaves the list.
		server.clickSlot(p, 38, ClickType.RIGHT);
		assertNull(RecipeData.getRecipeData(GEM));
		assertNull(server.getRecipe(key));
		assertFalse(listed(p).contains(GEM));
	}

	@Test
	void craftedAtOfANewItemWithoutARecipeDoesNothing() {
		premium(false);
		StandInPlayer p = player("Admin", true, area());
		ItemStack lapis = new ItemStack(Material.LAPIS_LAZULI);
		server.command(p, "/mt recipes");
		server.setCursor(p, lapis.clone());
		server.clickSlot(p, 14, ClickType.LEFT);
		select(p, lapis);
		// Slot 20 starts the grid of an item that has no recipe yet. The clicks on slot 38 must
		// then log no severe error.
		server.clickSlot(p, 20, ClickType.LEFT);
		assertEquals(List.of(), errors(() -> {
			server.clickSlot(p, 38, ClickType.LEFT);
			server.clickSlot(p, 38, ClickType.RIGHT);
		}));
	}

	/** A stack dropped on an empty list slot draws no grid, so no edit starts and confirm has no missing result. */
	@Test
	void anItemDroppedOnAnEmptyListSlotSelectsNothing() {
		StandInPlayer p = player("Admin", true, area());
		server.command(p, "/mt recipes");
		listed(p);
		// listed() leaves the menu on its last page. The test relies on the last slot there being
		// empty.
		int empty = LIST[LIST.length - 1];
		assertNull(top(p).getItem(empty));
		// Dropping a result on that empty slot, then clicking the grid and the confirm button,
		// must log no error and draw no grid.
		assertEquals(List.of(), errors(() -> {
			server.setCursor(p, new SolarPanel(null).getDeviceStack());
			server.clickSlot(p, empty, ClickType.LEFT);
			server.setCursor(p, null);
			server.clickSlot(p, 10, ClickType.LEFT);
			server.clickSlot(p, 2, ClickType.LEFT);
		}));
		assertNull(top(p).getItem(10), "no grid without a selected result");
	}
}

/*
 * Places each crafting device with placeDevice, opens it by a right click and fills slots with the
 * cursor as a player would. After a number of seconds the test compares the device's input and
 * output items. It covers the crusher, the basic assembler's recipe cycling on slot 22, the
 * advanced assembler drawing stored petrol, and the crafter, which takes its target item from slot
 * 22 and its recipe from the server.
 */
package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.*;

import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.Devices.Device.LiquidType;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.AdvancedAssembler;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.BasicAssembler;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.Crafter2;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.Crusher;
import com.MT.xxxtrigger50xxx.Recipes.MineRecipes;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.standin.v1_20.StandInPlayer;
import org.junit.jupiter.api.Test;

class CraftingDevicesTest extends ServerTest {

	@Test
	void crusherCrushesOneItemAnActionIntoAFreeOutputSlot() {
		Location at = area();
		StandInPlayer p = player("Crush", true, at);
		Device crusher = placeDevice(p, at, new Crusher(null));
		server.rightClickBlock(p, at.getBlock());
		Material[] inputs = {Material.DIRT, Material.COBBLESTONE, Material.DIORITE, Material.ANDESITE, Material.GRANITE, Material.DEEPSLATE, Material.GRAVEL};
		for(int slot = 0; slot < inputs.length; slot++) {
			put(p, slot, new ItemStack(inputs[slot]));
		}
		seconds(25);
		// Dirt is never taken, so it is the only input left.
		assertEquals(List.of(new ItemStack(Material.DIRT)), crusher.getInputItems());
		List<ItemStack> out = crusher.getOutputItems();
		// Six crushable inputs give six single outputs, which line up with the inputs in slot
		// order. The four stones give gravel, deepslate gives cobblestone, and gravel gives sand
		// or flint.
		assertEquals(6, out.size());
		for(int i = 0; i < 4; i++) {
			assertEquals(new ItemStack(Material.GRAVEL), out.get(i));
		}
		assertEquals(new ItemStack(Material.COBBLESTONE), out.get(4));
		assertTrue(out.get(5).equals(new ItemStack(Material.SAND)) || out.get(5).equals(new ItemStack(Material.FLINT)));
	}

	@Test
	void basicAssemblerCyclesItsRecipesAndMakesTheSelectedOne() {
		Location at = area();
		StandInPlayer p = player("Basic", true, at);
		BasicAssembler assembler = (BasicAssembler) placeDevice(p, at, new BasicAssembler(null));
		server.rightClickBlock(p, at.getBlock());
		List<ShapedRecipe> recipes = MineRecipes.getRecipes("Basic Assembler");
		// One click more than there are recipes: click i selects recipe i mod size, so with 3
		// recipes the clicks give 0, 1, 2 and then 0 again.
		for(int i = 0; i <= recipes.size(); i++) {
			server.clickSlot(p, 22, ClickType.LEFT);
			assertTrue(recipes.get(i % recipes.size()).getResult().isSimilar(assembler.getTargetCraft()));
		}
		ItemStack circuit = MineItems.getIndustrialComponent("Electronic Circuit");
		// Clicks go on until the circuit is selected, bounded by the recipe count.
		for(int i = 0; i < recipes.size() && !circuit.isSimilar(assembler.getTargetCraft()); i++) {
			server.clickSlot(p, 22, ClickType.LEFT);
		}
		seconds(6);
		// Six seconds with empty inputs make nothing.
		assertTrue(assembler.getOutputItems().isEmpty());

		ItemStack cables = MineItems.getIndustrialComponent("Copper Cable");
		cables.setAmount(4);
		put(p, 0, cables);
		put(p, 1, MineItems.getIndustrialComponent("Iron Plate"));
		seconds(11);
		assertEquals(List.of(circuit), assembler.getOutputItems());
		cables.setAmount(1);
		// 4 cables and 1 plate give one circuit with 1 cable left, so a circuit takes 3 cables and
		// 1 plate.
		assertEquals(List.of(cables), assembler.getInputItems());
	}

	@Test
	void advancedAssemblerMakesAPlasticBarFromCoalAndStoredPetroleum() {
		premium(false);
		Location at = area();
		StandInPlayer p = player("Advanced", true, at);
		AdvancedAssembler assembler = (AdvancedAssembler) placeDevice(p, at, new AdvancedAssembler(null));
		server.rightClickBlock(p, at.getBlock());
		ItemStack bar = MineItems.getIndustrialComponent("Plastic Bar");
		// Up to 10 clicks are allowed for the plastic bar to be selected; the next check requires
		// that it was.
		for(int i = 0; i < 10 && !bar.isSimilar(assembler.getTargetCraft()); i++) {
			server.clickSlot(p, 22, ClickType.LEFT);
		}
		assertTrue(bar.isSimilar(assembler.getTargetCraft()));
		put(p, 0, new ItemStack(Material.COAL, 2));
		assembler.addLiquid(LiquidType.PETROL, 15);
		seconds(16);
		assertEquals(List.of(bar), assembler.getOutputItems());
		assertEquals(List.of(new ItemStack(Material.COAL)), assembler.getInputItems());
		// 2 coal and 15 petrol give one bar with 1 coal and 5 petrol left, so a bar takes 1 coal
		// and 10 petrol.
		assertEquals(5, assembler.getStoredLiquid(LiquidType.PETROL));
	}

	@Test
	void crafterMakesTheItemInSlot22FromAServerRecipe() {
		// The recipe is added to the server because the crafter finds its recipe there.
		ShapedRecipe pickaxe = new ShapedRecipe(new NamespacedKey(plugin, "test_pickaxe"), new ItemStack(Material.IRON_PICKAXE));
		pickaxe.shape("III", " S ", " S ");
		pickaxe.setIngredient('I', Material.IRON_INGOT);
		pickaxe.setIngredient('S', Material.STICK);
		server.addRecipe(pickaxe);
		Location at = area();
		StandInPlayer p = player("Crafter", true, at);
		Device crafter = placeDevice(p, at, new Crafter2(null));
		server.rightClickBlock(p, at.getBlock());
		put(p, 22, new ItemStack(Material.IRON_PICKAXE));
		put(p, 0, new ItemStack(Material.IRON_INGOT, 4));
		put(p, 1, new ItemStack(Material.STICK, 2));
		seconds(10);
		assertEquals(List.of(new ItemStack(Material.IRON_PICKAXE)), crafter.getOutputItems());
		// 4 ingots and 2 sticks make one pickaxe, which leaves 1 ingot and uses up all the sticks.
		assertEquals(List.of(new ItemStack(Material.IRON_INGOT)), crafter.getInputItems());
	}

	/** Puts the stack into a slot of the open view as the player would, with the cursor. */
	private static void put(StandInPlayer p, int slot, ItemStack stack) {
		// Cloning keeps the caller's stack apart from the one moved into the slot; the basic
		// assembler test later changes its own cables stack to compare with.
		server.setCursor(p, stack.clone());
		server.clickSlot(p, slot, ClickType.LEFT);
	}
}

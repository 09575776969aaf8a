/*
 * Checks TUItem in the world. A placeable item with actions gets its place, tick, right-click and
 * break callbacks in that order and drops itself when broken. A plain custom item may be neither
 * placed nor smelted.
 */
package com.MT.triggersUtility;

import static org.junit.jupiter.api.Assertions.*;

import com.MT.xxxtrigger50xxx.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.v1_20.StandInPlayer;
import org.junit.jupiter.api.Test;

class TUItemTest extends ServerTest {

	@Test
	void placeableItemTicksWhilePlacedAndBreaksIntoItself() {
		Location at = area();
		StandInPlayer p = player("Tia", false, at);
		TUItem lamp = new TUItem(TUItems.createItem(Material.LAPIS_BLOCK, "Test Lamp", null), "Test Lamp");
		lamp.setPlaceable(true);
		lamp.setDropBlock(true);
		List<String> calls = new ArrayList<>();
		TUItemActions actions = new TUItemActions(lamp) {
			public void onPlaceItem(Location loc) { calls.add("place"); }
			public void onRightClickPlacedItem(PlayerInteractEvent e) { calls.add("click"); }
			public void onTick(Location loc) { calls.add("tick"); }
			public void onBreakPlacedItem(Location loc) { calls.add("break"); }
		};
		// With a rate of 20, the two seconds after placing give exactly two "tick" calls.
		actions.tickRate = 20;
		lamp.setActions(actions);
		server.placeBlock(p, at, lamp.getItem(1));
		assertEquals(Material.LAPIS_BLOCK, at.getBlock().getType());
		seconds(2);
		server.rightClickBlock(p, at.getBlock());
		server.breakBlock(p, at.getBlock());
		// The two seconds after breaking add no ticks, so ticking stops once the placed item is
		// gone.
		seconds(2);
		assertEquals(List.of("place", "tick", "tick", "click", "break"), calls);
		List<ItemStack> drops = world.getNearbyEntities(at, 2, 2, 2).stream()
				.filter(Item.class::isInstance).map(e -> ((Item) e).getItemStack()).toList();
		// Exactly one drop is expected, and it must equal the custom item itself rather than a
		// plain block of the same material.
		assertEquals(List.of(lamp.getItem(1)), drops);
	}

	@Test
	void plainItemCannotBePlacedNorSmelted() {
		Location at = area();
		StandInPlayer p = player("Tom", false, at);
		TUItem ore = new TUItem(TUItems.createItem(Material.IRON_ORE, "Test Ore", null), "Test Ore");
		assertTrue(server.placeBlock(p, at, ore.getItem(1)).isCancelled());
		assertEquals(Material.AIR, at.getBlock().getType());
		// The stack in the hand still holds one item, so the refused placement used nothing up.
		assertEquals(1, p.getInventory().getItemInMainHand().getAmount());
		Block furnace = at.clone().add(1, 0, 0).getBlock();
		furnace.setType(Material.FURNACE);
		ItemStack ingot = new ItemStack(Material.IRON_INGOT);
		assertTrue(server.furnaceSmelt(furnace, ore.getItem(1), ingot).isCancelled());
		// The same material without the custom item is smelted, so the refusal comes from the
		// custom item and not from the material.
		assertFalse(server.furnaceSmelt(furnace, new ItemStack(Material.IRON_ORE), ingot).isCancelled());
	}
}

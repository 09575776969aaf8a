/*
 * Checks the four one-shot player inputs: chat, a click in an open inventory, a right-clicked
 * block and a right-clicked entity. Each test gives the input an inputAction that records what it
 * gets, starts it for one player and drives the server as that player and as another. The checks
 * are that only the starting player's fitting action is taken and its event cancelled, that the
 * answer reaches inputAction once, and that later actions pass through uncancelled.
 */
package com.MT.triggersUtility;

import static org.junit.jupiter.api.Assertions.*;

import com.MT.xxxtrigger50xxx.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.v1_20.StandInPlayer;
import org.junit.jupiter.api.Test;

class TUInputTest extends ServerTest {

	@Test
	void chatInputTakesOnlyItsPlayersNumber() {
		Location at = area();
		StandInPlayer p = player("Cat", false, at), other = player("Dan", false, at);
		List<String> got = new ArrayList<>();
		ChatInput input = new ChatInput("How many?", true) {
			public void inputAction(String message) { got.add(message); }
		};
		input.start(p);
		assertTrue(p.getMessages().contains("How many?"));
		// Another player's chat is left alone, so only the starting player's messages count as
		// answers.
		assertFalse(server.chat(other, "7").isCancelled());
		// A non-number answer is still cancelled but is refused: the number message below is
		// expected, and nothing is recorded.
		assertTrue(server.chat(p, "lots").isCancelled());
		// The refusal message is checked only after one tick has run.
		server.tick(1);
		assertTrue(p.getMessages().contains(input.getNumberMessage()));
		// The refusal also ended the input, so this "8" reaches chat uncancelled and is never
		// recorded.
		assertFalse(server.chat(p, "8").isCancelled(), "a refused answer ends the input");
		input.start(p);
		server.chat(p, "12");
		server.tick(1);
		// Only "12" arrived: "7" came from the other player, "lots" was refused and "8" came after
		// the input had ended.
		assertEquals(List.of("12"), got);
	}

	@Test
	void inventoryClickInputTakesTheClickedItemOnce() {
		Location at = area();
		StandInPlayer p = player("Eve", false, at), other = player("Fay", false, at);
		List<ItemStack> got = new ArrayList<>();
		InventoryClickInput input = new InventoryClickInput("Pick one") {
			// The item is cloned, so the record keeps what was clicked even if the stack in the
			// slot changes later.
			public void inputAction(ItemStack item) { got.add(item.clone()); }
		};
		Inventory inv = Bukkit.createInventory(null, 9, "Pick");
		inv.setItem(3, new ItemStack(Material.COAL));
		inv.setItem(4, new ItemStack(Material.FLINT));
		p.openInventory(inv);
		// The other player has the same inventory open, so its click tests the player check and
		// not the inventory.
		other.openInventory(inv);
		input.start(p);
		assertFalse(server.clickSlot(other, 4, ClickType.LEFT).isCancelled());
		assertFalse(server.clickSlot(p, 0, ClickType.LEFT).isCancelled(), "an empty slot is no answer");
		assertTrue(server.clickSlot(p, 3, ClickType.LEFT).isCancelled());
		// A second click on the same slot goes through because the input ended with the first
		// answer.
		assertFalse(server.clickSlot(p, 3, ClickType.LEFT).isCancelled());
		assertEquals(List.of(new ItemStack(Material.COAL)), got);
	}

	@Test
	void rightClickBlockInputTakesTheRightClickedBlock() {
		Location at = area();
		StandInPlayer p = player("Gus", false, at), other = player("Hal", false, at);
		List<Block> got = new ArrayList<>();
		RightClickBlockInput input = new RightClickBlockInput("Click a block") {
			public void inputAction(Block block) { got.add(block); }
		};
		Block floor = at.clone().add(0, -1, 0).getBlock();
		input.start(p);
		// A left click on the block is no answer; only right clicks count.
		server.leftClickBlock(p, floor);
		server.rightClickBlock(other, floor);
		assertTrue(server.rightClickBlock(p, floor).isCancelled());
		assertFalse(server.rightClickBlock(p, floor).isCancelled());
		assertEquals(List.of(floor), got);
	}

	@Test
	void rightClickEntityInputTakesOnlyItsPlayersEntityOfItsType() {
		Location at = area();
		StandInPlayer p = player("Ivy", false, at), other = player("Jon", false, at);
		Entity sheep = world.spawnEntity(at, EntityType.SHEEP), cow = world.spawnEntity(at, EntityType.COW);
		List<Entity> got = new ArrayList<>();
		new RightClickEntityInput(p, "Click a sheep", plugin, EntityType.SHEEP) {
			public void inputAction(Entity entity) { got.add(entity); }
		}.start();
		assertTrue(p.getMessages().contains("Click a sheep"));
		// A cow is the wrong entity type and the other player's sheep the wrong player, so the
		// input is still waiting below.
		server.rightClickEntity(p, cow);
		server.rightClickEntity(other, sheep);
		assertTrue(RightClickEntityInput.isInputting(p));
		assertTrue(server.rightClickEntity(p, sheep).isCancelled());
		assertFalse(RightClickEntityInput.isInputting(p));
		// Once answered, the input no longer cancels right clicks on the sheep.
		assertFalse(server.rightClickEntity(p, sheep).isCancelled());
		assertEquals(List.of(sheep), got);
	}
}

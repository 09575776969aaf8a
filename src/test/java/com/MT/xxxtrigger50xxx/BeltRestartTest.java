/*
 * Restarts the plug-in with a fresh class loader after two diamonds have moved along a belt line.
 * The checks are that disabling releases them as loose items off the belt, and that enabling
 * places them back on the belt at the same spots. Line-building and counting helpers come from
 * MoverTest.
 */
package com.MT.xxxtrigger50xxx;

import static com.MT.xxxtrigger50xxx.MoverTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.standin.v1_20.StandInPlayer;
import org.junit.jupiter.api.Test;

/** A real restart (fresh class loader, fresh statics): checked only through the world. */
class BeltRestartTest extends ServerTest {

	@Test
	void beltItemsAreBackOnTheirLanesAfterARestart() {
		// Errors are collected from here on, and noErrors at the end requires that none came up.
		new MoverTest().catchErrors();
		Location at = area();
		StandInPlayer p = player("Rex", true, at);
		line(p, at, 3, new ItemStack(Material.DIAMOND, 2));
		seconds(6);
		Location last = at.clone().add(3, 0, 0);
		server.disablePlugin(plugin);
		List<Item> released = items(at, last);
		assertEquals(2, released.size());
		// While the plug-in is disabled, neither item may count as on a belt.
		assertFalse(onBelt(released.get(0)) || onBelt(released.get(1)));
		Plugin fresh = server.loadPlugin(new File("target/classes"), null);
		server.enablePlugin(fresh);
		List<Item> back = items(at, last);
		assertEquals(2, back.size());
		assertTrue(onBelt(back.get(0)) && onBelt(back.get(1)));
		// Each restored item must be at a spot one of the released items held.
		assertEquals(Set.of(released.get(0).getLocation(), released.get(1).getLocation()), Set.of(back.get(0).getLocation(), back.get(1).getLocation()));
		// They belong to the rebuilt belt: a mover with a lever behind the last belt takes both off.
		Block chest = put(p, at, 5, 0, 0, Material.CHEST, BlockFace.EAST);
		mover(p, at, 4, 0, 0, BlockFace.EAST);
		put(p, at, 4, 1, 0, Material.LEVER, BlockFace.UP);
		seconds(5);
		assertEquals(2, count(chest, Material.DIAMOND));
		new MoverTest().noErrors();
	}
}

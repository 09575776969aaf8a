/*
 * Exercises the Mover: moving items between chests and a Crusher, filtering by the items held
 * inside the mover, and, with a comparator on top, building a belt chain over carpets along which
 * items travel as dropped Item entities. The helpers place blocks at offsets from an origin, count
 * items in inventories or in lists of entities, and find Item entities inside a box of blocks. A
 * SEVERE log handler is added before each test and removed after it, so an exception the server
 * logs fails the test even when every assertion passes.
 */
package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.*;

import com.MT.triggersUtility.TUItems;
import com.MT.xxxtrigger50xxx.Devices.Belt;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.Devices.Manufactoring.Crusher;
import com.MT.xxxtrigger50xxx.Devices.Mover;
import com.MT.xxxtrigger50xxx.Devices.OverDriver;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.standin.v1_20.StandInPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Movers between containers and devices, and the belts a mover with a motor runs. */
class MoverTest extends ServerTest {

	// Errors the server logs (exceptions in the plug-in's handlers and tasks) fail the test.
	private static final List<LogRecord> errors = new ArrayList<>();
	/**
	 * Only SEVERE records are kept. The list is static and shared, so catchErrors clears it before
	 * each test.
	 */
	private static final Handler catcher = new Handler() {
		public void publish(LogRecord r) { if(r.getLevel() == Level.SEVERE) errors.add(r); }
		public void flush() {}
		public void close() {}
	};

	@BeforeEach
	void catchErrors() {
		errors.clear();
		server.getLogger().addHandler(catcher);
	}

	@AfterEach
	void noErrors() {
		// The handler is detached before the assertion, so a failed assertion cannot leave it
		// attached. The message lambda is only built on failure and reports the first error and
		// its throwable.
		server.getLogger().removeHandler(catcher);
		assertTrue(errors.isEmpty(), () -> errors.get(0).getMessage() + ": " + errors.get(0).getThrown());
	}

	static Block put(StandInPlayer p, Location at, int dx, int dy, int dz, Material type, BlockFace facing) {
		return place(p, at.clone().add(dx, dy, dz), new ItemStack(type), facing);
	}

	static Block mover(StandInPlayer p, Location at, int dx, int dy, int dz, BlockFace facing) {
		// Places the Mover item, so the placement goes through the plugin's own placing as a
		// player would do it.
		return place(p, at.clone().add(dx, dy, dz), Mover.getMover(), facing);
	}

	static Inventory inv(Block block) {
		// Works only for container blocks; the cast fails for any other block state.
		return ((InventoryHolder) block.getState()).getInventory();
	}

	/**
	 * The range from..to is inclusive. isSimilar compares the stack with a plain stack of the
	 * type, so a stack carrying lore or other meta, such as a belt item's stack, is not counted.
	 */
	static int count(Inventory inv, Material type, int from, int to) {
		int n = 0;
		for(int i = from; i <= to; i++) {
			ItemStack s = inv.getItem(i);
			n += s != null && s.isSimilar(new ItemStack(type)) ? s.getAmount() : 0;
		}
		return n;
	}

	static int count(Block chest, Material type) {
		return count(inv(chest), type, 0, inv(chest).getSize() - 1);
	}

	/** Dropped items whose location lies in the block box from..to. */
	static List<Item> items(Location from, Location to) {
		List<Item> found = new ArrayList<>();
		for(Entity e : world.getEntities()) {
			Location l = e.getLocation();
			// Each axis is half-open, from the lower block coordinate up to but excluding the
			// upper one plus 1. With from = to = (3,0,0), this keeps items with x in [3,4), y in
			// [0,1) and z in [0,1).
			if(e instanceof Item && l.getX() >= from.getX() && l.getX() < to.getX() + 1 && l.getY() >= from.getY()
					&& l.getY() < to.getY() + 1 && l.getZ() >= from.getZ() && l.getZ() < to.getZ() + 1) {
				found.add((Item) e);
			}
		}
		return found;
	}

	static boolean onBelt(Item item) {
		// Belt items carry the lore line "NO PICKUP", matched with colours ignored.
		return TUItems.hasLoreLineNoColor(item.getItemStack(), "NO PICKUP");
	}

	/** A chest holding feed behind a mover facing east with a motor, n white carpets in front. */
	static void line(StandInPlayer p, Location at, int n, ItemStack feed) {
		// The carpets run east from x = 1 to x = n. With n = 0 none are placed, so the caller can
		// lay its own path. A null feed leaves the chest empty.
		for(int x = 1; x <= n; x++) {
			put(p, at, x, 0, 0, Material.WHITE_CARPET, BlockFace.UP);
		}
		Block chest = put(p, at, -1, 0, 0, Material.CHEST, BlockFace.EAST);
		mover(p, at, 0, 0, 0, BlockFace.EAST);
		put(p, at, 0, 1, 0, Material.COMPARATOR, BlockFace.EAST);
		if(feed != null) {
			inv(chest).addItem(feed);
		}
	}

	@Test
	void moverMovesOneItemASecondFromTheChestBehindIntoTheChestInFront() {
		Location at = area();
		StandInPlayer p = player("Mia", true, at);
		Block from = put(p, at, -1, 0, 0, Material.CHEST, BlockFace.EAST);
		Block to = put(p, at, 1, 0, 0, Material.CHEST, BlockFace.EAST);
		mover(p, at, 0, 0, 0, BlockFace.EAST);
		inv(from).addItem(new ItemStack(Material.COBBLESTONE, 20));
		// The first two seconds let moving begin; the five seconds after that must add exactly
		// five, and the total of 20 stays split between the two chests.
		seconds(2);
		int moved = count(to, Material.COBBLESTONE);
		seconds(5);
		assertEquals(moved + 5, count(to, Material.COBBLESTONE));
		assertEquals(20, count(from, Material.COBBLESTONE) + count(to, Material.COBBLESTONE));
	}

	@Test
	void itemsInsideTheMoverAreAWhitelist() {
		Location at = area();
		StandInPlayer p = player("Wes", true, at);
		Block from = put(p, at, -1, 0, 0, Material.CHEST, BlockFace.EAST);
		Block to = put(p, at, 1, 0, 0, Material.CHEST, BlockFace.EAST);
		Block mover = mover(p, at, 0, 0, 0, BlockFace.EAST);
		inv(from).addItem(new ItemStack(Material.COBBLESTONE, 5), new ItemStack(Material.DIRT, 5));
		seconds(2);
		int cobble = count(to, Material.COBBLESTONE);
		assertTrue(cobble > 0);
		// The player puts one dirt into the mover.
		server.rightClickBlock(p, mover);
		server.setCursor(p, new ItemStack(Material.DIRT));
		server.clickSlot(p, 0, ClickType.LEFT);
		server.closeInventory(p);
		// Once dirt is in slot 0, all five dirt cross over while the cobblestone count stays where
		// it was. The dirt in the mover itself stays in slots 0–8.
		seconds(7);
		assertEquals(5, count(to, Material.DIRT));
		assertEquals(cobble, count(to, Material.COBBLESTONE));
		assertEquals(1, count(inv(mover), Material.DIRT, 0, 8));
	}

	@Test
	void moverTakesOnlyFromADevicesOutputSlotsAndFillsOnlyItsInputSlots() {
		Location at = area();
		StandInPlayer p = player("Dev", true, at);
		Block from = put(p, at, -2, 0, 0, Material.CHEST, BlockFace.EAST);
		Device crusher = placeDevice(p, at, new Crusher(null));
		Block to = put(p, at, 2, 0, 0, Material.CHEST, BlockFace.EAST);
		mover(p, at, -1, 0, 0, BlockFace.EAST);
		mover(p, at, 1, 0, 0, BlockFace.EAST);
		Inventory ci = crusher.getInventory();
		// Gold in slot 1 and emeralds in slot 20 test both directions: the first mover must not
		// take gold from slot 1, and the second must take the emeralds from slot 20.
		ci.setItem(1, new ItemStack(Material.GOLD_INGOT));
		ci.setItem(20, new ItemStack(Material.EMERALD, 2));
		inv(from).addItem(new ItemStack(Material.DIAMOND, 3));
		// After six seconds all three diamonds are in slots 0–8 and the chest in front holds only
		// the two emeralds.
		seconds(6);
		assertEquals(3, count(ci, Material.DIAMOND, 0, 8));
		assertEquals(1, count(ci, Material.GOLD_INGOT, 0, 8));
		assertEquals(2, count(to, Material.EMERALD));
		assertEquals(0, count(to, Material.DIAMOND) + count(to, Material.GOLD_INGOT));
	}

	@Test
	void motorMoverBuildsABeltChainAndItsItemsTravelAlongOnTwoLanes() {
		Location at = area();
		StandInPlayer p = player("Bea", true, at);
		// East two carpets, a turn south, one step up onto a block, one step down; a red carpet beside
		// the end is of another colour.
		put(p, at, 2, 0, 2, Material.STONE, BlockFace.UP);
		int[][] carpets = {{1, 0, 0}, {2, 0, 0}, {2, 0, 1}, {2, 1, 2}, {2, 0, 3}};
		for(int[] c : carpets) {
			put(p, at, c[0], c[1], c[2], Material.WHITE_CARPET, BlockFace.UP);
		}
		Block red = put(p, at, 3, 0, 3, Material.RED_CARPET, BlockFace.UP);
		line(p, at, 0, new ItemStack(Material.DIAMOND, 2));
		Location box = at.clone().add(4, 1, 4);
		// Ticks until any item appears in the box from at to at+(4,1,4), stopping after 40 ticks.
		for(int t = 0; t < 40 && items(at, box).isEmpty(); t++) {
			server.tick();
		}
		// Both items go onto the first belt, one on each lane, then move one belt a second.
		List<Item> first = items(at.clone().add(1, 0, 0), at.clone().add(1, 0, 0));
		assertEquals(2, first.size());
		assertTrue(onBelt(first.get(0)) && onBelt(first.get(1)));
		// The two lanes are 0.6 blocks apart, within 0.01.
		assertEquals(0.6, first.get(0).getLocation().distance(first.get(1).getLocation()), 0.01);
		// After each further second, both items must sit on the next carpet of the list, turn and
		// steps included.
		for(int i = 1; i < carpets.length; i++) {
			seconds(1);
			Location c = at.clone().add(carpets[i][0], carpets[i][1], carpets[i][2]);
			assertEquals(2, items(c, c).size(), "both lanes on carpet " + i);
		}
		seconds(2);
		// Two more seconds later both items are still on the last carpet, (2,0,3), so they stop
		// where the chain ends.
		assertEquals(2, items(at.clone().add(2, 0, 3), at.clone().add(2, 0, 3)).size());
		assertFalse(Belt.isBelt(red.getLocation()));
	}

	@Test
	void moverBehindTheLastBeltTakesBothLanesWithALeverAndOneWithout() {
		Location at = area();
		StandInPlayer p = player("Tom", true, at);
		// Belts run from x = 1 to x = 2; the mover at x = 3 pulls from the last belt into the
		// chest at x = 4.
		line(p, at, 2, new ItemStack(Material.DIAMOND, 4));
		Block chest = put(p, at, 4, 0, 0, Material.CHEST, BlockFace.EAST);
		mover(p, at, 3, 0, 0, BlockFace.EAST);
		Block lever = put(p, at, 3, 1, 0, Material.LEVER, BlockFace.UP);
		// With the lever on top, all four diamonds reach the chest. After the lever is broken,
		// only two of the next four arrive, so the total is 6.
		seconds(10);
		assertEquals(4, count(chest, Material.DIAMOND));
		server.breakBlock(p, lever);
		inv(at.clone().add(-1, 0, 0).getBlock()).addItem(new ItemStack(Material.DIAMOND, 4));
		seconds(10);
		assertEquals(6, count(chest, Material.DIAMOND));
	}

	@Test
	void breakingTheLeverAfterABlockChangeClearedTheMoversInput() {
		Location at = area();
		StandInPlayer p = player("Tom", true, at);
		Block mover = mover(p, at, 0, 0, 0, BlockFace.EAST);
		Block lever = put(p, at, 0, 1, 0, Material.LEVER, BlockFace.UP);
		seconds(2);
		// A block placed two blocks from the mover is enough to clear its cachedIn, as the next
		// assertion shows.
		put(p, at, 0, 0, 2, Material.STONE, BlockFace.UP);
		server.tick(1);
		assertNull(Mover.getMover(mover.getLocation()).cachedIn);
		server.breakBlock(p, lever); // an exception in the handler fails the test (noErrors)
	}

	@Test
	void overdriverFacingAMotorMoverSpeedsUpItsBelt() {
		Location at = area();
		StandInPlayer p = player("Ova", true, at);
		Location fast = at.clone().add(-6, 0, 0);
		Location slow = at.clone().add(-6, 0, 4);
		// The OverDriver is placed one block south of the fast mover. The slow line starts four
		// blocks farther south and has none.
		place(p, fast.clone().add(0, 0, 1), new OverDriver(null).getDeviceStack(), BlockFace.NORTH);
		line(p, fast, 12, null);
		line(p, slow, 12, null);
		// Three seconds let both chains build before one diamond goes into each chest.
		seconds(3);
		inv(fast.clone().add(-1, 0, 0).getBlock()).addItem(new ItemStack(Material.DIAMOND));
		inv(slow.clone().add(-1, 0, 0).getBlock()).addItem(new ItemStack(Material.DIAMOND));
		seconds(4);
		double fastX = items(fast, fast.clone().add(12, 0, 0)).get(0).getLocation().getX() - fast.getX();
		double slowX = items(slow, slow.clone().add(12, 0, 0)).get(0).getLocation().getX() - slow.getX();
		// Positions are measured in x from each line's mover. get(0) needs at least one item still
		// on each line.
		assertTrue(fastX >= slowX + 3, fastX + " vs " + slowX);
	}

	@Test
	void sneakRightClickOnABeltReleasesItsItems() {
		Location at = area();
		StandInPlayer p = player("Sam", true, at);
		line(p, at, 2, new ItemStack(Material.DIAMOND, 2));
		seconds(5);
		Block last = at.clone().add(2, 0, 0).getBlock();
		p.setSneaking(true);
		server.rightClickBlock(p, last);
		seconds(2);
		List<Item> released = items(last.getLocation(), last.getLocation());
		// The list count skips items that are still belt items, so two counted diamonds means both
		// lost their "NO PICKUP" lore when released.
		assertEquals(2, count(released, Material.DIAMOND));
		StandInPlayer other = player("Ned", false, at);
		for(Item item : released) {
			// A second player, not an op, must be able to pick up each released item.
			assertFalse(server.pickupItem(other, item).isCancelled());
		}
	}

	@Test
	void onlyASneakingPlayerPicksUpABeltItem() {
		Location at = area();
		StandInPlayer p = player("Pia", true, at);
		line(p, at, 2, new ItemStack(Material.DIAMOND));
		seconds(5);
		Location last = at.clone().add(2, 0, 0);
		Item item = items(last, last).get(0);
		// A zombie cannot pick up the belt item, and neither can a player who is not sneaking.
		// Once the player sneaks, the pickup goes through.
		assertTrue(server.pickupItem((LivingEntity) world.spawnEntity(last, EntityType.ZOMBIE), item).isCancelled());
		assertTrue(server.pickupItem(p, item).isCancelled());
		p.setSneaking(true);
		assertFalse(server.pickupItem(p, item).isCancelled());
		assertTrue(p.getInventory().containsAtLeast(new ItemStack(Material.DIAMOND), 1));
		seconds(2);
		// Two seconds after the pickup, no item remains anywhere from the mover to the last
		// carpet.
		assertTrue(items(at, last).isEmpty());
	}

	@Test
	void beltItemsNeitherMergeNorDespawn() {
		Location at = area();
		StandInPlayer p = player("Max", true, at);
		line(p, at, 2, new ItemStack(Material.DIAMOND));
		seconds(5);
		Location last = at.clone().add(2, 0, 0);
		Item item = items(last, last).get(0);
		// The dropped copy has the same stack, lore included, so it is a candidate for merging.
		// After 301 seconds, past the game's default five-minute item despawn, both must still be
		// there.
		world.dropItem(item.getLocation(), item.getItemStack());
		seconds(301);
		assertEquals(2, items(last, last).size());
		assertFalse(item.isDead());
	}

	@Test
	void breakingACarpetOfTheChainReleasesItsItemsAndRebuildsTheChain() {
		Location at = area();
		StandInPlayer p = player("Bob", true, at);
		line(p, at, 3, new ItemStack(Material.DIAMOND, 2));
		seconds(6);
		Block last = at.clone().add(3, 0, 0).getBlock();
		server.breakBlock(p, last);
		seconds(1);
		List<Item> dropped = items(last.getLocation(), last.getLocation());
		// Breaking the last carpet frees its two diamonds as ordinary items, and the chain shrinks
		// to two belts.
		assertEquals(2, count(dropped, Material.DIAMOND));
		assertEquals(2, Mover.getMover(at).getFullBelt().size());
		put(p, at, 3, 0, 0, Material.WHITE_CARPET, BlockFace.UP);
		// The carpet placed back is in the chain again at once, with no ticks in between.
		assertEquals(3, Mover.getMover(at).getFullBelt().size());
	}

	private static int count(List<Item> items, Material type) {
		int n = 0;
		for(Item item : items) {
			// Adds up the amounts of items of the given type that are no longer belt items.
			n += item.getItemStack().getType() == type && !onBelt(item) ? item.getItemStack().getAmount() : 0;
		}
		return n;
	}
}

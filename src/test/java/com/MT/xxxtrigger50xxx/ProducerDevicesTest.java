/*
 * Tests each producer device and the Bow Turret. device() places the template in a fresh area with
 * a new op player, then clicks the given stacks into slots 0, 1, 2 and so on in order. It also
 * sets the at and player fields, which block(), crop() and later clicks rely on, so it has to run
 * first in each test. The test then builds blocks or spawns entities around it and lets time pass.
 * Afterwards it checks the world, the output flattened by output(), and the tool wear read by
 * damage().
 */
package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.*;

import com.MT.triggersUtility.TUItems;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.Devices.Defense.BowTurret;
import com.MT.xxxtrigger50xxx.Devices.Producers.*;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Hopper;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.*;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.standin.v1_20.StandInPlayer;
import org.junit.jupiter.api.Test;

/** The producer devices and the Bow Turret, each placed and fed by a player near it. */
class ProducerDevicesTest extends ServerTest {

	/**
	 * Reset by every device() call. Each block offset is counted from here, the block where the
	 * device stands.
	 */
	private Location at;
	private StandInPlayer player;

	/** Places the device at a fresh place and puts the stacks into its input slots 0.. by clicking. */
	private Device device(Device template, ItemStack... input) {
		at = area();
		// area() moves 200 blocks further along x on each call, so the x-based name is different
		// for every device.
		player = player("P" + at.getBlockX(), true, at);
		Device device = placeDevice(player, at, template);
		server.rightClickBlock(player, at.getBlock());
		// input[i] goes into slot i, so the order of the arguments decides which slot gets which
		// item.
		for(int i = 0; i < input.length; i++) {
			server.setCursor(player, input[i]);
			server.clickSlot(player, i, ClickType.LEFT);
		}
		server.closeInventory(player);
		return device;
	}

	private Block block(int dx, int dy, int dz) {
		return at.clone().add(dx, dy, dz).getBlock();
	}

	private Block crop(int dx, Material type, int age) {
		// The block under the crop becomes farmland, and then the age is set through the Ageable
		// block data, which is written back with setBlockData.
		block(dx, -1, 0).setType(Material.FARMLAND);
		Block crop = block(dx, 0, 0);
		crop.setType(type);
		Ageable data = (Ageable) crop.getBlockData();
		data.setAge(age);
		crop.setBlockData(data);
		return crop;
	}

	private static List<Material> output(Device device) {
		List<Material> types = new ArrayList<>();
		for(ItemStack stack : device.getOutputItems()) {
			// One entry per item, so a stack of two birch logs becomes two entries. List equality
			// then checks the counts as well as the types.
			for(int i = 0; i < stack.getAmount(); i++) {
				types.add(stack.getType());
			}
		}
		return types;
	}

	private static int damage(Device device, int slot) {
		// Reads the wear on the tool in that slot. An empty slot gives a null item and makes this
		// throw.
		return ((Damageable) device.getInventory().getItem(slot).getItemMeta()).getDamage();
	}

	@Test
	void planterPlantsSaplingBoneMealsItThenSeedsFarmland() {
		// Slot 0 gets the hoe, slot 1 the seeds, slot 2 the carrot, slot 3 the sapling and slot 4
		// the bone meal.
		Device planter = device(new AutoPlanter(null), new ItemStack(Material.IRON_HOE), new ItemStack(Material.WHEAT_SEEDS),
				new ItemStack(Material.CARROT), new ItemStack(Material.OAK_SAPLING), new ItemStack(Material.BONE_MEAL));
		// The dirt at x 4 takes the sapling, which is then bone-mealed into a tree. The farmland
		// at x 2 and x 3 takes wheat and carrots.
		block(4, -1, 0).setType(Material.DIRT);
		block(2, -1, 0).setType(Material.FARMLAND);
		block(3, -1, 0).setType(Material.FARMLAND);
		seconds(16);
		assertEquals(Material.OAK_LOG, block(4, 0, 0).getType());
		assertEquals(Material.WHEAT, block(2, 0, 0).getType());
		assertEquals(Material.CARROTS, block(3, 0, 0).getType());
		// The hoe is expected to show 4 damage. Only one input stack is left once the seeds,
		// carrot, sapling and bone meal are used up.
		assertEquals(4, damage(planter, 0));
		assertEquals(1, planter.getInputItems().size());
	}

	@Test
	void harvesterTakesRipeCropsPumpkinsAndCaneTops() {
		Device harvester = device(new AutoHarvester(null), new ItemStack(Material.IRON_HOE));
		// Wheat at age 7 is ripe. Carrots at age 3 are not, so they must be left standing.
		Block ripe = crop(2, Material.WHEAT, 7);
		Block unripe = crop(3, Material.CARROTS, 3);
		block(-2, 0, 0).setType(Material.PUMPKIN);
		// The cane is two blocks tall. Only the top is taken, and the bottom block is left to grow
		// again.
		block(0, 0, -3).setType(Material.SUGAR_CANE);
		block(0, 1, -3).setType(Material.SUGAR_CANE);
		seconds(30);
		assertTrue(ripe.getType().isAir());
		assertEquals(Material.CARROTS, unripe.getType());
		assertTrue(block(-2, 0, 0).getType().isAir());
		assertEquals(Material.SUGAR_CANE, block(0, 0, -3).getType());
		assertTrue(block(0, 1, -3).getType().isAir());
		List<Material> out = output(harvester);
		assertTrue(out.containsAll(List.of(Material.WHEAT, Material.WHEAT_SEEDS, Material.PUMPKIN, Material.SUGAR_CANE)), out.toString());
		assertFalse(out.contains(Material.CARROT));
		// After the harvests the hoe is expected to show 6 damage.
		assertEquals(6, damage(harvester, 0));
	}

	@Test
	void harvesterTakesAPumpkinOnFarmlandOnce() {
		Device harvester = device(new AutoHarvester(null), new ItemStack(Material.IRON_HOE));
		// A pumpkin standing on farmland must be taken once. The farmland stays, and the output
		// holds exactly one pumpkin.
		block(2, -1, 0).setType(Material.FARMLAND);
		block(2, 0, 0).setType(Material.PUMPKIN);
		seconds(15);
		assertEquals(Material.FARMLAND, block(2, -1, 0).getType());
		assertTrue(block(2, 0, 0).getType().isAir());
		assertEquals(List.of(Material.PUMPKIN), output(harvester));
	}

	@Test
	void loggerCutsLogsIntoOutput() {
		Device logger = device(new AutoLogger(null), new ItemStack(Material.IRON_AXE));
		// Two logs stacked one above the other. Both are cut into the output, and the axe takes 4
		// damage.
		block(3, 0, 0).setType(Material.BIRCH_LOG);
		block(3, 1, 0).setType(Material.BIRCH_LOG);
		seconds(4);
		assertTrue(block(3, 0, 0).getType().isAir() && block(3, 1, 0).getType().isAir());
		assertEquals(List.of(Material.BIRCH_LOG, Material.BIRCH_LOG), output(logger));
		assertEquals(4, damage(logger, 0));
	}

	@Test
	void shearerShearsUnshearedSheepForWoolOfTheirColour() {
		// premium(false) turns the premium devices on but leaves the power system off.
		premium(false);
		Device shearer = device(new AutoShearer(null), new ItemStack(Material.SHEARS));
		// A red sheep stands 3 blocks east and an already sheared one 3 blocks west. Only the red
		// one gives wool, so the output is exactly one red wool and the shears take 2 damage.
		Sheep red = (Sheep) world.spawnEntity(at.clone().add(3, 0, 0), EntityType.SHEEP);
		red.setColor(DyeColor.RED);
		Sheep bare = (Sheep) world.spawnEntity(at.clone().add(-3, 0, 0), EntityType.SHEEP);
		bare.setSheared(true);
		seconds(11);
		assertTrue(red.isSheared());
		assertEquals(List.of(Material.RED_WOOL), output(shearer));
		assertEquals(2, damage(shearer, 0));
	}

	@Test
	void milkerFillsEmptyBuckets() {
		premium(false);
		// The single bucket becomes one milk bucket, after which the input is empty.
		Device milker = device(new AutoMilker(null), new ItemStack(Material.BUCKET));
		world.spawnEntity(at.clone().add(3, 0, 0), EntityType.COW);
		seconds(11);
		assertEquals(List.of(Material.MILK_BUCKET), output(milker));
		assertTrue(milker.getInputItems().isEmpty());
	}

	@Test
	void collectorTakesDropsButNotNoPickupItems() {
		premium(false);
		Device collector = device(new AutoCollector(null));
		Item drop = world.dropItem(at.clone().add(3, 0, 0), new ItemStack(Material.COBBLESTONE, 5));
		// A stick whose lore says NO PICKUP must be left on the ground, while the 5 cobblestone
		// are all collected.
		Item kept = world.dropItem(at.clone().add(-3, 0, 0), TUItems.createItem(Material.STICK, "x",
				TUItems.basicLore("NO PICKUP")));
		seconds(11);
		assertTrue(drop.isDead());
		assertFalse(kept.isDead());
		assertEquals(5, output(collector).stream().filter(Material.COBBLESTONE::equals).count());
		assertFalse(output(collector).contains(Material.STICK));
	}

	/** A mode 1 miner over an empty layer (y -1) holding only the given blocks. */
	private Device layerMiner(ItemStack[] picks, Material... blocks) {
		// Miner Mode 1 mines the real world, and the depth limit of 3 stops it after the third
		// layer down.
		plugin.getConfig().set("Miner Mode", 1);
		plugin.getConfig().set("Max Auto Miner Depth", 3);
		Device miner = device(new AutoMiner(null), picks);
		// Clears an 11 by 11 layer under the device to air, so only the blocks a test sets there
		// can be mined.
		for(int x = -5; x <= 5; x++) {
			for(int z = -5; z <= 5; z++) {
				// The block right under the device stays stone, and the tests expect it to be left
				// in place.
				block(x, -1, z).setType(x == 0 && z == 0 ? Material.STONE : Material.AIR);
			}
		}
		// The given blocks are laid along z 2 at x 1, 2, 3 and so on.
		for(int i = 0; i < blocks.length; i++) {
			block(i + 1, -1, 2).setType(blocks[i]);
		}
		return miner;
	}

	@Test
	void physicalMinerMinesLayerByLayerDownToMaxDepth() {
		premium(false);
		Device miner = layerMiner(new ItemStack[] {new ItemStack(Material.IRON_PICKAXE)});
		// Coal ore and stone go on the first layer and iron ore on the second. The stone at y -4
		// lies below the 3-layer limit.
		block(2, -1, 0).setType(Material.COAL_ORE);
		block(-1, -1, 1).setType(Material.STONE);
		block(1, -2, 1).setType(Material.IRON_ORE);
		block(1, -4, 1).setType(Material.STONE);
		seconds(15);
		assertEquals(Material.STONE, block(0, -1, 0).getType());
		assertTrue(block(2, -1, 0).getType().isAir() && block(-1, -1, 1).getType().isAir() && block(1, -2, 1).getType().isAir());
		assertEquals(Material.STONE, block(1, -4, 1).getType());
		List<Material> out = output(miner);
		// Exactly three items come out: coal, cobblestone and raw iron, one for each block mined.
		// The pick takes 6 damage.
		assertTrue(out.containsAll(List.of(Material.COAL, Material.COBBLESTONE, Material.RAW_IRON)) && out.size() == 3, out.toString());
		assertEquals(6, damage(miner, 0));
	}

	@Test
	void physicalMinerUsesItsBestPickAndSkipsContainersAndCaveAir() {
		premium(false);
		// A stone pick is in slot 0 and a diamond pick in slot 1. The layer holds cave air at x 1,
		// a hopper at x 2 and diamond ore at x 3.
		Device miner = layerMiner(new ItemStack[] {new ItemStack(Material.STONE_PICKAXE), new ItemStack(Material.DIAMOND_PICKAXE)},
				Material.CAVE_AIR, Material.HOPPER, Material.DIAMOND_ORE);
		((Hopper) block(2, -1, 2).getState()).getInventory().addItem(new ItemStack(Material.COAL));
		// The cave air and the hopper, with its coal, are left alone. Only the diamond ore is
		// mined, yielding one diamond.
		seconds(3);
		assertEquals(Material.CAVE_AIR, block(1, -1, 2).getType());
		assertEquals(Material.HOPPER, block(2, -1, 2).getType());
		assertTrue(((Hopper) block(2, -1, 2).getState()).getInventory().containsAtLeast(new ItemStack(Material.COAL), 1));
		assertTrue(block(3, -1, 2).getType().isAir());
		assertEquals(List.of(Material.DIAMOND), output(miner));
	}

	@Test
	void physicalMinerWithAStonePickLeavesDeepslateGoldToAGoldenPick() {
		premium(false);
		// With only a stone pick, the deepslate gold ore at x 1 stays. The stone at x 2 is mined
		// into cobblestone.
		Device miner = layerMiner(new ItemStack[] {new ItemStack(Material.STONE_PICKAXE)}, Material.DEEPSLATE_GOLD_ORE, Material.STONE);
		seconds(3);
		assertEquals(Material.DEEPSLATE_GOLD_ORE, block(1, -1, 2).getType());
		assertEquals(List.of(Material.COBBLESTONE), output(miner));
		// A golden pick is clicked into slot 1. Two seconds later the gold ore is mined and raw
		// gold is added after the cobblestone.
		server.rightClickBlock(player, at.getBlock());
		server.setCursor(player, new ItemStack(Material.GOLDEN_PICKAXE));
		server.clickSlot(player, 1, ClickType.LEFT);
		server.closeInventory(player);
		seconds(2);
		assertTrue(block(1, -1, 2).getType().isAir());
		assertEquals(List.of(Material.COBBLESTONE, Material.RAW_GOLD), output(miner));
	}

	@Test
	void virtualMinerYieldsWithoutTouchingTheWorld() {
		premium(false);
		// Miner Mode 0 yields items without touching any block. The checks accept anything from
		// the listed set and require the stone below to stay.
		plugin.getConfig().set("Miner Mode", 0);
		Device miner = device(new AutoMiner(null), new ItemStack(Material.IRON_PICKAXE));
		seconds(5);
		List<Material> out = output(miner);
		assertTrue(out.size() >= 4, out.toString());
		// At least 4 items in 5 seconds, each of them one of these materials.
		assertTrue(List.of(Material.COAL, Material.RAW_COPPER, Material.RAW_IRON, Material.DIORITE, Material.ANDESITE,
				Material.GRANITE, Material.DIRT, Material.COBBLESTONE).containsAll(out), out.toString());
		assertEquals(Material.STONE, block(0, -1, 0).getType());
		assertEquals(Material.STONE, block(3, -1, 3).getType());
	}

	@Test
	void breederFeedsAdultAnimalsIntoLove() {
		// Three wheat go in slot 0 and seeds in slot 1. Two adult cows, a calf and a chicken are
		// spawned around the device.
		Device breeder = device(new AutoBreeder(null), new ItemStack(Material.WHEAT, 3), new ItemStack(Material.WHEAT_SEEDS));
		world.spawnEntity(at.clone().add(3, 0, 0), EntityType.COW);
		world.spawnEntity(at.clone().add(3, 0, 1), EntityType.COW);
		Cow calf = (Cow) world.spawnEntity(at.clone().add(-3, 0, 0), EntityType.COW);
		calf.setBaby();
		Chicken chicken = (Chicken) world.spawnEntity(at.clone().add(0, 0, -3), EntityType.CHICKEN);
		seconds(6);
		assertTrue(chicken.isLoveMode());
		assertFalse(calf.isLoveMode());
		// Four cows means the two fed adults made a calf, on top of the one spawned. Two wheat
		// were used, one for each adult, so one is left.
		assertEquals(4, world.getNearbyEntities(at, 8, 8, 8).stream().filter(e -> e instanceof Cow).count(), "the fed cows bred");
		assertEquals(List.of(new ItemStack(Material.WHEAT, 1)), breeder.getInputItems());
	}

	@Test
	void bowTurretShootsMonsterInSightButNotThroughAWall() {
		premium(false);
		Device turret = device(new BowTurret(null), new ItemStack(Material.BOW), new ItemStack(Material.ARROW, 5));
		// The zombie stands 7.5 blocks north. The 3 by 3 stone wall at z -4 blocks the turret's
		// view of it.
		Zombie zombie = (Zombie) world.spawnEntity(at.clone().add(0.5, 0, -7.5), EntityType.ZOMBIE);
		for(int x = -1; x <= 1; x++) {
			for(int y = 0; y <= 2; y++) {
				block(x, y, -4).setType(Material.STONE);
			}
		}
		seconds(3);
		assertEquals(20, zombie.getHealth());
		// With the wall up, no arrow is used and the zombie keeps full health.
		assertEquals(5, turret.getInventory().getItem(1).getAmount());
		for(int x = -1; x <= 1; x++) {
			for(int y = 0; y <= 2; y++) {
				block(x, y, -4).setType(Material.AIR);
			}
		}
		// After the wall is removed, the no-damage ticks are set to 200 so that the zombie can
		// only be hurt if the turret's arrow resets them.
		zombie.setNoDamageTicks(200);
		seconds(2);
		assertTrue(zombie.getHealth() < 20);
		// The hit leaves the no-damage ticks at 20 or fewer. One arrow is used, and the bow takes
		// 2 damage.
		assertTrue(zombie.getNoDamageTicks() <= 20, "the turret's arrow reset the no-damage ticks");
		assertEquals(4, turret.getInventory().getItem(1).getAmount());
		assertEquals(2, damage(turret, 0));
	}
}

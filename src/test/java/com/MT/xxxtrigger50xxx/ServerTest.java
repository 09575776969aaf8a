package com.MT.xxxtrigger50xxx;

import com.MT.xxxtrigger50xxx.Devices.Device;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.standin.v1_20.StandInPlayer;
import org.bukkit.standin.v1_20.StandInServer;
import org.bukkit.standin.v1_20.StandInWorld;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in as the stand-in server runs it: one server a test class (each class has a JVM of
 * its own, see pom.xml), the plug-in loaded from target/classes with the tests' class loader so that a
 * test may read and set its statics. Each test builds in a place of its own (area()).
 */
public abstract class ServerTest {

	@TempDir
	static Path serverDir;
	protected static StandInServer server;
	protected static Plugin plugin;
	protected static StandInWorld world;
	private static int nextArea = 0;

	@BeforeAll
	static void startServer() {
		// serverDir is static, so each test class gets one temporary directory for its server.
		server = StandInServer.start(serverDir.toFile());
		// Loading with the tests' class loader lets tests share MineMain's statics with the
		// plug-in.
		plugin = server.loadPlugin(new File("target/classes"), ServerTest.class.getClassLoader());
		server.enablePlugin(plugin);
		world = (StandInWorld) server.getWorld("world");
	}

	@AfterAll
	static void stopServer() {
		server.shutdown();
	}

	@AfterEach
	void resetPremiumSwitch() {
		// Each test starts in free mode, whatever the one before it set.
		MineMain.isFree = true;
	}

	/** Turns the premium part on for this test (the switch is reset after each test). */
	protected static void premium(boolean powerSystem) {
		MineMain.isFree = false;
		plugin.getConfig().set("Use Power System", powerSystem);
		// The config is read again so that the power system switch takes effect.
		MineMain.initConfig();
	}

	/** What the server logs as severe (an exception in a handler) while the steps run. */
	protected static List<Throwable> errors(Runnable steps) {
		List<Throwable> errors = new ArrayList<>();
		// Every record still passes the filter, since add returns true. A severe record without a
		// throwable adds null.
		server.getLogger().setFilter(r -> r.getLevel() != Level.SEVERE || errors.add(r.getThrown()));
		try {
			steps.run();
		} finally {
			server.getLogger().setFilter(null);
		}
		return errors;
	}

	/** A free place 200 blocks away from the others, on a stone floor at y 63. */
	protected static Location area() {
		// The areas lie 200 apart and each floor spans 17 by 17, so no two tests share blocks. The
		// first area sits at x 200.
		nextArea += 200;
		Location loc = new Location(world, nextArea, 64, 0);
		for(int x = -8; x <= 8; x++) {
			for(int z = -8; z <= 8; z++) {
				world.getBlockAt(nextArea + x, 63, z).setType(Material.STONE);
			}
		}
		return loc;
	}

	/** A player standing near the given place. */
	protected static StandInPlayer player(String name, boolean op, Location near) {
		StandInPlayer player = server.addPlayer(name, op);
		// The player stands 3.5 blocks south of the place's block centre.
		player.teleport(near.clone().add(0.5, 0, 3.5));
		return player;
	}

	/** Places a device item (or any item) at loc as the player would, facing the given way. */
	protected static Block place(StandInPlayer player, Location loc, ItemStack stack, BlockFace facing) {
		// A copy is placed so that the caller's stack, often a shared template, keeps its amount.
		server.placeBlock(player, loc, stack.clone(), facing);
		return loc.getBlock();
	}

	protected static Device placeDevice(StandInPlayer player, Location loc, Device template) {
		place(player, loc, template.getDeviceStack(), BlockFace.NORTH);
		return Device.getDevice(loc);
	}

	/** Advances the server by whole seconds. */
	protected static void seconds(int seconds) {
		// The server runs 20 ticks per second.
		server.tick(20 * seconds);
	}
}

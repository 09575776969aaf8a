// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server: worlds, players, plug-ins, scheduler, commands and recipes.
 */
public interface Server {

	/**
	 * The logger "Minecraft"; it prints to the console.
	 */
	Logger getLogger();

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	Collection<? extends Player> getOnlinePlayers();

	World getWorld(String name);

	PluginCommand getPluginCommand(String name);

	/**
	 * Runs a command line such as "mt items" (without the slash).
	 *
	 * @return false when no command has that name
	 */
	boolean dispatchCommand(CommandSender sender, String commandLine);

	Inventory createInventory(InventoryHolder owner, int size);

	Inventory createInventory(InventoryHolder owner, int size, String title);

	Inventory createInventory(InventoryHolder owner, InventoryType type, String title);

	/**
	 * @throws IllegalStateException when a recipe with the same key is already registered
	 */
	boolean addRecipe(Recipe recipe);

	boolean removeRecipe(NamespacedKey key);

	Recipe getRecipe(NamespacedKey key);

	/**
	 * The recipes whose result has the type of the given stack.
	 */
	List<Recipe> getRecipesFor(ItemStack result);

	Iterator<Recipe> recipeIterator();
}

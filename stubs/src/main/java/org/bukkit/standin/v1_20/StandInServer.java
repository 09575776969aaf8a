// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Keyed;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Comparator;
import org.bukkit.block.data.type.Repeater;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.PluginCommandYamlParser;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The stand-in Minecraft server: one world "world", plug-ins, scheduler, commands, recipes and
 * players, plus the host's actions that tests (and examples) use to play: place and break blocks,
 * click, chat, type commands, advance ticks. Run as a program ({@link #main}), it loads the
 * plug-in jars it is given and ticks 20 times a second until "stop" is typed.
 */
public class StandInServer implements Server {

	private final File serverFolder;
	private final Logger logger = consoleLogger();
	private final StandInPluginManager pluginManager = new StandInPluginManager(this);
	private final StandInScheduler scheduler = new StandInScheduler();
	private final ConsoleCommandSender console = new Console();
	private final List<StandInWorld> worlds = new ArrayList<>();
	private final List<StandInPlayer> players = new ArrayList<>();
	private final List<Recipe> recipes = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();

	private StandInServer(File serverFolder) {
		this.serverFolder = serverFolder;
	}

	/**
	 * Creates the server (it becomes {@link Bukkit#getServer()}) with the world "world". Handlers
	 * left registered by an earlier server in this process are dropped.
	 *
	 * @param serverFolder the folder holding plugins/&lt;name&gt;/ data folders
	 */
	public static StandInServer start(File serverFolder) {
		HandlerList.unregisterAll();
		StandInServer server = new StandInServer(serverFolder);
		Bukkit.setServer(server);
		server.worlds.add(new StandInWorld(server, "world"));
		return server;
	}

	public File getServerFolder() {
		return serverFolder;
	}

	// ---- Server ----

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return Collections.unmodifiableList(new ArrayList<>(players));
	}

	@Override
	public World getWorld(String name) {
		for (StandInWorld world : worlds) {
			// The match is case-sensitive here; Bukkit looks worlds up by lower-cased name, so
			// "World" finds "world".
			if (world.getName().equals(name)) {
				return world;
			}
		}
		return null;
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase(Locale.ENGLISH));
	}

	/**
	 * Runs the command; an unknown one tells the sender so.
	 *
	 * @throws CommandException when the command fails
	 */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] parts = commandLine.split(" ");
		PluginCommand target = parts.length == 0 ? null : commands.get(parts[0].toLowerCase(Locale.ENGLISH));
		if (target == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		target.execute(sender, parts[0].toLowerCase(Locale.ENGLISH), Arrays.copyOfRange(parts, 1, parts.length));
		return true;
	}

	/**
	 * A chest-like inventory.
	 *
	 * @param size a multiple of 9 from 9 to 54
	 */
	@Override
	public Inventory createInventory(InventoryHolder owner, int size) {
		return createInventory(owner, size, InventoryType.CHEST.getDefaultTitle());
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		if (size < 9 || size > 54 || size % 9 != 0) {
			throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
		}
		return new StandInInventory(owner, InventoryType.CHEST, size, title);
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
		if (type == InventoryType.FURNACE || type == InventoryType.BLAST_FURNACE || type == InventoryType.SMOKER) {
			return new StandInFurnaceInventory(owner, type);
		}
		return new StandInInventory(owner, type, type.getDefaultSize(), title);
	}

	/**
	 * @throws IllegalStateException when a recipe with the same key is registered already (as on
	 *                               the real server)
	 */
	@Override
	public boolean addRecipe(Recipe recipe) {
		if (recipe instanceof Keyed && getRecipe(((Keyed) recipe).getKey()) != null) {
			throw new IllegalStateException("Duplicate recipe ignored with ID " + ((Keyed) recipe).getKey());
		}
		recipes.add(recipe);
		return true;
	}

	@Override
	public boolean removeRecipe(NamespacedKey key) {
		return recipes.removeIf(recipe -> recipe instanceof Keyed && ((Keyed) recipe).getKey().equals(key));
	}

	@Override
	public Recipe getRecipe(NamespacedKey key) {
		for (Recipe recipe : recipes) {
			if (recipe instanceof Keyed && ((Keyed) recipe).getKey().equals(key)) {
				return recipe;
			}
		}
		return null;
	}

	@Override
	public List<Recipe> getRecipesFor(ItemStack result) {
		List<Recipe> found = new ArrayList<>();
		for (Recipe recipe : recipes) {
			if (recipe.getResult().getType() == result.getType()) {
				found.add(recipe);
			}
		}
		return found;
	}

	@Override
	public Iterator<Recipe> recipeIterator() {
		return recipes.iterator();
	}

	// ---- plug-ins ----

	/**
	 * Loads a plug-in (see {@link StandInPluginManager#loadPlugin(File, ClassLoader)}); it still has
	 * to be enabled.
	 *
	 * @param loader null for a class loader of its own (fresh static state), else the class loader
	 *               to load its classes with (a test's own, to share static fields with the test)
	 */
	public Plugin loadPlugin(File jarOrClassesFolder, ClassLoader loader) {
		return pluginManager.loadPlugin(jarOrClassesFolder, loader);
	}

	public void enablePlugin(Plugin plugin) {
		pluginManager.enablePlugin(plugin);
	}

	public void disablePlugin(Plugin plugin) {
		pluginManager.disablePlugin(plugin);
	}

	/**
	 * Disables every plug-in, the last loaded first.
	 */
	public void shutdown() {
		pluginManager.disablePlugins();
	}

	/**
	 * Registers the commands of the plug-in's plugin.yml under their names, their aliases and
	 * "plugin:name" (the plug-in manager calls this before onEnable()).
	 */
	public void registerCommands(Plugin plugin) {
		String prefix = plugin.getName().toLowerCase(Locale.ENGLISH) + ":";
		for (Command command : PluginCommandYamlParser.parse(plugin)) {
			List<String> labels = new ArrayList<>(command.getAliases());
			labels.add(0, command.getName());
			for (String label : labels) {
				label = label.toLowerCase(Locale.ENGLISH);
				// An alias overwrites a taken label here; Bukkit never lets an alias take a label
				// already registered.
				commands.put(label, (PluginCommand) command);
				commands.put(prefix + label, (PluginCommand) command);
			}
		}
	}

	public void unregisterCommands(Plugin plugin) {
		commands.values().removeIf(command -> command.getPlugin() == plugin);
	}

	// ---- ticks and events ----

	/**
	 * One server tick: the due scheduler tasks run, then each world ticks.
	 */
	public void tick() {
		scheduler.tick();
		for (StandInWorld world : new ArrayList<>(worlds)) {
			world.tick();
		}
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			tick();
		}
	}

	/**
	 * Fires the event and returns it.
	 */
	public <T extends Event> T callEvent(T event) {
		pluginManager.callEvent(event);
		return event;
	}

	// ---- the host's actions ----

	/**
	 * A player joins: at 0.5, 64, 0.5 in the world "world".
	 */
	public StandInPlayer addPlayer(String name, boolean op) {
		StandInPlayer player = new StandInPlayer(name, new Location(worlds.get(0), 0.5, 64, 0.5));
		player.setOp(op);
		players.add(player);
		return player;
	}

	/**
	 * Places a block as the player does, facing the player (for a directional block: the opposite
	 * of the player's facing).
	 *
	 * @see #placeBlock(Player, Location, ItemStack, BlockFace)
	 */
	public BlockPlaceEvent placeBlock(Player player, Location where, ItemStack inHand) {
		return placeBlock(player, where, inHand, player.getFacing().getOppositeFace());
	}

	/**
	 * Places a block as the player does: the stack goes into the player's main hand (a copy, as
	 * inventories keep copies, unless it is the stack there already), the block takes the stack's
	 * type (a directional block the given facing), a BlockPlaceEvent is fired, and when it is
	 * cancelled the block is set back; otherwise the hand's stack loses one item (not in creative).
	 *
	 * @param inHand a stack of a block material
	 */
	public BlockPlaceEvent placeBlock(Player player, Location where, ItemStack inHand, BlockFace facing) {
		if (!inHand.getType().isBlock()) {
			throw new IllegalArgumentException(inHand.getType() + " is not a block");
		}
		PlayerInventory inventory = player.getInventory();
		ItemStack hand = inventory.getItemInMainHand();
		if (hand != inHand) {
			inventory.setItemInMainHand(inHand);
			hand = inventory.getItemInMainHand();
		}
		Block block = where.getBlock();
		BlockState replaced = block.getState();
		BlockData replacedData = block.getBlockData();
		block.setType(hand.getType());
		BlockData data = block.getBlockData();
		if (data instanceof Directional && ((Directional) data).getFaces().contains(facing)) {
			((Directional) data).setFacing(facing);
			block.setBlockData(data);
		}
		// A named container keeps the item's name as its title, as on the real server.
		if (block.getState() instanceof Container && hand.getItemMeta().hasDisplayName()) {
			Container container = (Container) block.getState();
			container.setCustomName(hand.getItemMeta().getDisplayName());
			container.update();
		}
		BlockPlaceEvent event = callEvent(new BlockPlaceEvent(block, replaced, block.getRelative(BlockFace.DOWN), hand, player, true, EquipmentSlot.HAND));
		if (event.isCancelled() || !event.canBuild()) {
			block.setType(replaced.getType());
			block.setBlockData(replacedData);
		} else if (player.getGameMode() != GameMode.CREATIVE) {
			hand.setAmount(hand.getAmount() - 1);
		}
		return event;
	}

	/**
	 * Breaks a block as the player does: a BlockBreakEvent; unless it is cancelled a container's
	 * contents drop, the block's drops drop (unless setDropItems(false) or creative) and the block
	 * becomes air.
	 */
	public BlockBreakEvent breakBlock(Player player, Block block) {
		BlockBreakEvent event = callEvent(new BlockBreakEvent(block, player));
		if (event.isCancelled()) {
			return event;
		}
		World world = block.getWorld();
		Location at = block.getLocation();
		BlockState state = block.getState();
		if (state instanceof InventoryHolder) {
			Inventory contents = ((InventoryHolder) state).getInventory();
			for (ItemStack stack : contents.getContents()) {
				if (stack != null && !stack.getType().isAir() && stack.getAmount() > 0) {
					world.dropItemNaturally(at, stack.clone());
				}
			}
			contents.clear();
		}
		if (event.isDropItems() && player.getGameMode() != GameMode.CREATIVE) {
			for (ItemStack drop : block.getDrops()) {
				world.dropItemNaturally(at, drop);
			}
		}
		block.setType(Material.AIR);
		return event;
	}

	/**
	 * Right-clicks the block's top face with the main hand: a PlayerInteractEvent; unless it is
	 * cancelled (or the player sneaks with something in hand) the block is used: a repeater's delay
	 * goes up by one (4 goes back to 1), a comparator switches mode, a container opens.
	 */
	public PlayerInteractEvent rightClickBlock(Player player, Block block) {
		ItemStack hand = handItem(player);
		PlayerInteractEvent event = callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, hand, block, BlockFace.UP, EquipmentSlot.HAND));
		if (event.isCancelled() || (player.isSneaking() && hand != null)) {
			return event;
		}
		BlockData data = block.getBlockData();
		if (data instanceof Repeater) {
			Repeater repeater = (Repeater) data;
			repeater.setDelay(repeater.getDelay() >= repeater.getMaximumDelay() ? repeater.getMinimumDelay() : repeater.getDelay() + 1);
			block.setBlockData(repeater);
		} else if (data instanceof Comparator) {
			Comparator comparator = (Comparator) data;
			comparator.setMode(comparator.getMode() == Comparator.Mode.COMPARE ? Comparator.Mode.SUBTRACT : Comparator.Mode.COMPARE);
			block.setBlockData(comparator);
		} else {
			BlockState state = block.getState();
			if (state instanceof InventoryHolder) {
				player.openInventory(((InventoryHolder) state).getInventory());
			}
		}
		return event;
	}

	/**
	 * Left-clicks the block's top face: a PlayerInteractEvent (nothing else happens).
	 */
	public PlayerInteractEvent leftClickBlock(Player player, Block block) {
		return callEvent(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, handItem(player), block, BlockFace.UP, EquipmentSlot.HAND));
	}

	/** The main hand's stack, null when empty. */
	private static ItemStack handItem(Player player) {
		ItemStack hand = player.getInventory().getItemInMainHand();
		return hand == null || hand.getType().isAir() || hand.getAmount() <= 0 ? null : hand;
	}

	/**
	 * Right-clicks the entity with the main hand: a PlayerInteractEntityEvent.
	 */
	public PlayerInteractEntityEvent rightClickEntity(Player player, Entity entity) {
		return callEvent(new PlayerInteractEntityEvent(player, entity, EquipmentSlot.HAND));
	}

	/**
	 * Clicks a slot of the player's open view (see {@link InventoryView#convertSlot(int)} for raw
	 * slots): an InventoryClickEvent; unless it is cancelled, LEFT picks up, puts down, stacks onto or
	 * swaps with the cursor's stack, RIGHT picks up half or puts down one, SHIFT_LEFT/SHIFT_RIGHT
	 * move the stack into the other inventory of the view. Other clicks only fire the event.
	 */
	public InventoryClickEvent clickSlot(Player player, int rawSlot, ClickType click) {
		InventoryView view = player.getOpenInventory();
		InventoryClickEvent event = callEvent(new InventoryClickEvent(view, rawSlot, click));
		Inventory clicked = event.getClickedInventory();
		if (event.isCancelled() || clicked == null) {
			return event;
		}
		int slot = event.getSlot();
		ItemStack current = clicked.getItem(slot);
		ItemStack cursor = player.getItemOnCursor();
		if (cursor != null && (cursor.getType().isAir() || cursor.getAmount() <= 0)) {
			cursor = null;
		}
		if (click == ClickType.SHIFT_LEFT || click == ClickType.SHIFT_RIGHT) {
			if (current != null) {
				Inventory other = clicked == view.getTopInventory() ? view.getBottomInventory() : view.getTopInventory();
				clicked.setItem(slot, other.addItem(current.clone()).get(0));
			}
		} else if (click == ClickType.LEFT || click == ClickType.RIGHT) {
			boolean right = click == ClickType.RIGHT;
			if (cursor == null) {
				if (current != null) {
					int take = right ? (current.getAmount() + 1) / 2 : current.getAmount();
					ItemStack taken = current.clone();
					taken.setAmount(take);
					current.setAmount(current.getAmount() - take);
					if (current.getAmount() <= 0) {
						clicked.setItem(slot, null);
					}
					player.setItemOnCursor(taken);
				}
			} else if (current == null || current.isSimilar(cursor)) {
				int have = current == null ? 0 : current.getAmount();
				int put = Math.min(right ? 1 : cursor.getAmount(), cursor.getMaxStackSize() - have);
				if (put > 0) {
					ItemStack placed = cursor.clone();
					placed.setAmount(have + put);
					clicked.setItem(slot, placed);
					cursor.setAmount(cursor.getAmount() - put);
					player.setItemOnCursor(cursor.getAmount() > 0 ? cursor : null);
				}
			} else {
				clicked.setItem(slot, cursor);
				player.setItemOnCursor(current);
			}
		}
		return event;
	}

	/**
	 * Puts a stack on the player's cursor (as if picked up in the open view).
	 */
	public void setCursor(Player player, ItemStack stack) {
		player.setItemOnCursor(stack);
	}

	/**
	 * Closes the player's open inventory (InventoryCloseEvent).
	 */
	public void closeInventory(Player player) {
		player.closeInventory();
	}

	/**
	 * The player chats: an AsyncPlayerChatEvent (fired on the server thread); unless it is cancelled
	 * the line goes to the recipients and the console.
	 */
	public AsyncPlayerChatEvent chat(Player player, String message) {
		AsyncPlayerChatEvent event = callEvent(new AsyncPlayerChatEvent(true, player, message, new LinkedHashSet<>(players)));
		if (!event.isCancelled()) {
			String line = String.format(event.getFormat(), player.getName(), event.getMessage());
			logger.info(line);
			for (Player recipient : event.getRecipients()) {
				recipient.sendMessage(line);
			}
		}
		return event;
	}

	/**
	 * Types a command line such as "/mt items" (the slash is optional). A failing command is logged
	 * and the sender told, as the real server does.
	 *
	 * @return whether a command of that name ran without an exception
	 */
	public boolean command(CommandSender sender, String line) {
		if (line.startsWith("/")) {
			line = line.substring(1);
		}
		if (sender instanceof Player) {
			logger.info(sender.getName() + " issued server command: /" + line);
		}
		try {
			return dispatchCommand(sender, line);
		} catch (CommandException ex) {
			logger.log(Level.SEVERE, "Unexpected exception while executing command '/" + line + "'", ex);
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			return false;
		}
	}

	/**
	 * The suggestions for the last argument of a command line such as "/mt i" (empty for an
	 * unknown command or a line without arguments).
	 */
	public List<String> tabComplete(CommandSender sender, String line) {
		if (line.startsWith("/")) {
			line = line.substring(1);
		}
		int space = line.indexOf(' ');
		PluginCommand target = space < 0 ? null : commands.get(line.substring(0, space).toLowerCase(Locale.ENGLISH));
		if (target == null) {
			return new ArrayList<>();
		}
		try {
			return target.tabComplete(sender, line.substring(0, space).toLowerCase(Locale.ENGLISH), line.substring(space + 1).split(" ", -1));
		} catch (CommandException ex) {
			logger.log(Level.SEVERE, "Exception when " + sender.getName() + " attempted to tab complete " + line, ex);
			return new ArrayList<>();
		}
	}

	/**
	 * The entity picks the item up: an EntityPickupItemEvent; unless it is cancelled the stack goes
	 * into a player's inventory (what does not fit stays on the ground) and the item is removed. The
	 * item's pickup delay is not checked.
	 */
	public EntityPickupItemEvent pickupItem(LivingEntity entity, Item item) {
		EntityPickupItemEvent event = callEvent(new EntityPickupItemEvent(entity, item, 0));
		if (event.isCancelled()) {
			return event;
		}
		if (entity instanceof HumanEntity) {
			ItemStack left = ((HumanEntity) entity).getInventory().addItem(item.getItemStack()).get(0);
			if (left != null) {
				item.setItemStack(left);
				return event;
			}
		}
		item.remove();
		return event;
	}

	/**
	 * The furnace (blast furnace, smoker) block finishes smelting one item: a FurnaceSmeltEvent;
	 * unless it is cancelled one item of the smelting slot is used up and the result is added to
	 * the result slot.
	 */
	public FurnaceSmeltEvent furnaceSmelt(Block furnace, ItemStack source, ItemStack result) {
		FurnaceSmeltEvent event = callEvent(new FurnaceSmeltEvent(furnace, source, result));
		BlockState state = furnace.getState();
		if (event.isCancelled() || !(state instanceof InventoryHolder)) {
			return event;
		}
		Inventory inventory = ((InventoryHolder) state).getInventory();
		ItemStack smelting = inventory.getItem(0);
		if (smelting != null) {
			smelting.setAmount(smelting.getAmount() - 1);
		}
		ItemStack output = inventory.getItem(2);
		if (output == null) {
			inventory.setItem(2, event.getResult().clone());
		} else if (output.isSimilar(event.getResult())) {
			output.setAmount(output.getAmount() + event.getResult().getAmount());
		}
		return event;
	}

	// ---- the console ----

	/**
	 * The logger "Minecraft", printing one line per record to System.out:
	 * "[HH:mm:ss LEVEL]: message" without colour codes, then the stack trace if any.
	 */
	private static Logger consoleLogger() {
		Logger logger = Logger.getLogger("Minecraft");
		logger.setUseParentHandlers(false);
		for (Handler handler : logger.getHandlers()) {
			if (handler instanceof ConsoleOutput) {
				return logger;
			}
		}
		logger.addHandler(new ConsoleOutput());
		return logger;
	}

	private static final class ConsoleOutput extends Handler {

		private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
		private final SimpleFormatter formatter = new SimpleFormatter();

		@Override
		public void publish(LogRecord record) {
			if (!isLoggable(record)) {
				return;
			}
			StringBuilder line = new StringBuilder();
			line.append('[').append(TIME.format(LocalTime.ofInstant(record.getInstant(), ZoneId.systemDefault())))
					.append(' ').append(record.getLevel().getName()).append("]: ").append(ChatColor.stripColor(formatter.formatMessage(record)));
			if (record.getThrown() != null) {
				StringWriter trace = new StringWriter();
				record.getThrown().printStackTrace(new PrintWriter(trace));
				line.append(System.lineSeparator()).append(trace.toString().stripTrailing());
			}
			synchronized (System.out) {
				System.out.println(line);
				System.out.flush();
			}
		}

		@Override
		public void flush() {
			System.out.flush();
		}

		@Override
		public void close() {
		}
	}

	/** The console: what it is sent is logged; it may do everything. */
	private final class Console implements ConsoleCommandSender {

		@Override
		public void sendMessage(String message) {
			logger.info(message);
		}

		@Override
		public boolean isOp() {
			return true;
		}

		@Override
		public boolean hasPermission(String name) {
			// Always true here; in Bukkit a permission declared with default false is denied to
			// the console too.
			return true;
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}
	}

	/**
	 * Runs the server in the current folder: loads the plug-in jars given as arguments, enables
	 * them, ticks 20 times a second and runs console lines as commands; "stop" (or the end of the
	 * input) disables the plug-ins and exits.
	 */
	public static void main(String[] args) throws Exception {
		StandInServer server = start(new File("."));
		ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor(task -> new Thread(task, "Server thread"));
		mainThread.submit(() -> {
			List<Plugin> loaded = new ArrayList<>();
			for (String arg : args) {
				try {
					loaded.add(server.loadPlugin(new File(arg), null));
				} catch (RuntimeException ex) {
					server.logger.log(Level.SEVERE, "Could not load '" + arg + "'", ex);
				}
			}
			for (Plugin plugin : loaded) {
				server.enablePlugin(plugin);
			}
			server.logger.info("Done! Type \"stop\" to stop the server.");
		}).get();
		mainThread.scheduleAtFixedRate(() -> {
			try {
				server.tick();
			} catch (Throwable ex) {
				server.logger.log(Level.SEVERE, "Exception in the server tick", ex);
			}
		}, 50, 50, TimeUnit.MILLISECONDS);
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in, Charset.defaultCharset()));
		String line;
		while ((line = console.readLine()) != null) {
			String command = line.trim();
			if (command.equals("stop")) {
				break;
			}
			if (!command.isEmpty()) {
				mainThread.submit(() -> server.command(server.console, command));
			}
		}
		mainThread.submit(() -> {
			server.logger.info("Stopping the server");
			server.shutdown();
		}).get();
		mainThread.shutdownNow();
		System.exit(0);
	}
}

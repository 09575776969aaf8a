// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.standin.v1_20;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

/**
 * A player. Its UUID follows from its name (as for an offline-mode server), so a player of the
 * same name is the same player again. Messages it receives are kept ({@link #getMessages()}).
 * An op has every permission not set otherwise ({@link #setPermission(String, boolean)}).
 */
public class StandInPlayer extends StandInLivingEntity implements Player {

	private final String name;
	private boolean op;
	private final Map<String, Boolean> permissions = new HashMap<>();
	private final List<String> messages = new ArrayList<>();
	private final StandInPlayerInventory inventory;
	private InventoryView openView;
	private InventoryView craftingView;
	private ItemStack cursor;
	private boolean sneaking;
	private GameMode gameMode = GameMode.SURVIVAL;
	/** Entities shown against their default: hidden ones visible by default, shown ones not. */
	private final Set<UUID> invertedVisibility = new HashSet<>();

	public StandInPlayer(String name, Location location) {
		super(EntityType.PLAYER, location, 20, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
		this.name = name;
		this.inventory = new StandInPlayerInventory(this);
	}

	/** A dead player stays in the world (until it would respawn). */
	@Override
	void die() {
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
	}

	/** Every message the player received, oldest first (a live list: a test may clear it). */
	public List<String> getMessages() {
		return messages;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public void setOp(boolean value) {
		op = value;
	}

	/** Gives (or denies) the player a permission. */
	public void setPermission(String permission, boolean value) {
		permissions.put(permission.toLowerCase(Locale.ROOT), value);
	}

	@Override
	public boolean hasPermission(String permission) {
		Boolean value = permissions.get(permission.toLowerCase(Locale.ROOT));
		// Unset permissions follow isOp() here; Bukkit uses the permission's declared default.
		return value != null ? value : op;
	}

	@Override
	public double getEyeHeight() {
		return sneaking ? 1.27 : 1.62;
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public InventoryView getOpenInventory() {
		if (openView != null) {
			return openView;
		}
		if (craftingView == null) {
			Inventory crafting = new StandInInventory(this, InventoryType.CRAFTING, 5, "Crafting");
			craftingView = new StandInInventoryView(this, crafting, inventory, "Crafting");
		}
		return craftingView;
	}

	/**
	 * Closes the open inventory (firing InventoryCloseEvent), then opens this one: the player
	 * becomes one of its viewers. The view's title is a container block's custom name or its
	 * usual title, else the title the inventory was made with.
	 */
	@Override
	public InventoryView openInventory(Inventory inventory) {
		// No InventoryOpenEvent is fired here, unlike Bukkit, where listeners can cancel the
		// opening.
		closeInventory();
		String title = null;
		if (inventory.getHolder() instanceof StandInContainer) {
			title = ((StandInContainer) inventory.getHolder()).getTitle();
		}
		openView = new StandInInventoryView(this, inventory, this.inventory, title);
		inventory.getViewers().add(this);
		return openView;
	}

	/**
	 * Closes the open inventory, if any: fires InventoryCloseEvent, the player stops viewing it, and
	 * the stack on the cursor goes back into the player's inventory (what does not fit is dropped).
	 */
	@Override
	public void closeInventory() {
		if (openView == null) {
			return;
		}
		InventoryView view = openView;
		openView = null;
		Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
		view.getTopInventory().getViewers().remove(this);
		if (cursor != null && !cursor.getType().isAir() && cursor.getAmount() > 0) {
			for (ItemStack left : inventory.addItem(cursor).values()) {
				getWorld().dropItemNaturally(getLocation(), left);
			}
		}
		cursor = null;
	}

	@Override
	public ItemStack getItemOnCursor() {
		return cursor != null ? cursor : new ItemStack(Material.AIR);
	}

	@Override
	public void setItemOnCursor(ItemStack item) {
		cursor = item;
	}

	@Override
	public GameMode getGameMode() {
		return gameMode;
	}

	@Override
	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	@Override
	public boolean isSneaking() {
		return sneaking;
	}

	@Override
	public void setSneaking(boolean sneak) {
		sneaking = sneak;
	}

	@Override
	public boolean canSee(Entity entity) {
		return entity.isVisibleByDefault() != invertedVisibility.contains(entity.getUniqueId());
	}

	@Override
	public void hideEntity(Plugin plugin, Entity entity) {
		if (entity.isVisibleByDefault()) {
			invertedVisibility.add(entity.getUniqueId());
		} else {
			invertedVisibility.remove(entity.getUniqueId());
		}
	}

	@Override
	public void showEntity(Plugin plugin, Entity entity) {
		if (entity.isVisibleByDefault()) {
			invertedVisibility.remove(entity.getUniqueId());
		} else {
			invertedVisibility.add(entity.getUniqueId());
		}
	}

	/**
	 * Sounds and particles do nothing in this stub; Bukkit sends them to the client.
	 */
	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}

	@Override
	public void playSound(Entity entity, Sound sound, float volume, float pitch) {
	}

	@Override
	public void spawnParticle(Particle particle, Location location, int count) {
	}
}

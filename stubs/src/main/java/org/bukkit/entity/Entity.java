// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

/**
 * Something that exists in a world apart from blocks.
 */
public interface Entity extends Metadatable, CommandSender {

	UUID getUniqueId();

	EntityType getType();

	/**
	 * A copy of the entity's location.
	 */
	Location getLocation();

	World getWorld();

	boolean teleport(Location location);

	/**
	 * The direction the entity looks in, one of NORTH, EAST, SOUTH, WEST.
	 */
	BlockFace getFacing();

	Vector getVelocity();

	void setVelocity(Vector velocity);

	/**
	 * Other entities whose bounding box meets the box of the given half sizes around this one.
	 */
	List<Entity> getNearbyEntities(double x, double y, double z);

	void remove();

	boolean isDead();

	String getCustomName();

	void setCustomName(String name);

	void setCustomNameVisible(boolean flag);

	boolean hasGravity();

	void setGravity(boolean gravity);

	boolean isInvulnerable();

	void setInvulnerable(boolean flag);

	/**
	 * Whether players see the entity unless it is hidden from them ({@link Player#hideEntity}); when
	 * false, only players it was shown to see it.
	 */
	boolean isVisibleByDefault();

	void setVisibleByDefault(boolean visible);
}

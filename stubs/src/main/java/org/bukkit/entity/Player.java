// Stand-in for the Minecraft server's Bukkit API, written for this project.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.plugin.Plugin;

/**
 * A player connected to the server.
 */
public interface Player extends HumanEntity {

	void setOp(boolean value);

	boolean isSneaking();

	void setSneaking(boolean sneak);

	boolean canSee(Entity entity);

	void hideEntity(Plugin plugin, Entity entity);

	void showEntity(Plugin plugin, Entity entity);

	void playSound(Location location, Sound sound, float volume, float pitch);

	void playSound(Entity entity, Sound sound, float volume, float pitch);

	void spawnParticle(Particle particle, Location location, int count);
}

// Stand-in for the Bukkit API, written from the calls that Scarecrows makes.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
	private static int lastId;
	private final int id = ++lastId;
	private final EntityType type;
	private Location location;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
	}

	public int getEntityId() {
		return id;
	}

	// A new Location on every call, as on a server
	public Location getLocation() {
		return location.clone();
	}

	/**
	 * Always true here, while Bukkit refuses dead or ridden entities.
	 */
	public boolean teleport(Location to) {
		location = to;
		return true;
	}

	// Gone from its world
	public void remove() {
		location.getWorld().getEntities().remove(this);
	}

	public EntityType getType() {
		return type;
	}
}

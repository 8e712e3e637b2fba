// Stand-in for the Bukkit API, written from the calls that Scarecrows makes.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityTeleportEvent extends Event {
	private final Entity entity;
	/**
	 * Fixed here, while Bukkit's has setFrom and setTo.
	 */
	private final Location from, to;

	public EntityTeleportEvent(Entity entity, Location from, Location to) {
		this.entity = entity;
		this.from = from;
		this.to = to;
	}

	public Entity getEntity() {
		return entity;
	}

	public Location getFrom() {
		return from;
	}

	public Location getTo() {
		return to;
	}
}

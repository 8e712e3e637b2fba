// Stand-in for the Bukkit API, written from the calls that Scarecrows makes.
package org.bukkit;

import org.bukkit.entity.Entity;

// A 16x16 column of a world, with the entities that stood in it when it was asked for
public class Chunk {
	private final Entity[] entities;

	Chunk(Entity[] entities) {
		this.entities = entities;
	}

	public Entity[] getEntities() {
		return entities;
	}
}

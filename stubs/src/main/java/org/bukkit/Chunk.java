// Stand-in for the Bukkit API, written from the calls that Scarecrows makes.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class Chunk {
	private final World world;
	private final int x, z;

	Chunk(World world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public Entity[] getEntities() {
		List<Entity> in = new ArrayList<Entity>();
		for (Entity e : world.getEntities()) {
			if (e.getLocation().getBlockX() >> 4 == x && e.getLocation().getBlockZ() >> 4 == z) {
				in.add(e);
			}
		}
		return in.toArray(new Entity[0]);
	}
}

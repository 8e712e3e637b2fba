// Stand-in for the Bukkit API, written from the calls that Scarecrows makes.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Entity;

public class World {
	private final String name;
	private final Map<String, Integer> blocks = new HashMap<String, Integer>();
	private final List<Entity> entities = new ArrayList<Entity>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getBlockTypeIdAt(int x, int y, int z) {
		Integer id = blocks.get(x + "," + y + "," + z);
		return id == null ? 0 : id;
	}

	public void setBlockTypeIdAt(int x, int y, int z, int id) {
		blocks.put(x + "," + y + "," + z, id);
	}

	public List<Entity> getEntities() {
		return entities;
	}

	// The 16x16 columns that hold entities
	public Chunk[] getLoadedChunks() {
		Map<String, Chunk> chunks = new LinkedHashMap<String, Chunk>();
		for (Entity e : entities) {
			int cx = e.getLocation().getBlockX() >> 4, cz = e.getLocation().getBlockZ() >> 4;
			chunks.put(cx + "," + cz, new Chunk(this, cx, cz));
		}
		return chunks.values().toArray(new Chunk[0]);
	}

	public Location getSpawnLocation() {
		return new Location(this, 0, 64, 0);
	}
}

// Stand-in for the Bukkit API, written from the calls that Scarecrows makes.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Entity;

/**
 * Blocks live only in a map with no terrain, so every unset block reads 0.
 */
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
		// Only chunks holding entities count as loaded, unlike Bukkit.
		Map<String, List<Entity>> columns = new LinkedHashMap<String, List<Entity>>();
		for (Entity e : entities) {
			String column = (e.getLocation().getBlockX() >> 4) + "," + (e.getLocation().getBlockZ() >> 4);
			if (!columns.containsKey(column)) {
				columns.put(column, new ArrayList<Entity>());
			}
			columns.get(column).add(e);
		}
		List<Chunk> chunks = new ArrayList<Chunk>();
		for (List<Entity> in : columns.values()) {
			chunks.add(new Chunk(in.toArray(new Entity[0])));
		}
		return chunks.toArray(new Chunk[0]);
	}

	public Location getSpawnLocation() {
		return new Location(this, 0, 64, 0);
	}
}

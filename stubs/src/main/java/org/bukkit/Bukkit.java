// Stand-in for the Bukkit API, written from the calls that Scarecrows makes.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static List<World> getWorlds() {
		return server.worlds;
	}

	public static World getWorld(String name) {
		for (World world : server.worlds) {
			if (world.getName().equals(name)) {
				return world;
			}
		}
		return null;
	}

	// An online player, or null
	public static Player getPlayer(String name) {
		return server.players.get(name);
	}

	// Never null: a player who never joined is an offline player too
	public static Player getOfflinePlayer(String name) {
		Player player = getPlayer(name);
		return player != null ? player : new Player(name);
	}
}

// Stand-in for the Bukkit API, written from the calls that Scarecrows makes.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender {
	private final String name;
	public boolean op;
	public final Set<String> permissions = new HashSet<String>();

	// A player at the first world's spawn
	public Player(String name) {
		super(EntityType.PLAYER, Bukkit.getWorlds().get(0).getSpawnLocation());
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public void sendMessage(String message) {
		Bukkit.getServer().message(name, message);
	}

	/**
	 * Op passes every check here, while Bukkit applies each node's default.
	 */
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	public boolean isOnline() {
		return Bukkit.getPlayer(name) == this;
	}
}

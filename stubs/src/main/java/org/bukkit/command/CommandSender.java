// Stand-in for the Bukkit API, written from the calls that Scarecrows makes.
package org.bukkit.command;

public interface CommandSender {
	String getName();

	void sendMessage(String message);
}

// Stand-in for the Bukkit API, written from the calls that Scarecrows makes.
package org.bukkit;

public enum ChatColor {
	/**
	 * Bukkit defines every color; this stub only this one.
	 */
	LIGHT_PURPLE('d');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}

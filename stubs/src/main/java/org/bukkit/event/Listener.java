// Stand-in for the Bukkit API, written from the calls that Scarecrows makes.
package org.bukkit.event;

public interface Listener {
}

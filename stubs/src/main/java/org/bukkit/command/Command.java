// Stand-in for the Bukkit API, written from the calls that Scarecrows makes.
package org.bukkit.command;

// The command that a sender ran; the plug-in reads its label
public class Command {
}

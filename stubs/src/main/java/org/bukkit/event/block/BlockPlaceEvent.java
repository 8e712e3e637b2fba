// Stand-in for the Bukkit API, written from the calls that Scarecrows makes.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockPlaceEvent extends BlockEvent {
	public BlockPlaceEvent(Block placed, Player player) {
		super(placed, player);
	}

	public Block getBlockPlaced() {
		return getBlock();
	}
}

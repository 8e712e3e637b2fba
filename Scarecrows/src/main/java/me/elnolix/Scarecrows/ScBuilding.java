/*
 * Checks whether the blocks below a location form a scarecrow: wool directly beneath it, a fence
 * under the wool, and two fences on opposite sides of the wool along either the X or the Z axis.
 */
package me.elnolix.Scarecrows;

import org.bukkit.Location;
import org.bukkit.World;

public class ScBuilding {
    public static boolean build(Location loc, World world)
    {       
        int X = loc.getBlockX();
        int Y = loc.getBlockY();
        int Z = loc.getBlockZ();
        int woolId = 35;
        int fenceId = 85;

        // && binds tighter than ||, so the arm test means both X neighbours or both Z neighbours.
        if (world.getBlockTypeIdAt(X, Y - 1, Z) == woolId
                && world.getBlockTypeIdAt(X, Y - 2, Z) == fenceId
                && (world.getBlockTypeIdAt(X - 1, Y - 1, Z) == fenceId
                && world.getBlockTypeIdAt(X + 1, Y - 1, Z) == fenceId
                || world.getBlockTypeIdAt(X, Y - 1, Z - 1) == fenceId
                && world.getBlockTypeIdAt(X, Y - 1, Z + 1) == fenceId))
        {
            return true;
        }
        return false;
    }
}

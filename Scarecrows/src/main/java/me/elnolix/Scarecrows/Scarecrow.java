/*
 * Holds one scarecrow's location, owner name and radius. The location has no setter, while the
 * owner and radius can be changed later, and FlatFileDatabase reads all three fields when it
 * saves.
 */
package me.elnolix.Scarecrows;

import org.bukkit.Location;

public class Scarecrow {

    private Location loc;
    private String owner;
    private Integer radius;

    public Scarecrow(Location loc, String ownerName, Integer radius) {
        this.loc = loc;
        this.owner = ownerName;
        this.radius = radius;
    }

    public Location getLocation() {
        return loc;
    }
    
    public String getOwner() {
        return owner;
    }
    
    public Integer getRadius() {
        return radius;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }
}

// Stand-in for Paper's API.
package org.bukkit.block;

import org.bukkit.*;

public class Block {
    private final Location location;
    /**
     * Type is held here, not in a world.
     */
    private Material type = Material.AIR;

    public Block(Location location) { this.location = location; }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location.clone(); }
    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
}

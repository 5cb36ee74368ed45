// Stand-in for BentoBox's API.
package world.bentobox.bentobox.database.objects;

import java.util.UUID;

import org.bukkit.Location;

public class Island {
    private final String uniqueId = UUID.randomUUID().toString();
    private final Location center;
    private final UUID owner;
    private final int protectionRange;

    public Island(Location center, UUID owner, int protectionRange) {
        this.center = center.clone();
        this.owner = owner;
        this.protectionRange = protectionRange;
    }

    public String getUniqueId() { return uniqueId; }
    public Location getCenter() { return center.clone(); }
    public UUID getOwner() { return owner; }

    /**
     * Same world only; BentoBox also counts the island's nether and end.
     */
    public boolean onIsland(Location location) {
        return location.getWorld() == center.getWorld()
                && Math.abs(location.getBlockX() - center.getBlockX()) <= protectionRange
                && Math.abs(location.getBlockZ() - center.getBlockZ()) <= protectionRange;
    }
}

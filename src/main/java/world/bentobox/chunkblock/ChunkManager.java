package world.bentobox.chunkblock;

import org.bukkit.Location;

import world.bentobox.bentobox.database.objects.Island;

/** Which chunks of an island are open: only the one that holds its centre. */
public class ChunkManager {

    public boolean isLocked(Island island, Location location) {
        Location center = island.getCenter();
        // A chunk is 16 blocks wide, so x >> 4 and z >> 4 name the chunk.
        return location.getBlockX() >> 4 != center.getBlockX() >> 4
                || location.getBlockZ() >> 4 != center.getBlockZ() >> 4;
    }
}

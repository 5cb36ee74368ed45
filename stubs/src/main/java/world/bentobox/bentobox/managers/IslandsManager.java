// Stand-in for BentoBox's API.
package world.bentobox.bentobox.managers;

import java.util.*;

import org.bukkit.Location;

import world.bentobox.bentobox.database.objects.Island;

public class IslandsManager {
    private final List<Island> islands = new ArrayList<>();

    public Island createIsland(Location location, UUID owner) {
        // Protection range is fixed at 50 here.
        Island island = new Island(location, owner, 50);
        islands.add(island);
        return island;
    }

    public Optional<Island> getIslandAt(Location location) {
        return islands.stream().filter(i -> i.onIsland(location)).findFirst();
    }
}

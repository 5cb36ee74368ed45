// Stand-in for BentoBox's API.
package world.bentobox.bentobox.managers;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import world.bentobox.bentobox.api.user.User;

public class PlayersManager {
    public User getUser(UUID uuid) {
        Player player = Bukkit.getPlayer(uuid);
        return player == null ? null : User.getInstance(player);
    }

    public String getName(UUID uuid) {
        Player player = Bukkit.getPlayer(uuid);
        // Offline gives empty here; BentoBox keeps stored names.
        return player == null ? "" : player.getName();
    }
}

package world.bentobox.chunkblock.listeners;

import java.util.List;

import org.bukkit.entity.Player;
import org.eclipse.jdt.annotation.Nullable;

import world.bentobox.bentobox.database.objects.Island;
import world.bentobox.chunkblock.ChunkBlock;

/** Fills in the placeholders of a phase's commands. */
public class CheckPhase {

    private final ChunkBlock addon;

    public CheckPhase(ChunkBlock addon) {
        this.addon = addon;
    }

    /** Puts in [phase], [blocknumber], [owner], and [player] when a player is given. */
    public List<String> replacePlaceholders(@Nullable Player player, String phaseName, String blockNumber,
            Island island, List<String> commands) {
        String owner = addon.getPlayers().getName(island.getOwner());
        return commands.stream()
                .map(c -> c.replace("[phase]", phaseName).replace("[blocknumber]", blockNumber)
                        .replace("[owner]", owner))
                .map(c -> player == null ? c : c.replace("[player]", player.getName()))
                .toList();
    }
}

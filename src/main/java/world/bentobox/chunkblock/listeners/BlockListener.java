package world.bentobox.chunkblock.listeners;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

import world.bentobox.bentobox.database.Database;
import world.bentobox.bentobox.database.objects.Island;
import world.bentobox.chunkblock.ChunkBlock;
import world.bentobox.chunkblock.dataobjects.OneBlockIslands;
import world.bentobox.chunkblock.oneblocks.OneBlockPhase;

/** Counts the breaks of each island's magic block, the block at its centre, through the phases. */
public class BlockListener implements Listener {

    private final ChunkBlock addon;
    private final Database<OneBlockIslands> handler;
    private final Map<String, OneBlockIslands> cache = new HashMap<>();
    private final CheckPhase checkPhase;

    public BlockListener(ChunkBlock addon) {
        this.addon = addon;
        this.handler = new Database<>(addon, OneBlockIslands.class);
        this.checkPhase = new CheckPhase(addon);
    }

    /**
     * A finale is armed once the count has left its phase, and the island moves on only once
     * the finale no longer holds the block back.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent e) {
        Block block = e.getBlock();
        Island island = addon.getIslands().getIslandAt(block.getLocation()).orElse(null);
        if (island == null || !block.getLocation().equals(island.getCenter())) {
            return;
        }
        OneBlockIslands is = getIsland(island);
        if (addon.getFinaleListener().gate(island, is, e.getPlayer(), block)) {
            e.setCancelled(true);
            return;
        }
        OneBlockPhase phase = addon.getOneBlockManager().getPhase(is.getBlockNumber());
        is.setPhaseName(phase.getPhaseName());
        is.incrementBlockNumber();
        // arm only marks the finale once the count has left the phase.
        addon.getFinaleListener().arm(is, phase);
        // The magic block comes back once the break is done.
        Material type = block.getType();
        Bukkit.getScheduler().runTask(addon.getPlugin(), () -> block.setType(type));
    }

    /** The island's progress, loaded from the database or new. */
    public OneBlockIslands getIsland(Island island) {
        return cache.computeIfAbsent(island.getUniqueId(),
                id -> Objects.requireNonNullElseGet(handler.loadObject(id), () -> new OneBlockIslands(id)));
    }

    public void saveIsland(Island island) {
        handler.saveObjectAsync(getIsland(island));
    }

    public CheckPhase getCheckPhase() {
        return checkPhase;
    }
}

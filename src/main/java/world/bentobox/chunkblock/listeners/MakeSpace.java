package world.bentobox.chunkblock.listeners;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;

import world.bentobox.chunkblock.ChunkBlock;

/** Clears the blocks where an entity stands, so it is not stuck in them. */
public class MakeSpace {

    private final ChunkBlock addon;

    public MakeSpace(ChunkBlock addon) {
        this.addon = addon;
    }

    /** Sets to air the island's blocks in the entity's box, standing at the location. */
    public void makeSpace(LivingEntity entity, Location location) {
        double half = entity.getWidth() / 2;
        addon.getIslands().getIslandAt(location).ifPresent(island -> {
            for (int x = (int) Math.floor(location.getX() - half); x < location.getX() + half; x++) {
                for (int z = (int) Math.floor(location.getZ() - half); z < location.getZ() + half; z++) {
                    for (int y = location.getBlockY(); y < location.getY() + entity.getHeight(); y++) {
                        Block block = location.getWorld().getBlockAt(x, y, z);
                        if (island.onIsland(block.getLocation())) {
                            block.setType(Material.AIR);
                        }
                    }
                }
            }
        });
    }
}

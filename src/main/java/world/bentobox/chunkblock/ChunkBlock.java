/*
 * Sets the addon up in two steps. onLoad writes config.yml to the data folder if it is missing and
 * reads Settings from it. onEnable builds the phase table from the same config, the chunk check
 * and both listeners, then registers the listeners with BentoBox. onDisable hands shutdown to the
 * finale listener. Other classes reach the shared managers and listeners through the getters,
 * which return null until the step that sets them has run.
 */
package world.bentobox.chunkblock;

import world.bentobox.bentobox.api.addons.Addon;
import world.bentobox.chunkblock.listeners.BlockListener;
import world.bentobox.chunkblock.listeners.FinaleListener;
import world.bentobox.chunkblock.oneblocks.OneBlockManager;

/** The addon that BentoBox loads: its settings and phases from config.yml, and its listeners. */
public class ChunkBlock extends Addon {

    private Settings settings;
    private OneBlockManager oneBlockManager;
    private ChunkManager chunkManager;
    private BlockListener blockListener;
    private FinaleListener finaleListener;

    @Override
    public void onLoad() {
        // This comes before getConfig so that a first start reads the shipped defaults rather than
        // an empty config.
        saveDefaultConfig();
        settings = new Settings(getConfig());
    }

    @Override
    public void onEnable() {
        oneBlockManager = new OneBlockManager(getConfig());
        chunkManager = new ChunkManager();
        finaleListener = new FinaleListener(this);
        blockListener = new BlockListener(this);
        registerListener(blockListener);
        registerListener(finaleListener);
    }

    @Override
    public void onDisable() {
        finaleListener.onDisable();
    }

    public Settings getSettings() {
        return settings;
    }

    public OneBlockManager getOneBlockManager() {
        return oneBlockManager;
    }

    public ChunkManager getChunkManager() {
        return chunkManager;
    }

    public BlockListener getBlockListener() {
        return blockListener;
    }

    public FinaleListener getFinaleListener() {
        return finaleListener;
    }
}

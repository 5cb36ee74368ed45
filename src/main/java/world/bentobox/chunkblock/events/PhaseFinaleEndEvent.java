package world.bentobox.chunkblock.events;

import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.eclipse.jdt.annotation.Nullable;

import world.bentobox.bentobox.database.objects.Island;

/** Fired when a finale ends, won or abandoned. */
public class PhaseFinaleEndEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    public final Island island;
    /** The player who killed the boss; null when no player did or the fight was abandoned. */
    public final @Nullable UUID killer;
    public final Block block;
    public final String phaseName;
    public final boolean won;
    /** Whether this was the first win over this phase's boss. */
    public final boolean firstTime;

    public PhaseFinaleEndEvent(Island island, @Nullable UUID killer, Block block, String phaseName, boolean won,
            boolean firstTime) {
        this.island = island;
        this.killer = killer;
        this.block = block;
        this.phaseName = phaseName;
        this.won = won;
        this.firstTime = firstTime;
    }

    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}

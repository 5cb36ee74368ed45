/*
 * Carries the island, the breaking player, the magic block, the phase name and that phase's finale
 * config to listeners before the boss appears. The cancelled flag starts false, and any listener
 * that sets it stops the summon. The static handler list is shared by every instance and is
 * reached through getHandlerList, which is how Bukkit's event system finds listeners for this
 * event type.
 */
package world.bentobox.chunkblock.events;

import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import world.bentobox.bentobox.database.objects.Island;
import world.bentobox.chunkblock.oneblocks.PhaseFinale;

/**
 * Fired before a phase's finale boss is summoned by the player's break; cancelling it drops the
 * pending finale.
 */
public class PhaseFinaleStartEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();

    public final Island island;
    public final UUID playerUUID;
    public final Block block;
    public final String phaseName;
    public final PhaseFinale finale;
    private boolean cancelled;

    public PhaseFinaleStartEvent(Island island, UUID playerUUID, Block block, String phaseName, PhaseFinale finale) {
        this.island = island;
        this.playerUUID = playerUUID;
        this.block = block;
        this.phaseName = phaseName;
        this.finale = finale;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}

package world.bentobox.chunkblock.oneblocks;

/** One phase of the magic block, from the block number where it starts. */
public class OneBlockPhase {

    private final String phaseName;
    private final String blockNumber;
    private final PhaseFinale finale;

    public OneBlockPhase(String phaseName, String blockNumber, PhaseFinale finale) {
        this.phaseName = phaseName;
        this.blockNumber = blockNumber;
        this.finale = finale;
    }

    /** Null where the config names none. */
    public String getPhaseName() {
        return phaseName;
    }

    /** The block number where the phase starts. */
    public String getBlockNumber() {
        return blockNumber;
    }

    /** Null where the phase has none. */
    public PhaseFinale getFinale() {
        return finale;
    }
}

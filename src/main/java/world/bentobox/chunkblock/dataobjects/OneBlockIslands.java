package world.bentobox.chunkblock.dataobjects;

import java.util.HashSet;
import java.util.Set;

import world.bentobox.bentobox.database.objects.DataObject;

/** An island's progress through the phases, stored under the island's unique id. */
public class OneBlockIslands implements DataObject {

    private String uniqueId;
    private String phaseName = "";
    private int blockNumber;
    /** The phase whose finale waits to be fought; empty when none does. */
    private String finalePending = "";
    private int finaleFails;
    /** Phases whose boss has been beaten at least once. */
    private final Set<String> defeatedFinales = new HashSet<>();

    public OneBlockIslands(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    public int getBlockNumber() {
        return blockNumber;
    }

    public void incrementBlockNumber() {
        blockNumber++;
    }

    public String getFinalePending() {
        return finalePending;
    }

    public void setFinalePending(String finalePending) {
        this.finalePending = finalePending;
    }

    public int getFinaleFails() {
        return finaleFails;
    }

    public void setFinaleFails(int finaleFails) {
        this.finaleFails = finaleFails;
    }

    public Set<String> getDefeatedFinales() {
        return defeatedFinales;
    }
}

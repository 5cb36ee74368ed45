/*
 * Reads the phase-finales and clear-blocks switches once, at construction. A key that is missing,
 * or is not a boolean, counts as true, and the values never change afterwards.
 */
package world.bentobox.chunkblock;

import org.bukkit.configuration.ConfigurationSection;

/** The addon's switches from config.yml. */
public class Settings {

    private final boolean phaseFinales;
    private final boolean clearBlocks;

    public Settings(ConfigurationSection config) {
        phaseFinales = config.getBoolean("phase-finales", true);
        clearBlocks = config.getBoolean("clear-blocks", true);
    }

    public boolean isPhaseFinales() {
        return phaseFinales;
    }

    public boolean isClearBlocks() {
        return clearBlocks;
    }
}

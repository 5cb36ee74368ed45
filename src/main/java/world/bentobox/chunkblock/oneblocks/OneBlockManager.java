package world.bentobox.chunkblock.oneblocks;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Function;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;

/** The phases from config.yml, each keyed by the block number where it starts. */
public class OneBlockManager {

    private final TreeMap<Integer, OneBlockPhase> phases = new TreeMap<>();

    public OneBlockManager(ConfigurationSection config) {
        ConfigurationSection section = config.getConfigurationSection("phases");
        for (String key : section.getKeys(false)) {
            ConfigurationSection phase = section.getConfigurationSection(key);
            ConfigurationSection finale = phase.getConfigurationSection("finale");
            phases.put(Integer.parseInt(key), new OneBlockPhase(phase.getString("name"), key,
                    finale == null ? null : finale(finale)));
        }
    }

    /** A left-out key takes the value that changes nothing. */
    private static PhaseFinale finale(ConfigurationSection f) {
        return new PhaseFinale(EntityType.valueOf(f.getString("boss")), f.getString("name"),
                f.getDouble("health", 100), f.getDouble("scale", 1), f.getDouble("damage", 0),
                f.getDouble("speed", 0), counts(f, "minions", EntityType::valueOf),
                counts(f, "drops", Material::valueOf), f.getStringList("commands"),
                f.getStringList("first-time-commands"), f.getBoolean("void-respawn", true));
    }

    private static <T> Map<T, Integer> counts(ConfigurationSection f, String path, Function<String, T> parse) {
        Map<T, Integer> counts = new LinkedHashMap<>();
        ConfigurationSection section = f.getConfigurationSection(path);
        if (section != null) {
            section.getKeys(false).forEach(k -> counts.put(parse.apply(k), section.getInt(k)));
        }
        return counts;
    }

    /** The phase that the block number falls in: the one with the highest start at or below it. */
    public OneBlockPhase getPhase(int blockNumber) {
        return phases.floorEntry(blockNumber).getValue();
    }

    /** The phase with this name, case ignored. */
    public Optional<OneBlockPhase> getPhase(String name) {
        return phases.values().stream().filter(p -> name.equalsIgnoreCase(p.getPhaseName())).findFirst();
    }
}

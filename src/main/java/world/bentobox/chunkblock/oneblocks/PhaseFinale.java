package world.bentobox.chunkblock.oneblocks;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;

/** The boss fight that ends a phase; its name is MiniMessage or legacy text. */
public record PhaseFinale(EntityType boss, String name, double health, double scale, double damage,
        double speed, Map<EntityType, Integer> minions, Map<Material, Integer> drops, List<String> commands,
        List<String> firstTimeCommands, boolean voidRespawn) {
}

// Stand-in for Paper's API.
package org.bukkit;

import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;

public class World {
    private final List<Entity> entities = new ArrayList<>();
    private final Map<Location, Block> blocks = new HashMap<>();
    private Difficulty difficulty = Difficulty.NORMAL;

    public Difficulty getDifficulty() { return difficulty; }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
    /**
     * Fixed at -64 here; in Paper it depends on the world.
     */
    public int getMinHeight() { return -64; }
    /**
     * Returns the live list, which Paper doesn't.
     */
    public List<Entity> getEntities() { return entities; }

    public List<Player> getPlayers() {
        return entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(new Location(this, x, y, z), Block::new);
    }

    public Entity spawnEntity(Location location, EntityType type) { return addEntity(type.create(), location); }

    public <T extends Entity> T addEntity(T entity, Location location) {
        entity.teleport(location);
        entities.add(entity);
        return entity;
    }

    public Item dropItem(Location location, ItemStack item) {
        Item entity = (Item) spawnEntity(location, EntityType.ITEM);
        entity.setItemStack(item);
        return entity;
    }

    /**
     * These three do nothing here, unlike Paper.
     */
    public void strikeLightningEffect(Location location) { }
    public void playSound(Location location, Sound sound, float volume, float pitch) { }
    public void spawnParticle(Particle particle, Location location, int count, double... offsetsAndExtra) { }
}

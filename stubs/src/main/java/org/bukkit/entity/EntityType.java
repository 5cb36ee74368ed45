// Stand-in for Paper's API.
package org.bukkit.entity;

import java.util.function.Supplier;

public enum EntityType {
    GIANT(Giant::new, 3.6, 12), ZOMBIE(Mob::new, 0.6, 1.95), SKELETON(Mob::new, 0.6, 1.99),
    WOLF(Tameable::new, 0.6, 0.85), PLAYER(null, 0.6, 1.8), ITEM(Item::new, 0.25, 0.25),
    ARROW(Projectile::new, 0.5, 0.5);

    private final Supplier<Entity> factory;
    final double width;
    final double height;

    EntityType(Supplier<Entity> factory, double width, double height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    /**
     * The null factory makes PLAYER throw NullPointerException here.
     */
    public Entity create() {
        Entity entity = factory.get();
        entity.type = this;
        return entity;
    }
}

// Stand-in for Paper's API.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.attribute.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private double health = 20;
    private Player killer;

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public double getHealth() { return health; }
    /**
     * Accepts any value; Paper throws IllegalArgumentException outside zero to max health.
     */
    public void setHealth(double health) { this.health = health; }
    public boolean isDead() { return health <= 0; }
    public Player getKiller() { return killer; }
    public void setRemoveWhenFarAway(boolean remove) { }

    public void damage(double amount, Entity source) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(source, this,
                source instanceof Projectile ? DamageCause.PROJECTILE : DamageCause.ENTITY_ATTACK);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        health = Math.max(0, health - amount);
        if (isDead()) {
            killer = source instanceof Player p ? p : null;
            Bukkit.getPluginManager().callEvent(this instanceof Player p ? new PlayerDeathEvent(p) : new EntityDeathEvent(this));
            if (!(this instanceof Player)) {
                // Removed at once here; Paper removes a dead mob after its death animation.
                remove();
            }
        }
    }

    public void attack(Entity target) {
        ((LivingEntity) target).damage(getAttribute(Attribute.ATTACK_DAMAGE).getValue(), this);
    }

    public void swingMainHand() { }
}

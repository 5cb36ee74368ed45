// Stand-in for Paper's API.
package org.bukkit.entity;

import java.util.*;

import net.kyori.adventure.text.Component;

import org.bukkit.*;
import org.bukkit.attribute.Attribute;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    EntityType type;
    private Location location;
    private boolean valid = true;

    public UUID getUniqueId() { return uuid; }
    public EntityType getType() { return type; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public boolean isValid() { return valid; }

    public void remove() {
        valid = false;
        getWorld().getEntities().remove(this);
    }

    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    /**
     * These four calls do nothing here, unlike Paper.
     */
    public void setPersistent(boolean persistent) { }
    public void customName(Component name) { }
    public void setCustomNameVisible(boolean visible) { }
    public void setFallDistance(float distance) { }
    public double getWidth() { return type.width * scale(); }
    public double getHeight() { return type.height * scale(); }
    private double scale() { return this instanceof LivingEntity l ? l.getAttribute(Attribute.SCALE).getValue() : 1; }

    /**
     * Compares positions per axis, not bounding boxes as Paper does.
     */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return getWorld().getEntities().stream().filter(e -> e != this
                && Math.abs(e.location.getX() - location.getX()) <= x
                && Math.abs(e.location.getY() - location.getY()) <= y
                && Math.abs(e.location.getZ() - location.getZ()) <= z).toList();
    }
}

// Stand-in for Paper's API.
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH(20), ATTACK_DAMAGE(2), MOVEMENT_SPEED(0.25), SCALE(1);

    final double base;

    Attribute(double base) { this.base = base; }
}

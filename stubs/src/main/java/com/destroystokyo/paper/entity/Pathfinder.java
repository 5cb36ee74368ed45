// Stand-in for Paper's API.
package com.destroystokyo.paper.entity;

import org.bukkit.entity.LivingEntity;

public class Pathfinder {
    public void moveTo(LivingEntity target, double speed) { }
}

// Stand-in for Paper's API.
package com.destroystokyo.paper.entity.ai;

import java.util.*;

import org.bukkit.entity.Mob;

public class MobGoals {
    private final Map<Goal<?>, Mob> goals = new LinkedHashMap<>();

    /**
     * The priority is ignored here, unlike in Paper.
     */
    public <T extends Mob> void addGoal(T mob, int priority, Goal<T> goal) { goals.put(goal, mob); }

    public void tick() {
        goals.values().removeIf(mob -> !mob.isValid());
        new ArrayList<>(goals.keySet()).stream().filter(Goal::shouldActivate).forEach(Goal::tick);
    }
}

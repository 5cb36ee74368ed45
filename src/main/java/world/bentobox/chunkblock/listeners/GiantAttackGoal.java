package world.bentobox.chunkblock.listeners;

import com.destroystokyo.paper.entity.ai.Goal;
import com.destroystokyo.paper.entity.ai.GoalKey;
import com.destroystokyo.paper.entity.ai.GoalType;

import java.util.EnumSet;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Giant;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.eclipse.jdt.annotation.NonNull;

/**
 * Gives a summoned {@link Giant} a melee attack, which it lacks on its own. Uses Paper's
 * mob goal API: the giant walks to its target and hits it with an ordinary
 * {@link LivingEntity#attack} when in reach.
 */
public class GiantAttackGoal implements Goal<Giant> {

    /**
     * Search radius in blocks on each axis for a new target.
     */
    private static final double RANGE = 32D;

    /**
     * Goal ticks between swings.
     */
    private static final int ATTACK_COOLDOWN = 20;

    private final GoalKey<Giant> key;
    private final Giant giant;

    private int cooldown;

    GiantAttackGoal(Plugin plugin, Giant giant) {
        this.key = GoalKey.of(Giant.class, new NamespacedKey(plugin, "giant_attack"));
        this.giant = giant;
    }

    static void apply(Plugin plugin, Giant giant) {
        // Priority 1 is added next to the giant's existing goals.
        Bukkit.getMobGoals().addGoal(giant, 1, new GiantAttackGoal(plugin, giant));
    }

    @Override
    public boolean shouldActivate() {
        LivingEntity target = giant.getTarget();

        // A missing, invalid or unfair target is replaced by the first fair player nearby, in
        // whatever order the entities come. If none is found, the target is cleared and the goal
        // stays inactive.
        if (target == null || !target.isValid() || !isFair(target)) {
            // Take any fair player in range instead.
            giant.setTarget(giant.getNearbyEntities(RANGE, RANGE, RANGE).stream()
                    .filter(GiantAttackGoal::isFair)
                    .map(LivingEntity.class::cast)
                    .findFirst()
                    .orElse(null));
        }
        return giant.getTarget() != null;
    }

    // Only living players in survival or adventure are targeted.
    private static boolean isFair(Object e) {
        return e instanceof Player p && !p.isDead()
                && (p.getGameMode() == GameMode.SURVIVAL || p.getGameMode() == GameMode.ADVENTURE);
    }

    @Override
    public void tick() {
        LivingEntity target = giant.getTarget();
        if (target == null) {
            return;
        }

        giant.lookAt(target);
        giant.getPathfinder().moveTo(target, 1D);

        // Reach grows with the giant's width relative to 3.6 and is never below 6 blocks. Example:
        // width 7.2 gives scale 2 and reach 12.
        double scale = Math.max(1D, giant.getWidth() / 3.6D);
        double reach = 6D * scale;

        // The cooldown counts down every tick, even out of reach. It starts at 0, so the first
        // swing in reach lands at once.
        if (--cooldown <= 0 && giant.getLocation().distanceSquared(target.getLocation()) < reach * reach) {
            giant.swingMainHand();
            giant.attack(target);
            cooldown = ATTACK_COOLDOWN;
        }
    }

    @Override
    public @NonNull GoalKey<Giant> getKey() {
        return key;
    }

    @Override
    public @NonNull EnumSet<GoalType> getTypes() {
        // Claiming MOVE, LOOK and TARGET keeps other goals of those types from steering the giant
        // while this one runs.
        return EnumSet.of(GoalType.MOVE, GoalType.LOOK, GoalType.TARGET);
    }
}

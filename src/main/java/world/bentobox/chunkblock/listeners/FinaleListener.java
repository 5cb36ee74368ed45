package world.bentobox.chunkblock.listeners;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Giant;
import org.bukkit.entity.Hoglin;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.PiglinAbstract;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.Warden;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityCombustByBlockEvent;
import org.bukkit.event.entity.EntityCombustByEntityEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

import world.bentobox.bentobox.api.events.island.IslandDeleteEvent;
import world.bentobox.bentobox.api.events.island.IslandResettedEvent;
import world.bentobox.bentobox.api.user.User;
import world.bentobox.bentobox.database.objects.Island;
import world.bentobox.bentobox.util.Util;
import world.bentobox.chunkblock.ChunkBlock;
import world.bentobox.chunkblock.dataobjects.OneBlockIslands;
import world.bentobox.chunkblock.events.PhaseFinaleEndEvent;
import world.bentobox.chunkblock.events.PhaseFinaleStartEvent;
import world.bentobox.chunkblock.oneblocks.OneBlockPhase;
import world.bentobox.chunkblock.oneblocks.PhaseFinale;

/**
 * Runs phase finale boss fights: spawns the boss and its minions, keeps them on the
 * island, scales the boss's health and hands out the rewards when it dies.
 */
public class FinaleListener implements Listener {

    /** Ticks between finale updates. */
    static final long TICK_PERIOD = 10L;

    /** Consecutive updates without fighters before the fight is abandoned. */
    static final int EMPTY_CHECKS = 20;

    /** Player count stops scaling the boss at this. */
    static final int MAX_SCALED_PLAYERS = 4;

    /** Health gained per extra fighter, as a fraction of the base health. */
    static final double HEALTH_PER_PLAYER = 0.5;

    /** Health fraction removed per failed attempt. */
    static final double MERCY_PER_FAIL = 0.1;

    /** Lowest fraction the failed-attempt discount can take the boss's health to. */
    static final double MERCY_FLOOR = 0.5;

    /**
     * Placeholder that the message templates replace with the boss's plain-text name.
     */
    private static final String NAME = "[name]";

    private final ChunkBlock addon;

    /** One running finale on an island. */
    static class ActiveFinale {
        final Island island;
        final OneBlockIslands is;
        final String phaseName;
        final PhaseFinale finale;
        /** The block that triggered the finale; the boss spawns and is recalled above it. */
        final Block block;
        final LivingEntity boss;
        final Set<UUID> minions = new HashSet<>();
        final Set<UUID> viewers = new HashSet<>();
        final BossBar bar;
        final String plainName;
        boolean playerDied;
        int emptyChecks;

        ActiveFinale(Island island, OneBlockIslands is, String phaseName, PhaseFinale finale,
                Block block, LivingEntity boss, Component name) {
            this.island = island;
            this.is = is;
            this.phaseName = phaseName;
            this.finale = finale;
            this.block = block;
            this.boss = boss;
            this.bar = BossBar.bossBar(name, 1F, BossBar.Color.RED, BossBar.Overlay.PROGRESS);
            this.plainName = PlainTextComponentSerializer.plainText().serialize(name);
        }
    }

    /**
     * Keyed by island unique id, so an island never has more than one running finale.
     */
    private final Map<String, ActiveFinale> active = new HashMap<>();
    /**
     * Keyed by entity UUID. These lookup maps are filled in start and spawnMinions and emptied in
     * remove and onDeath, so they always match the active finales.
     */
    private final Map<UUID, ActiveFinale> byBoss = new HashMap<>();
    private final Map<UUID, ActiveFinale> byMinion = new HashMap<>();
    private BukkitTask task;

    public FinaleListener(@NonNull ChunkBlock addon) {
        this.addon = addon;
    }

    /**
     * Marks the phase's finale as pending, if finales are enabled and the phase has one.
     */
    public void arm(@NonNull OneBlockIslands is, @NonNull OneBlockPhase phase) {
        if (!addon.getSettings().isPhaseFinales() || phase.getFinale() == null
                || phase.getPhaseName() == null) {
            return;
        }
        // Only armed when the island's current block count is not already in this phase.
        if (addon.getOneBlockManager().getPhase(is.getBlockNumber()) != phase) {
            is.setFinalePending(phase.getPhaseName());
        }
    }

    /**
     * Checks a broken block against the island's pending finale and starts the boss fight
     * when a player broke it.
     *
     * @return {@code true} when a finale is running, was started, or is still waiting for a player
     */
    public boolean gate(@NonNull Island island, @NonNull OneBlockIslands is,
            @Nullable Player player, @NonNull Block block) {
        String pending = is.getFinalePending();
        // An empty string means no finale is pending. waive resets the value to exactly this.
        if (pending.isEmpty()) {
            return false;
        }

        PhaseFinale finale = addon.getOneBlockManager().getPhase(pending)
                .map(OneBlockPhase::getFinale).orElse(null);
        // Finales disabled, no finale configured, a different phase or a peaceful world:
        // the pending finale is dropped.
        if (!addon.getSettings().isPhaseFinales() || finale == null || !pending.equalsIgnoreCase(is.getPhaseName())
            || block.getWorld().getDifficulty() == Difficulty.PEACEFUL) {
            waive(is);
            return false;
        }

        // Blocks broken while the boss is alive are held back, and the breaker is reminded to
        // fight.
        ActiveFinale running = active.get(island.getUniqueId());
        if (running != null) {
            if (player != null) {
                User.getInstance(player).notify("chunkblock.finale.defeat-boss", NAME, running.plainName);
            }
            return true;
        }

        // Without a real player nothing is summoned, but the finale stays pending.
        if (player == null || player.hasMetadata("NPC")) {
            return true;
        }

        PhaseFinaleStartEvent event = new PhaseFinaleStartEvent(island, player.getUniqueId(),
                block, pending, finale);

        Bukkit.getPluginManager().callEvent(event);
        // A cancelled start drops the pending finale.
        if (event.isCancelled()) {
            waive(is);
            return false;
        }

        // A boss that could not be spawned drops the pending finale too.
        if (!start(island, is, pending, finale, block, player)) {
            waive(is);
            return false;
        }

        return true;
    }

    /**
     * Drops the island's pending finale and removes any running fight.
     */
    public void clear(@NonNull Island island, @NonNull OneBlockIslands is) {
        waive(is);
        ActiveFinale f = active.get(island.getUniqueId());
        if (f != null) {
            remove(f);
        }
    }

    /** Drops the pending finale and resets the failed-attempt count. */
    private void waive(OneBlockIslands is) {
        is.setFinalePending("");
        is.setFinaleFails(0);
    }

    /**
     * Spawns the boss and its minions above the trigger block.
     *
     * @return whether the boss was spawned
     */
    private boolean start(Island island, OneBlockIslands is, String phaseName, PhaseFinale finale,
            Block block, Player summoner) {
        World world = block.getWorld();
        Location home = home(block);

        Entity spawned = world.spawnEntity(home, finale.boss());
        // The spawned entity is removed even when it is not living, so no stray entity stays in
        // the world.
        if (!(spawned instanceof LivingEntity boss) || !spawned.isValid()) {
            spawned.remove();
            addon.logWarning("Could not spawn finale boss " + finale.boss() + " for phase " + phaseName);
            return false;
        }

        List<Player> fighters = fighters(island, world);
        Component name = Util.parseMiniMessageOrLegacy(finale.name());
        ActiveFinale f = new ActiveFinale(island, is, phaseName, finale, block, boss, name);
        boss.customName(name);
        boss.setCustomNameVisible(true);
        // Not persistent, so the boss is not saved with its chunk. It must also not despawn by
        // distance while the fight is tracked.
        boss.setPersistent(false);
        boss.setRemoveWhenFarAway(false);

        setAttribute(boss, Attribute.SCALE, finale.scale());
        // Health scales with the fighters on the island and drops with failed attempts.
        double health = scaledHealth(finale.health(), fighters.size(), is.getFinaleFails());
        setAttribute(boss, Attribute.MAX_HEALTH, health);
        // Health is set only after the new maximum is in place. Bukkit rejects health above the
        // current maximum, and this starts the boss at full health.
        AttributeInstance max = boss.getAttribute(Attribute.MAX_HEALTH);
        if (max != null) {
            boss.setHealth(max.getValue());
        }
        if (finale.damage() > 0) {
            setAttribute(boss, Attribute.ATTACK_DAMAGE, finale.damage());
        }
        if (finale.speed() > 0) {
            setAttribute(boss, Attribute.MOVEMENT_SPEED, finale.speed());
        }

        // Mob goals need Paper's API; without it the giant spawns but cannot attack.
        if (boss instanceof Giant giant) {
            try {
                GiantAttackGoal.apply(addon.getPlugin(), giant);
            } catch (LinkageError | RuntimeException e) {
                addon.logWarning("Giant bosses need Paper's mob goal API to fight back: " + e.getMessage());
            }
        }

        prepare(boss);
        provoke(boss, summoner);

        if (addon.getSettings().isClearBlocks()) {
            new MakeSpace(addon).makeSpace(boss, home);
        }

        finale.minions().forEach((type, count) -> spawnMinions(f, type, count, home));

        // The finale is registered before the shared timer starts. Only one timer ever runs, and
        // it serves every island.
        active.put(island.getUniqueId(), f);
        byBoss.put(boss.getUniqueId(), f);
        if (task == null) {
            task = Bukkit.getScheduler().runTaskTimer(addon.getPlugin(), this::tickAll,
                    TICK_PERIOD, TICK_PERIOD);
        }

        world.strikeLightningEffect(home);
        world.playSound(home, Sound.EVENT_RAID_HORN, 64F, 1F);

        fighters.forEach(p -> {
            show(f, p);
            User.getInstance(p).sendMessage("chunkblock.finale.start", NAME, f.plainName);
        });
        return true;
    }

    private void spawnMinions(ActiveFinale f, EntityType type, int count, Location home) {
        for (int i = 0; i < count; i++) {
            Entity minion = home.getWorld().spawnEntity(home, type);
            if (minion.isValid()) {
                minion.setPersistent(false);
                prepare(minion);
                f.minions.add(minion.getUniqueId());
                byMinion.put(minion.getUniqueId(), f);
            }
        }
    }

    /**
     * Boss health for {@code players} fighters after {@code fails} failed attempts. Each
     * fighter past the first adds health up to {@link #MAX_SCALED_PLAYERS}; each failed
     * attempt lowers it, down to {@link #MERCY_FLOOR}.
     */
    static double scaledHealth(double base, int players, int fails) {
        // Players are clamped to 1..4, so zero fighters counts as one. Example: base 100, 3
        // fighters, 2 fails gives extra 2 and mercy 0.8, so 100 × 2.0 × 0.8 = 160. Seven or more
        // fails hit the 0.5 floor.
        int extra = Math.clamp(players, 1, MAX_SCALED_PLAYERS) - 1;
        // A negative fail count counts as zero, so mercy never goes above 1.
        double mercy = Math.max(MERCY_FLOOR, 1D - MERCY_PER_FAIL * Math.max(0, fails));

        return base * (1D + HEALTH_PER_PLAYER * extra) * mercy;
    }

    /** Keeps piglins and hoglins from zombifying. */
    private static void prepare(Entity entity) {
        if (entity instanceof PiglinAbstract piglin) {
            piglin.setImmuneToZombification(true);
        } else if (entity instanceof Hoglin hoglin) {
            hoglin.setImmuneToZombification(true);
        }
    }

    /**
     * Turns the boss against the player: wardens get angered, other mobs targeted.
     */
    private static void provoke(LivingEntity boss, Player player) {
        if (boss instanceof Warden warden) {
            // A warden is angered first and then also targeted below, because Warden is a Mob.
            warden.setAnger(player, 150);
        }
        if (boss instanceof Mob mob) {
            mob.setTarget(player);
        }
    }

    private static void setAttribute(LivingEntity entity, Attribute attribute, double value) {
        AttributeInstance instance = entity.getAttribute(attribute);
        if (instance != null) {
            instance.setBaseValue(value);
        }
    }

    /** Centre of the block's top face. */
    private static Location home(Block block) {
        // Example: a block at (10, 64, -3) gives (10.5, 65, -2.5).
        return block.getLocation().add(0.5, 1D, 0.5);
    }

    /** Living, non-spectator players on the island. */
    private List<Player> fighters(Island island, World world) {
        return world.getPlayers().stream()
                .filter(p -> !p.isDead() && p.getGameMode() != GameMode.SPECTATOR)
                .filter(p -> island.onIsland(p.getLocation()))
                .toList();
    }

    private void show(ActiveFinale f, Player p) {
        if (f.viewers.add(p.getUniqueId())) {
            p.showBossBar(f.bar);
        }
    }

    private void hideAll(ActiveFinale f) {
        f.viewers.stream()
                .map(Bukkit::getPlayer)
                .filter(Objects::nonNull)
                .forEach(p -> p.hideBossBar(f.bar));
        f.viewers.clear();
    }

    /** The one periodic task for every active finale, stopped once the last one ends. */
    void tickAll() {
        // The loop works on a copy, because tick can abandon a finale and remove it from active
        // while iterating.
        new ArrayList<>(active.values()).forEach(this::tick);
        if (active.isEmpty() && task != null) {
            task.cancel();
            task = null;
        }
    }

    private void tick(ActiveFinale f) {
        LivingEntity boss = f.boss;
        if (!boss.isValid()) {
            // The boss is gone without being killed.
            abandon(f);
            return;
        }

        List<Player> fighters = fighters(f.island, f.block.getWorld());
        if (fighters.isEmpty()) {
            // The fight ends only after enough consecutive updates without fighters.
            if (++f.emptyChecks >= EMPTY_CHECKS) {
                abandon(f);
            }
            return;
        }
        // Any fighter present resets the count, so only consecutive empty updates end the fight.
        f.emptyChecks = 0;

        // Bring the boss back when it leaves the island, enters a locked chunk or falls into the void.
        Location loc = boss.getLocation();
        if (!f.island.onIsland(loc) || addon.getChunkManager().isLocked(f.island, loc)
                || (f.finale.voidRespawn() && loc.getY() < loc.getWorld().getMinHeight())) {
            recall(f);
        }

        AttributeInstance max = boss.getAttribute(Attribute.MAX_HEALTH);
        // A zero maximum would divide by zero, so the bar is left unchanged then.
        if (max != null && max.getValue() > 0) {
            f.bar.progress((float) Math.clamp(boss.getHealth() / max.getValue(), 0D, 1D));
        }

        Set<UUID> present = new HashSet<>();
        fighters.forEach(p -> {
            present.add(p.getUniqueId());
            show(f, p);
        });
        // Players who left the island lose the bar. Offline players are just dropped from the
        // viewer set.
        f.viewers.removeIf(uuid -> {
            if (present.contains(uuid)) {
                return false;
            }
            Optional.ofNullable(Bukkit.getPlayer(uuid)).ifPresent(p -> p.hideBossBar(f.bar));
            return true;
        });

        // A boss that loses its target is aimed at the closest non-creative fighter.
        if (boss instanceof Mob mob && mob.getTarget() == null) {
            Location bl = boss.getLocation();
            fighters.stream()
                    .filter(p -> p.getGameMode() != GameMode.CREATIVE)
                    .min(Comparator.comparingDouble(p -> p.getLocation().distanceSquared(bl)))
                    .ifPresent(p -> provoke(mob, p));
        }
    }

    /**
     * Teleports the boss back above the trigger block.
     */
    private void recall(ActiveFinale f) {
        Location home = home(f.block);
        // Fall distance is cleared before the teleport, so the drop back onto the island deals no
        // fall damage.
        f.boss.setFallDistance(0F);
        f.boss.teleport(home);
        home.getWorld().playSound(home, Sound.ENTITY_ENDERMAN_TELEPORT, 2F, 0.5F);
        home.getWorld().spawnParticle(Particle.PORTAL, home, 60, 0.5, 1, 0.5);
    }

    /** Ends the fight without a winner. */
    private void abandon(ActiveFinale f) {
        // A death only counts as a fail when the fight is abandoned. A win resets the count
        // instead.
        if (f.playerDied) {
            // A player death during the fight counts as a failed attempt.
            f.is.setFinaleFails(f.is.getFinaleFails() + 1);
        }
        remove(f);

        fighters(f.island, f.block.getWorld()).forEach(p -> User.getInstance(p)
                .sendMessage("chunkblock.finale.retreat", NAME, f.plainName));

        Bukkit.getPluginManager().callEvent(new PhaseFinaleEndEvent(f.island, null, f.block,
                f.phaseName, false, false));
    }

    /**
     * Settles a defeated boss: drops the rewards, runs the commands (and the first-time
     * commands on the first defeat), tells the fighters and saves the island.
     */
    private void win(ActiveFinale f, @Nullable Player killer) {
        // Set.add returns true only the first time this phase's boss is beaten, which gates the
        // first-time commands.
        boolean firstTime = f.is.getDefeatedFinales().add(f.phaseName);
        f.is.setFinalePending("");
        f.is.setFinaleFails(0);

        // The finale is removed first, so later events for the dead boss or its minions no longer
        // find it.
        remove(f);
        World world = f.block.getWorld();
        Location home = home(f.block);

        f.finale.drops().forEach((material, amount) -> {
            // A zero stack size is treated as 1 so the loop always ends. Example: 100 of a
            // 64-stack item drops 64, then 36.
            int stack = Math.max(1, material.getMaxStackSize());

            while (amount > 0) {
                int size = Math.min(amount, stack);

                world.dropItem(home, new ItemStack(material, size));
                amount -= size;
            }
        });

        world.playSound(home, Sound.UI_TOAST_CHALLENGE_COMPLETE, 2F, 1F);
        world.spawnParticle(Particle.TOTEM_OF_UNDYING, home, 80, 0.5, 1, 0.5, 0.4);

        // With no player killer, the commands run as the island owner. If that user is not found,
        // no commands run.
        User user = killer != null ? User.getInstance(killer)
                : addon.getPlayers().getUser(f.island.getOwner());
        if (user != null) {
            CheckPhase check = addon.getBlockListener().getCheckPhase();
            // If the phase is no longer configured, the block number placeholder becomes empty.
            String number = addon.getOneBlockManager().getPhase(f.phaseName)
                    .map(OneBlockPhase::getBlockNumber).orElse("");

            Util.runCommands(user, check.replacePlaceholders(killer, f.phaseName, number, f.island,
                    f.finale.commands()), "Commands run for defeating the boss of " + f.phaseName);

            if (firstTime) {
                Util.runCommands(user, check.replacePlaceholders(killer, f.phaseName, number,
                        f.island, f.finale.firstTimeCommands()),
                        "Commands run for first time defeating the boss of " + f.phaseName);
            }
        }

        fighters(f.island, world).forEach(p -> User.getInstance(p).sendMessage("chunkblock.finale.defeated", NAME, f.plainName));

        Bukkit.getPluginManager().callEvent(new PhaseFinaleEndEvent(f.island, killer == null ? null : killer.getUniqueId(),
                f.block, f.phaseName, true, firstTime));

        addon.getBlockListener().saveIsland(f.island);
    }

    /**
     * Removes a finale, its boss and its minions, with smoke for the minions, and hides
     * the boss bar.
     */
    private void remove(ActiveFinale f) {
        active.remove(f.island.getUniqueId());
        byBoss.remove(f.boss.getUniqueId());
        // Removing the finale also despawns a boss that is still alive, as when it is abandoned or
        // cleared.
        if (f.boss.isValid()) {
            f.boss.remove();
        }
        f.minions.forEach(uuid -> {
            byMinion.remove(uuid);
            Entity e = Bukkit.getEntity(uuid);
            if (e != null) {
                e.getWorld().spawnParticle(Particle.POOF, e.getLocation(), 10, 0.3, 0.5, 0.3, 0.02);
                e.remove();
            }
        });
        f.minions.clear();
        hideAll(f);
    }

    public void onDisable() {
        // Works on a copy, because remove mutates active.
        new ArrayList<>(active.values()).forEach(this::remove);

        if (task != null) {
            task.cancel();

            task = null;
        }
    }

    public boolean isActive(@NonNull Island island) {
        return active.containsKey(island.getUniqueId());
    }

    // ---------------------------------------------------------------------
    // Combat
    // ---------------------------------------------------------------------

    /**
     * The boss only takes damage from players and KILL damage. Void damage recalls it
     * when the finale respawns from the void.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBossDamage(EntityDamageEvent e) {
        ActiveFinale f = byBoss.get(e.getEntity().getUniqueId());
        if (f == null) {
            return;
        }

        // When the finale does not respawn from the void, void damage is left to kill the boss.
        if (e.getCause() == DamageCause.VOID) {
            if (f.finale.voidRespawn()) {
                e.setCancelled(true);
                recall(f);
            }
            return;
        }

        // KILL damage always passes, so the boss can still be removed by force.
        if (e.getCause() != DamageCause.KILL) {
            // Anything that is not player damage is cancelled.
            if (!(e instanceof EntityDamageByEntityEvent ee) || !isPlayerDamage(ee.getDamager())) {
                e.setCancelled(true);
            }
        }
    }

    /** Damage from a player, a player's projectile or a player's tamed animal. */
    private static boolean isPlayerDamage(Entity damager) {
        return damager instanceof Player
                || (damager instanceof Projectile p && p.getShooter() instanceof Player)
                || (damager instanceof Tameable t && t.getOwner() instanceof Player);
    }

    /** A dead boss wins the fight; a dead minion is forgotten. */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onDeath(EntityDeathEvent e) {
        UUID uuid = e.getEntity().getUniqueId();
        ActiveFinale f = byBoss.get(uuid);
        if (f != null) {
            win(f, e.getEntity().getKiller());
            return;
        }
        // Removed here so a dead minion's UUID no longer counts as a finale entity.
        f = byMinion.remove(uuid);
        if (f != null) {
            f.minions.remove(uuid);
        }
    }

    /**
     * Marks every running finale on the island where a player died.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerDeath(PlayerDeathEvent e) {
        // Returns early in the usual case where no fight is running.
        if (active.isEmpty()) {
            return;
        }
        Location loc = e.getEntity().getLocation();

        // playerDied is only read in abandon, to count a failed attempt.
        active.values().stream()
                .filter(f -> f.island.onIsland(loc))
                .forEach(f -> f.playerDied = true);
    }

    // ---------------------------------------------------------------------
    // Safety
    // ---------------------------------------------------------------------

    /** Finale entities change no blocks. */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onChangeBlock(EntityChangeBlockEvent e) {
        if (isFinaleEntity(e.getEntity())) {
            e.setCancelled(true);
        }
    }

    /** Finale explosions break no blocks. */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onExplode(EntityExplodeEvent e) {
        if (isFinaleEntity(e.getEntity())) {
            // The explosion itself still happens and still damages entities. Only the block list
            // is emptied.
            e.blockList().clear();
        }
    }

    /** Finale entities set no fires. */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onIgnite(BlockIgniteEvent e) {
        if (e.getIgnitingEntity() != null && isFinaleEntity(e.getIgnitingEntity())) {
            e.setCancelled(true);
        }
    }

    /** Finale entities only burn when set alight by an entity or a block. */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onCombust(EntityCombustEvent e) {
        // Only a plain EntityCombustEvent is cancelled, for example burning in daylight. Fire from
        // entities or blocks still burns.
        if (!(e instanceof EntityCombustByEntityEvent) && !(e instanceof EntityCombustByBlockEvent)
                && isFinaleEntity(e.getEntity())) {
            e.setCancelled(true);
        }
    }

    /** The boss, its minions, and projectiles they shot. */
    private boolean isFinaleEntity(Entity entity) {
        // Skips the lookups while no finale is running.
        if (active.isEmpty()) {
            return false;
        }
        UUID uuid = entity.getUniqueId();
        if (byBoss.containsKey(uuid) || byMinion.containsKey(uuid)) {
            return true;
        }
        // A projectile is covered through its shooter. The check only works while the shooter is
        // still a tracked boss or minion.
        return entity instanceof Projectile p && p.getShooter() instanceof Entity shooter
                && (byBoss.containsKey(shooter.getUniqueId()) || byMinion.containsKey(shooter.getUniqueId()));
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onIslandDelete(IslandDeleteEvent e) {
        Optional.ofNullable(active.get(e.getIsland().getUniqueId())).ifPresent(this::remove);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onIslandReset(IslandResettedEvent e) {
        // Both the old and the new island are checked, so no fight survives a reset under either
        // id.
        Optional.ofNullable(active.get(e.getOldIsland().getUniqueId())).ifPresent(this::remove);
        Optional.ofNullable(active.get(e.getIsland().getUniqueId())).ifPresent(this::remove);
    }
}

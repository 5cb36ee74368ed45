/*
 * Drives the addon on the stub server the way BentoBox would. Each test restarts the server,
 * builds a world with Alex's island centred on the magic block at 0, 64, 0, and writes the bundled
 * config.yml into a temporary folder. It then calls onLoad and onEnable. Tests break the magic
 * block by dispatching BlockBreakEvents, advance time with Bukkit.tick, and then check the boss,
 * its minions, chat messages, console commands and the last PhaseFinaleEndEvent. Several tests
 * restart partway through with an edited config to try another case.
 */
package world.bentobox.chunkblock.listeners;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;

import org.bukkit.*;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import world.bentobox.bentobox.BentoBox;
import world.bentobox.bentobox.api.events.island.*;
import world.bentobox.bentobox.database.objects.Island;
import world.bentobox.chunkblock.ChunkBlock;
import world.bentobox.chunkblock.dataobjects.OneBlockIslands;
import world.bentobox.chunkblock.events.*;

/** Phase finales, through ChunkBlock loaded on the stand-in server as BentoBox loads it. */
class FinaleListenerTest {

    @TempDir
    Path dir;

    private World world;
    private Player alex;
    private Island island;
    private Block magic;
    private ChunkBlock addon;
    /**
     * Written by the listener that start registers, this keeps the latest end event, even across a
     * restart inside one test.
     */
    private PhaseFinaleEndEvent end;

    @BeforeEach
    void start() throws IOException {
        start("", "");
    }

    /** Starts the server and the addon on the shipped config.yml, its {@code from} made {@code to}. */
    private void start(String from, String to) throws IOException {
        // Resets the stub server, so the worlds, recorded commands, listeners and mob goals from
        // an earlier start are gone.
        Bukkit.start();
        new BentoBox();
        world = Bukkit.createWorld();
        alex = join("Alex");
        island = BentoBox.getInstance().getIslands().createIsland(new Location(world, 0, 64, 0), alex.getUniqueId());
        magic = world.getBlockAt(0, 64, 0);
        // The config is copied from the addon's bundled resource with one text swap, which lets a
        // test flip a switch or change a boss without its own file.
        Files.writeString(dir.resolve("config.yml"),
                new String(ChunkBlock.class.getResourceAsStream("/config.yml").readAllBytes()).replace(from, to));
        addon = new ChunkBlock();
        addon.setDataFolder(dir.toFile());
        // BentoBox calls onLoad before onEnable, and this order is kept so that Settings exists
        // before the listeners are built.
        addon.onLoad();
        addon.onEnable();
        listen(new Listener() {
            @EventHandler
            public void on(PhaseFinaleEndEvent e) {
                end = e;
            }
        });
    }

    private void listen(Listener listener) {
        Bukkit.getPluginManager().registerEvents(listener, addon.getPlugin());
    }

    /** At z 0.5, where the boss stands at x 0.5, y 65. */
    private Location at(double x, double y) {
        return new Location(world, x, y, 0.5);
    }

    private Player join(String name) {
        // Every player joins three blocks east of the magic block, inside the island's centre
        // chunk.
        return world.addEntity(new Player(name), at(3, 65));
    }

    /** Alex breaks the magic block; false when the break is held back. */
    private boolean broke() {
        return !cancelled(new BlockBreakEvent(magic, alex));
    }

    private void breaks(int count) {
        for (int i = 0; i < count; i++) {
            // Each break is followed by a tick, so the task BlockListener queues to restore the
            // magic block gets its turn before the next break.
            broke();
            Bukkit.tick();
        }
    }

    /** Breaks the magic block until a finale holds it back (30 breaks at most), and returns the boss. */
    private LivingEntity summon() {
        // On a fresh island the first ten breaks count through Plains and the tenth arms its
        // finale. The eleventh is held back, so the loop stops there; 30 is only a ceiling.
        for (int i = 0; i < 30 && broke(); i++) {
            Bukkit.tick();
        }
        // Skeletons are skipped because they are the Plains minions. The result is null when
        // nothing was summoned.
        return (LivingEntity) world.getEntities().stream()
                .filter(e -> e instanceof Mob && e.getType() != EntityType.SKELETON).findFirst().orElse(null);
    }

    private List<Entity> all(EntityType type) {
        return world.getEntities().stream().filter(e -> e.getType() == type).toList();
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            Bukkit.tick();
        }
    }

    private OneBlockIslands is() {
        return addon.getBlockListener().getIsland(island);
    }

    private boolean fighting(LivingEntity boss) {
        // Either sign of a fight keeps this true, so false means both the listener and the boss
        // are done.
        return addon.getFinaleListener().isActive(island) || boss.isValid();
    }

    private static <T extends Event & Cancellable> boolean cancelled(T event) {
        Bukkit.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    @Test
    void leavingAPhaseArmsItsFinale() throws IOException {
        breaks(10);
        assertEquals("Plains", is().getFinalePending());
        // A break without a player leaves it waiting.
        assertTrue(addon.getFinaleListener().gate(island, is(), null, magic));
        assertEquals("Plains", is().getFinalePending());

        // The restart brings up a new server and addon with finales switched off, so the same ten
        // breaks arm nothing.
        start("phase-finales: true", "phase-finales: false");
        breaks(10);
        assertEquals("", is().getFinalePending());
    }

    @Test
    void thePlayersNextBreakSummonsTheBoss() {
        join("Bea");
        // This block sits where the boss will stand, and the summon is expected to clear it.
        world.getBlockAt(0, 66, 0).setType(Material.STONE);
        LivingEntity boss = summon();
        assertEquals(EntityType.ZOMBIE, boss.getType());
        // 40 for one fighter, half as much again for the second.
        assertEquals(60, boss.getHealth());
        assertEquals(1.5, boss.getAttribute(Attribute.SCALE).getValue());
        assertEquals(4, boss.getAttribute(Attribute.ATTACK_DAMAGE).getValue());
        assertEquals(2, all(EntityType.SKELETON).size());
        assertEquals(Material.AIR, world.getBlockAt(0, 66, 0).getType());
        assertEquals("Plains Warlord rises! Defeat it to reach the next phase.", alex.getMessages().getLast());
    }

    @Test
    void aFinaleThatCannotStartIsDropped() throws IOException {
        // This test covers three ways a finale can fail to start, each on a fresh start: a
        // peaceful world, a listener that cancels PhaseFinaleStartEvent, and a boss type that is
        // not a mob.
        world.setDifficulty(Difficulty.PEACEFUL);
        assertDropped();

        start();
        listen(new Listener() {
            @EventHandler
            public void on(PhaseFinaleStartEvent e) {
                e.setCancelled(true);
            }
        });
        assertDropped();

        start("boss: ZOMBIE", "boss: ARROW");
        assertDropped();
    }

    private void assertDropped() {
        // Breaks up to the eleventh break, the one that would summon. That is 11 breaks on a new
        // island, or 1 once the count is already 10.
        breaks(11 - is().getBlockNumber());
        assertEquals("", is().getFinalePending());
        assertTrue(all(EntityType.ZOMBIE).isEmpty());
    }

    @Test
    void breaksAreHeldBackDuringTheFight() {
        summon();
        assertFalse(broke());
        assertEquals("Defeat Plains Warlord first!", alex.getMessages().getLast());
    }

    @Test
    void updatesFollowTheBossAndTheFighters() {
        Player bea = join("Bea");
        LivingEntity boss = summon();
        // 45 of the 60 health a two-fighter boss has, which the boss bar later shows as 0.75.
        boss.setHealth(45);
        ((Mob) boss).setTarget(null);
        // Off the island, in a locked chunk, below the world: each update brings it back.
        for (Location place : List.of(at(99, 65), at(20, 65), at(0, -70))) {
            boss.teleport(place);
            // Ten ticks are enough for one update to pull the boss back to its spot above the
            // magic block.
            ticks(10);
            assertEquals(at(0.5, 65), boss.getLocation());
        }
        assertEquals(0.75F, bea.activeBossBars().iterator().next().progress());
        assertEquals(alex, ((Mob) boss).getTarget());

        alex.teleport(at(99, 65));
        ticks(10);
        // A fighter who leaves the island loses the boss bar.
        assertTrue(alex.activeBossBars().isEmpty());
        // Twenty updates with no fighter end the fight.
        bea.teleport(at(99, 65));
        // 190 ticks are nineteen updates at ten ticks each, one short of ending the fight. The
        // next ten ticks end it as a loss.
        ticks(190);
        assertTrue(fighting(boss));
        ticks(10);
        assertFalse(fighting(boss) || end.won);
    }

    @Test
    void winningPaysOutAndOpensTheNextPhase() {
        Player bea = join("Bea");
        LivingEntity boss = summon();
        // Alex keeps hitting until the boss dies, so he is the killer the end event names.
        while (boss.isValid()) {
            alex.attack(boss);
        }
        List<ItemStack> drops = all(EntityType.ITEM).stream().map(e -> ((Item) e).getItemStack()).toList();
        System.out.println("Drops: " + drops);
        // The two stacks of 64 and 36 add up to 100 diamonds.
        assertEquals(List.of(new ItemStack(Material.DIAMOND, 64), new ItemStack(Material.DIAMOND, 36)), drops);
        // [blocknumber] becomes 0, the block number where Plains starts, not the break count. The
        // second command is the first-time one.
        assertEquals(List.of("give Alex emerald 5", "say Alex beat Plains at block 0 on Alex's island"),
                Bukkit.getCommands());
        assertEquals("Plains Warlord is defeated!", bea.getMessages().getLast());
        assertTrue(end.won && end.firstTime && alex.getUniqueId().equals(end.killer));

        // Won again by an arrow: the owner runs the commands, without the first-time ones.
        Bukkit.getCommands().clear();
        // The first win cleared the pending finale, so it is set by hand to fight Plains again.
        // The first break of summon then calls the boss.
        is().setFinalePending("Plains");
        boss = summon();
        Projectile arrow = (Projectile) world.spawnEntity(at(3, 65), EntityType.ARROW);
        arrow.setShooter(bea);
        boss.damage(60, arrow);
        assertEquals(List.of("give Alex emerald 5"), Bukkit.getCommands());
        assertFalse(end.firstTime);
        // Held-back breaks never raise the count, so this break still counts 10 and falls in the
        // next phase.
        assertTrue(broke());
        assertEquals("Underground", is().getPhaseName());
    }

    @Test
    void theBossIsOnlyHurtByPlayers() {
        LivingEntity boss = summon();
        Projectile arrow = (Projectile) world.spawnEntity(at(3, 65), EntityType.ARROW);
        arrow.setShooter(alex);
        Tameable wolf = (Tameable) world.spawnEntity(at(3, 65), EntityType.WOLF);
        wolf.setOwner(alex);
        alex.attack(boss);
        boss.damage(1, arrow);
        boss.damage(1, wolf);
        boss.damage(1, all(EntityType.SKELETON).getFirst());
        // Only Alex's own hit and his arrow count, taking the one-fighter boss from 40 to 36. The
        // wolf and the skeleton do nothing.
        assertEquals(36, boss.getHealth());
        assertFalse(cancelled(new EntityDamageEvent(boss, DamageCause.KILL)));
        assertTrue(cancelled(new EntityDamageEvent(boss, DamageCause.FALL)));
        boss.teleport(at(0, -70));
        // Void damage is refused, and the boss is put back at its spot instead.
        assertTrue(cancelled(new EntityDamageEvent(boss, DamageCause.VOID)));
        assertEquals(at(0.5, 65), boss.getLocation());
    }

    @Test
    void aDeathMakesTheAbandonedFightAFailedAttempt() {
        LivingEntity boss = summon();
        alex.damage(20, boss);
        // Setting his health back to 20 acts as a respawn after the killing blow.
        alex.setHealth(20);
        boss.remove();
        ticks(10);
        assertEquals("Plains Warlord retreats. Break the block to call it back.", alex.getMessages().getLast());
        // One failed attempt makes the next boss start at 36 instead of 40.
        assertEquals(36, summon().getHealth(), 1e-9);
    }

    @Test
    void finaleEntitiesLeaveTheIslandAlone() {
        LivingEntity boss = summon();
        LivingEntity minion = (LivingEntity) all(EntityType.SKELETON).getFirst();
        Projectile arrow = (Projectile) world.spawnEntity(at(3, 65), EntityType.ARROW);
        arrow.setShooter(minion);
        List<Block> blocks = new ArrayList<>(List.of(magic));
        Bukkit.getPluginManager().callEvent(new EntityExplodeEvent(minion, blocks));
        // The explosion's block list is emptied, so the magic block survives.
        assertTrue(blocks.isEmpty());
        assertTrue(cancelled(new EntityChangeBlockEvent(boss)));
        assertTrue(cancelled(new BlockIgniteEvent(arrow)));
        assertTrue(cancelled(new EntityCombustEvent(minion)));
    }

    @Test
    void deletingTheIslandClearingOrDisablingEndsTheFight() {
        LivingEntity boss = summon();
        Bukkit.getPluginManager().callEvent(new IslandDeleteEvent(island));
        // Deleting the island ends the fight, but Plains stays pending, since the next summon
        // still works.
        assertFalse(fighting(boss));
        boss = summon();
        addon.getFinaleListener().clear(island, is());
        assertEquals("", is().getFinalePending());
        assertFalse(fighting(boss));

        is().setFinalePending("Plains");
        boss = summon();
        addon.onDisable();
        // Disabling ends the fight yet keeps the pending finale, as the summon after it shows.
        assertFalse(fighting(boss));

        // The timer was let go, so the next fight starts one of its own.
        boss = summon();
        boss.teleport(at(99, 65));
        ticks(10);
        assertEquals(at(0.5, 65), boss.getLocation());
    }

    @Test
    void theGiantHitsSurvivalPlayersInReach() {
        // Setting both the phase and its pending finale jumps straight to the Underground boss
        // without breaking through Plains.
        is().setPhaseName("Underground");
        is().setFinalePending("Underground");
        assertEquals(EntityType.GIANT, summon().getType());
        // Hits of 6 come 20 ticks apart: 14 after the first tick, unchanged for 19 more, and 8 on
        // the 21st.
        ticks(1);
        assertEquals(14, alex.getHealth());
        ticks(19);
        assertEquals(14, alex.getHealth());
        ticks(1);
        assertEquals(8, alex.getHealth());

        // In creative mode Alex takes no hits over 40 ticks, two hit periods.
        alex.setGameMode(GameMode.CREATIVE);
        ticks(40);
        assertEquals(8, alex.getHealth());
    }
}

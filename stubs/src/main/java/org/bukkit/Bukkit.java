// Stand-in for Paper's API.
package org.bukkit;

import java.util.*;

import com.destroystokyo.paper.entity.ai.MobGoals;

import org.bukkit.entity.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static final List<World> worlds = new ArrayList<>();
    private static final List<String> commands = new ArrayList<>();
    private static PluginManager pluginManager;
    private static BukkitScheduler scheduler;
    private static MobGoals mobGoals;

    static {
        start();
    }

    public static void start() {
        worlds.clear();
        commands.clear();
        pluginManager = new PluginManager();
        scheduler = new BukkitScheduler();
        mobGoals = new MobGoals();
    }

    public static void tick() {
        scheduler.tick();
        mobGoals.tick();
    }

    public static World createWorld() {
        World world = new World();
        worlds.add(world);
        return world;
    }

    /**
     * Paper's dispatchCommand also takes a sender and runs the command; this stub only prints it
     * and records it for getCommands.
     */
    public static void dispatchCommand(String command) {
        System.out.println("console: " + command);
        commands.add(command);
    }

    public static List<String> getCommands() { return commands; }
    public static PluginManager getPluginManager() { return pluginManager; }
    public static BukkitScheduler getScheduler() { return scheduler; }
    public static MobGoals getMobGoals() { return mobGoals; }

    public static Entity getEntity(UUID uuid) {
        return worlds.stream().flatMap(w -> w.getEntities().stream())
                .filter(e -> e.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public static Player getPlayer(UUID uuid) { return getEntity(uuid) instanceof Player p ? p : null; }
}

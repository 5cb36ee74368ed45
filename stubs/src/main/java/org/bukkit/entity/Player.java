// Stand-in for Paper's API.
package org.bukkit.entity;

import java.util.*;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.bossbar.BossBar;

import org.bukkit.GameMode;

public class Player extends LivingEntity implements Audience {
    private final String name;
    private final List<String> messages = new ArrayList<>();
    private final Set<BossBar> bossBars = new HashSet<>();
    private GameMode gameMode = GameMode.SURVIVAL;

    public Player(String name) {
        this.name = name;
        type = EntityType.PLAYER;
    }

    public String getName() { return name; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }

    /**
     * Always false here, whatever metadata was set.
     */
    public boolean hasMetadata(String key) { return false; }

    /**
     * Also prints to standard output and keeps the text for getMessages.
     */
    public void sendMessage(String message) {
        System.out.println(name + " <- " + message);
        messages.add(message);
    }

    public List<String> getMessages() { return messages; }
    @Override
    public void showBossBar(BossBar bar) { bossBars.add(bar); }
    @Override
    public void hideBossBar(BossBar bar) { bossBars.remove(bar); }
    public Set<BossBar> activeBossBars() { return bossBars; }
}

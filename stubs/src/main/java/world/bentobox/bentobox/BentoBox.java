// Stand-in for BentoBox's API.
package world.bentobox.bentobox;

import org.bukkit.plugin.Plugin;

import world.bentobox.bentobox.managers.*;

public class BentoBox implements Plugin {
    private static BentoBox instance;
    private final IslandsManager islands = new IslandsManager();
    private final PlayersManager players = new PlayersManager();

    /**
     * Each new instance replaces the one getInstance returns.
     */
    public BentoBox() { instance = this; }
    public static BentoBox getInstance() { return instance; }
    public IslandsManager getIslands() { return islands; }
    public PlayersManager getPlayers() { return players; }
}

// Stand-in for BentoBox's API.
package world.bentobox.bentobox.api.addons;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;

import world.bentobox.bentobox.BentoBox;
import world.bentobox.bentobox.managers.*;

public abstract class Addon {
    private File dataFolder;
    private YamlConfiguration config;

    public void onLoad() { }

    public abstract void onEnable();

    public abstract void onDisable();

    public void setDataFolder(File dataFolder) { this.dataFolder = dataFolder; }
    public BentoBox getPlugin() { return BentoBox.getInstance(); }
    public IslandsManager getIslands() { return getPlugin().getIslands(); }
    public PlayersManager getPlayers() { return getPlugin().getPlayers(); }
    /**
     * Prints to standard error instead of a logger.
     */
    public void logWarning(String warning) { System.err.println("[" + getClass().getSimpleName() + "] " + warning); }
    public void registerListener(Listener listener) { Bukkit.getPluginManager().registerEvents(listener, getPlugin()); }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public YamlConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }
}

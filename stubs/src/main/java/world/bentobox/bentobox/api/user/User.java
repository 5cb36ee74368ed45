// Stand-in for BentoBox's API.
package world.bentobox.bentobox.api.user;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class User {
    private static final YamlConfiguration LOCALE = YamlConfiguration.loadConfiguration(new InputStreamReader(
            User.class.getResourceAsStream("/locales/en-US.yml"), StandardCharsets.UTF_8));
    private final Player player;

    private User(Player player) { this.player = player; }
    public static User getInstance(Player player) { return new User(player); }
    public String getName() { return player.getName(); }

    public void sendMessage(String key, String... variables) {
        // Always reads the en-US locale; a missing key is sent as the key itself.
        String text = Objects.requireNonNullElse(LOCALE.getString(key), key);
        for (int i = 0; i + 1 < variables.length; i += 2) {
            text = text.replace(variables[i], variables[i + 1]);
        }
        player.sendMessage(text);
    }

    /**
     * Same as sendMessage here.
     */
    public void notify(String key, String... variables) { sendMessage(key, variables); }
}

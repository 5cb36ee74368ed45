// Stand-in for BentoBox's API.
package world.bentobox.bentobox.util;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;

import world.bentobox.bentobox.api.user.User;

public class Util {
    public static Component parseMiniMessageOrLegacy(String text) {
        if (text.indexOf('&') >= 0) {
            return LegacyComponentSerializer.legacyAmpersand().deserialize(text);
        }
        if (text.indexOf('§') >= 0) {
            return LegacyComponentSerializer.legacySection().deserialize(text);
        }
        return MiniMessage.miniMessage().deserialize(text);
    }

    public static void runCommands(User user, List<String> commands, String commandType) {
        // Every command runs from the console here, with no [SUDO] handling as in BentoBox.
        commands.forEach(c -> Bukkit.dispatchCommand(c.replace("[player]", user.getName())));
    }
}

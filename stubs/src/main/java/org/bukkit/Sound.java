// Stand-in for Paper's API.
package org.bukkit;

public enum Sound {
    EVENT_RAID_HORN, ENTITY_ENDERMAN_TELEPORT, UI_TOAST_CHALLENGE_COMPLETE
}

// Stand-in for Paper's API.
package org.bukkit;

public enum Particle {
    PORTAL, TOTEM_OF_UNDYING, POOF
}

// Stand-in for Paper's API.
package org.bukkit.entity;

public class Giant extends Mob {
}

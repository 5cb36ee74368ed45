// Stand-in for Paper's API.
package org.bukkit.entity;

public class Warden extends Mob {
    public void setAnger(Entity entity, int anger) { }
}

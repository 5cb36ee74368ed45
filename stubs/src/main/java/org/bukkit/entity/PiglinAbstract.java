// Stand-in for Paper's API.
package org.bukkit.entity;

public class PiglinAbstract extends Mob {
    public void setImmuneToZombification(boolean immune) { }
}

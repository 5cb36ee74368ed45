// Stand-in for Paper's API.
package org.bukkit.entity;

public class Hoglin extends Mob {
    public void setImmuneToZombification(boolean immune) { }
}

// Stand-in for Paper's API.
package org.bukkit.entity;

public class Tameable extends Mob {
    private Entity owner;

    public Entity getOwner() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }
}

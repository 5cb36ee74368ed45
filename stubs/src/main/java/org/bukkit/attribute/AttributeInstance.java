// Stand-in for Paper's API.
package org.bukkit.attribute;

public class AttributeInstance {
    private double base;

    public AttributeInstance(Attribute attribute) { base = attribute.base; }
    public void setBaseValue(double base) { this.base = base; }
    /**
     * Returns the base only; Paper also applies modifiers.
     */
    public double getValue() { return base; }
}

// Stand-in for Paper's API.
package com.destroystokyo.paper.entity.ai;

public enum GoalType {
    MOVE, LOOK, TARGET
}

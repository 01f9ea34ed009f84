/*
 * Holds a player level; LevelEvent tells whether a change raised or lowered it.
 */
package com.zeus.analytics.entity;

public class LevelInfo {

    public enum LevelEvent {
        LEVEL_UP, LEVEL_DOWN
    }

    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}

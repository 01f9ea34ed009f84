/*
 * Describes a pack by category and id, with two flags, behavior and require. PackEvent says
 * whether the pack was shown or obtained.
 */
package com.zeus.analytics.entity;

public class PackInfo {

    public enum PackEvent {
        SHOW, GET
    }

    private String packCategory;
    private String packId;
    /**
     * These are plain flags with no logic here; both stay false until set.
     */
    private boolean behavior;
    private boolean require;

    public String getPackCategory() {
        return packCategory;
    }

    public void setPackCategory(String packCategory) {
        this.packCategory = packCategory;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public boolean isBehavior() {
        return behavior;
    }

    public void setBehavior(boolean behavior) {
        this.behavior = behavior;
    }

    public boolean isRequire() {
        return require;
    }

    public void setRequire(boolean require) {
        this.require = require;
    }
}

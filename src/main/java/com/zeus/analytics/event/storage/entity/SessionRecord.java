/*
 * Java form of the single session row: user id, level, VIP, current stage name and id, an event
 * counter and a launch time.
 */
package com.zeus.analytics.event.storage.entity;

/**
 * 用户的会话数据
 */
public class SessionRecord {

    /**
     * Starts as an empty string rather than null for a record never given a user.
     */
    private String userId = "";
    private int level;
    private int vip;
    /**
     * A new record starts at stage name "0" and stage id 0.
     */
    private String stageSegment = "0";
    private int stageId;
    private int eventTimes;
    /**
     * requireRecord sets this to the creation time of a new row.
     */
    private long lastLaunchTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getStageSegment() {
        return stageSegment;
    }

    public void setStageSegment(String stageSegment) {
        this.stageSegment = stageSegment;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getEventTimes() {
        return eventTimes;
    }

    public void setEventTimes(int eventTimes) {
        this.eventTimes = eventTimes;
    }

    public long getLastLaunchTime() {
        return lastLaunchTime;
    }

    public void setLastLaunchTime(long lastLaunchTime) {
        this.lastLaunchTime = lastLaunchTime;
    }
}

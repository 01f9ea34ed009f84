/*
 * One open stage as stored in the stage table: its row id, name, stage id and start time in
 * milliseconds.
 */
package com.zeus.analytics.event.storage.entity;

/**
 * 进行中的关卡
 */
public class StageRecord {

    /**
     * SQLite row id. It is 0 until saveStage or a query sets it, and deleteStage relies on it.
     */
    private long id;
    private String stageSegment;
    private int stageId;
    private long startTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}

/*
 * Runnable that opens a stage. It stores the stage's start time, writes the stage into the session
 * row as the current stage and sends a stage_start event.
 */
package com.zeus.analytics.event;

import com.zeus.analytics.event.dispatch.EventDispatcher;
import com.zeus.analytics.event.storage.entity.SessionRecord;
import com.zeus.analytics.event.storage.entity.StageRecord;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

/**
 * 关卡开始：记录开始时间与当前关卡
 */
class StageStartTask implements Runnable {

    final EventTracker owner;

    final String stageName;

    final int stageId;

    StageStartTask(EventTracker tracker, String stageName, int stageId) {
        this.owner = tracker;
        this.stageName = stageName;
        this.stageId = stageId;
    }

    @Override
    public void run() {
        // Without storage nothing is recorded or sent.
        if (owner.sessionStore == null)
            return;
        StageRecord stageRecord = new StageRecord();
        stageRecord.setStageSegment(stageName);
        stageRecord.setStageId(stageId);
        stageRecord.setStartTime(System.currentTimeMillis());
        // saveStage first deletes any open row for the same name and id, so restarting a stage
        // resets its start time.
        owner.sessionStore.saveStage(stageRecord);
        SessionRecord record = owner.sessionStore.requireRecord();
        // The session row now names this as the current stage.
        record.setStageSegment(stageName);
        record.setStageId(stageId);
        owner.sessionStore.update(record);
        // Start events carry 0 duration and 0 extra.
        Map<String, String> stageParams = owner.buildStageParams("stage_start", stageName, stageId, 0, 0);
        EventDispatcher.getInstance().event(stageParams);
        LogUtils.d(EventTracker.logTag, "[Stage Event] " + "stage_start");
    }
}

/*
 * Closes a stage begun earlier. It looks up the stored stage record by name and id and reports a
 * stage_exit event with the elapsed time. It then deletes the record, so a repeated exit for the
 * same stage finds nothing and only logs a warning.
 */
package com.zeus.analytics.event;

import com.zeus.analytics.event.dispatch.EventDispatcher;
import com.zeus.analytics.event.storage.entity.StageRecord;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

/**
 * 关卡退出
 */
class StageExitTask implements Runnable {

    final EventTracker owner;

    final String stageName;

    final int stageId;

    final int extra;

    StageExitTask(EventTracker tracker, String stageName, int stageId, int extra) {
        this.owner = tracker;
        this.stageName = stageName;
        this.stageId = stageId;
        this.extra = extra;
    }

    @Override
    public void run() {
        if (owner.sessionStore == null)
            return;
        StageRecord stageRecord = owner.sessionStore.findStage(stageName, stageId);
        if (stageRecord != null) {
            // Elapsed time is measured against System.currentTimeMillis. For example, a start time
            // of 10000 and an exit at 25000 give 15000.
            long stageDuration = System.currentTimeMillis() - stageRecord.getStartTime();
            Map<String, String> stageParams = owner.buildStageParams("stage_exit", stageName, stageId, stageDuration, extra);
            EventDispatcher.getInstance().event(stageParams);
            LogUtils.d(EventTracker.logTag, "[Stage Event] " + "stage_exit");
            owner.sessionStore.deleteStage(stageRecord);
        } else {
            LogUtils.w(EventTracker.logTag, "[invalid stage exit even，please call the stage start event] ");
        }
    }
}

/*
 * Runnable that sends a stage_unlock event and logs it. It reads no stored stage, so it runs the
 * same with or without storage.
 */
package com.zeus.analytics.event;

import com.zeus.analytics.event.dispatch.EventDispatcher;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

/**
 * 关卡解锁
 */
class StageUnlockTask implements Runnable {

    final EventTracker owner;

    final String stageName;

    final int stageId;

    StageUnlockTask(EventTracker tracker, String stageName, int stageId) {
        this.owner = tracker;
        this.stageName = stageName;
        this.stageId = stageId;
    }

    @Override
    public void run() {
        // Duration and extra are both passed as 0, as for stage_start.
        Map<String, String> stageParams = owner.buildStageParams("stage_unlock", stageName, stageId, 0, 0);
        EventDispatcher.getInstance().event(stageParams);
        LogUtils.d(EventTracker.logTag, "[Stage Event] " + "stage_unlock");
    }
}

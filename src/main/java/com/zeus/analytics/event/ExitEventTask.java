/*
 * Runnable that sends a single play event tagged exit and logs it.
 */
package com.zeus.analytics.event;

import com.zeus.analytics.event.dispatch.EventDispatcher;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

/**
 * 退出游戏
 */
class ExitEventTask implements Runnable {

    final EventTracker owner;

    ExitEventTask(EventTracker tracker) {
        this.owner = tracker;
    }

    @Override
    public void run() {
        // Exit has no launch type, is never an upgrade, and carries a count of 0, unlike launch.
        Map<String, String> params = owner.buildPlayParams("exit", null, false, 0);
        EventDispatcher.getInstance().event(params);
        LogUtils.d(EventTracker.logTag, "[Exit Event] ");
    }
}

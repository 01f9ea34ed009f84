/*
 * Runnable for a launch. It makes sure a session row exists, counts the launch, detects a version
 * change, sends a launch play event and marks the tracker started.
 */
package com.zeus.analytics.event;

import android.text.TextUtils;

import com.zeus.analytics.api.LaunchType;
import com.zeus.analytics.event.dispatch.EventDispatcher;
import com.zeus.core.ZeusSDK;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

/**
 * 启动
 */
class LaunchEventTask implements Runnable {

    final EventTracker owner;

    final LaunchType launchType;

    LaunchEventTask(EventTracker tracker, LaunchType launchType) {
        this.owner = tracker;
        this.launchType = launchType;
    }

    @Override
    public void run() {
        // requireRecord inserts the session row, stamped with the current time, when none exists
        // yet.
        if (owner.sessionStore != null) {
            owner.sessionStore.requireRecord();
        }
        ZeusCache cache = ZeusCache.getInstance();
        // The count grows by one per launch. For example, stored 4 becomes 5 and is saved before
        // the event is built.
        long launchTimes = cache.getLong("analytics_launch_times") + 1;
        cache.saveLong("analytics_launch_times", launchTimes);
        String version = ZeusSDK.getInstance().getAppVersionName();
        String lastVersion = cache.getString("analytics_app_version");
        // Counts as an upgrade only when an earlier version was stored and differs. A first launch
        // with nothing stored is not an upgrade.
        boolean isUpgrade = !TextUtils.isEmpty(lastVersion) && !lastVersion.equals(version);
        cache.saveString("analytics_app_version", version);
        Map<String, String> params = owner.buildPlayParams("launch", launchType.getValue(), isUpgrade, (int) launchTimes);
        EventDispatcher.getInstance().event(params);
        owner.started = true;
        LogUtils.d(EventTracker.logTag, "[Launch Event] " + launchType);
    }
}

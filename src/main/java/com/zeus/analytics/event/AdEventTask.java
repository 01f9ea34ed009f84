/*
 * Runnable that turns one AdEvent into upload parameters through the tracker, sends them as a
 * single event and logs the ad event.
 */
package com.zeus.analytics.event;

import com.zeus.analytics.entity.AdEvent;
import com.zeus.analytics.event.dispatch.EventDispatcher;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

/**
 * 广告事件
 */
class AdEventTask implements Runnable {

    /**
     * Tracker whose buildAdParams shapes the event map.
     */
    final EventTracker owner;

    final AdEvent adEvent;

    AdEventTask(EventTracker tracker, AdEvent adEvent) {
        this.owner = tracker;
        this.adEvent = adEvent;
    }

    @Override
    public void run() {
        Map<String, String> params = owner.buildAdParams(adEvent);
        EventDispatcher.getInstance().event(params);
        LogUtils.d(EventTracker.logTag, "[Ad Event] " + adEvent);
    }
}

/*
 * Runnable that stores the new VIP level in the session row when storage is present, then sends a
 * vip_up or vip_down user event.
 */
package com.zeus.analytics.event;

import com.zeus.analytics.entity.VipInfo;
import com.zeus.analytics.event.dispatch.EventDispatcher;
import com.zeus.analytics.event.storage.entity.SessionRecord;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

/**
 * VIP等级变化：记录VIP等级，之后的事件都带上它
 */
class VipEventTask implements Runnable {

    final EventTracker owner;

    final int vip;

    final VipInfo.VipEvent vipEvent;

    /**
     * Takes the level before the event, the reverse of LevelEventTask's argument order.
     */
    VipEventTask(EventTracker tracker, int vip, VipInfo.VipEvent vipEvent) {
        this.owner = tracker;
        this.vip = vip;
        this.vipEvent = vipEvent;
    }

    @Override
    public void run() {
        // The event is sent even without storage; only the stored level is skipped.
        if (owner.sessionStore != null) {
            SessionRecord record = owner.sessionStore.requireRecord();
            record.setVip(vip);
            owner.sessionStore.update(record);
        }
        // Anything but VIP_UP, null included, gives vip_down.
        String eventTag = vipEvent == VipInfo.VipEvent.VIP_UP ? "vip_up" : "vip_down";
        Map<String, String> params = owner.buildUserParams(eventTag);
        EventDispatcher.getInstance().event(params);
        LogUtils.d(EventTracker.logTag, "[Vip Event] " + eventTag + " " + vip);
    }
}

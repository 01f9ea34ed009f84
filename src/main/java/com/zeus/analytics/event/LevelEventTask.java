/*
 * Runnable that stores the new level in the session row when storage is present, then sends a
 * level_up or level_down user event.
 */
package com.zeus.analytics.event;

import com.zeus.analytics.entity.LevelInfo;
import com.zeus.analytics.event.dispatch.EventDispatcher;
import com.zeus.analytics.event.storage.entity.SessionRecord;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

/**
 * 等级变化：记录等级，之后的事件都带上它
 */
class LevelEventTask implements Runnable {

    final EventTracker owner;

    final LevelInfo.LevelEvent levelEvent;

    final int level;

    LevelEventTask(EventTracker tracker, LevelInfo.LevelEvent levelEvent, int level) {
        this.owner = tracker;
        this.levelEvent = levelEvent;
        this.level = level;
    }

    @Override
    public void run() {
        // Without a store the level is not kept, but the event is still sent.
        if (owner.sessionStore != null) {
            SessionRecord record = owner.sessionStore.requireRecord();
            record.setLevel(level);
            // update rewrites the single session row with id 1.
            owner.sessionStore.update(record);
        }
        // Any value other than LEVEL_UP, null included, maps to level_down.
        String eventTag = levelEvent == LevelInfo.LevelEvent.LEVEL_UP ? "level_up" : "level_down";
        Map<String, String> params = owner.buildUserParams(eventTag);
        EventDispatcher.getInstance().event(params);
        LogUtils.d(EventTracker.logTag, "[Level Event] " + eventTag + " " + level);
    }
}

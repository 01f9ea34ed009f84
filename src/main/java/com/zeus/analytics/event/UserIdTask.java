/*
 * Runnable that writes the user id into the session row, creating the row first if needed. It
 * sends no event, and does nothing without storage.
 */
package com.zeus.analytics.event;

import com.zeus.analytics.event.storage.entity.SessionRecord;

/**
 * 记录登录用户id，之后的事件都带上它
 */
class UserIdTask implements Runnable {

    final EventTracker owner;

    final String userId;

    UserIdTask(EventTracker tracker, String userId) {
        this.owner = tracker;
        this.userId = userId;
    }

    @Override
    public void run() {
        if (owner.sessionStore == null)
            return;
        SessionRecord record = owner.sessionStore.requireRecord();
        record.setUserId(userId);
        owner.sessionStore.update(record);
    }
}

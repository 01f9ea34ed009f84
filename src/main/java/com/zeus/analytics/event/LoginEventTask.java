/*
 * Runnable that sends a user event tagged with the given login-step string, then logs the login
 * info.
 */
package com.zeus.analytics.event;

import com.zeus.analytics.entity.LoginEventInfo;
import com.zeus.analytics.event.dispatch.EventDispatcher;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

/**
 * 登录流程
 */
class LoginEventTask implements Runnable {

    final EventTracker owner;

    final String loginEvent;

    final LoginEventInfo loginEventInfo;

    LoginEventTask(EventTracker tracker, String loginEvent, LoginEventInfo loginEventInfo) {
        this.owner = tracker;
        this.loginEvent = loginEvent;
        this.loginEventInfo = loginEventInfo;
    }

    @Override
    public void run() {
        // Only the tag string goes into the params; loginEventInfo is used only for the log line.
        Map<String, String> params = owner.buildUserParams(loginEvent);
        EventDispatcher.getInstance().event(params);
        LogUtils.d(EventTracker.logTag, "[Login Event] " + loginEventInfo);
    }
}

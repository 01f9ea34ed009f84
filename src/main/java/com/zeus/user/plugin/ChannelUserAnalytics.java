/*
 * Forwards login events to the shared EventTracker, one call at a time under the class lock.
 */
package com.zeus.user.plugin;

import com.zeus.analytics.event.EventTracker;
import com.zeus.analytics.entity.LoginEventInfo;

public final class ChannelUserAnalytics {

    /**
     * 登录事件统计
     */
    public static synchronized void analytics(LoginEventInfo loginEventInfo) {

        EventTracker.getInstance().trackLogin(loginEventInfo);

    }
}

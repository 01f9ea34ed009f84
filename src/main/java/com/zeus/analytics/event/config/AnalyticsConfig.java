/*
 * Builds the shared analytics parameters from the upload_event URL and the SDK app key.
 */
package com.zeus.analytics.event.config;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.analytics.entity.AnalyticsParams;
import com.zeus.core.ZeusSDK;
import com.zeus.core.proxy.RequestProxy;

/**
 * 统计配置：上报地址与appKey来自SDK配置
 */
public class AnalyticsConfig {

    /**
     * Static, so the last init wins; null means analytics is not configured.
     */
    private static AnalyticsParams params;

    public static void init(Context context) {
        String uploadUrl = RequestProxy.getUrlByKey("upload_event");
        String appKey = ZeusSDK.getInstance().getAppKey();
        if (TextUtils.isEmpty(uploadUrl) || TextUtils.isEmpty(appKey)) {
            // Clears any earlier params, so a re-init that finds an empty value does not keep the
            // old ones.
            params = null;
            return;
        }
        params = new AnalyticsParams();
        params.setUploadUrl(uploadUrl);
        params.setAppKey(appKey);
    }

    public static AnalyticsParams getParams() {
        return params;
    }
}

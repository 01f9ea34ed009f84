/*
 * Singleton that posts analytics events as JSON. Every entry point wraps its maps into a list, and
 * upload sends that list with the app key to the configured URL. Until init supplies params, or
 * after destroy, events are dropped with a warning.
 */
package com.zeus.analytics.event.dispatch;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.analytics.entity.AnalyticsParams;
import com.zeus.core.callback.Callback;
import com.zeus.core.internal.http.HttpClient;
import com.zeus.core.utils.LogUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 上报统计事件
 */
public class EventDispatcher {

    private static final String TAG = "com.zeus.analytics.event.dispatch.EventDispatcher";
    private static final EventDispatcher instance = new EventDispatcher();

    private AnalyticsParams params;

    public static EventDispatcher getInstance() {
        return instance;
    }

    /**
     * params may be null, which makes later uploads drop events. The context is not stored.
     */
    public void init(Context context, AnalyticsParams params) {
        this.params = params;
    }

    public void event(Map<String, String> event) {
        event(Collections.singletonList(event));
    }

    public void event(List<Map<String, String>> events) {
        upload(events);
    }

    /**
     * Sends exactly as event does with one map.
     */
    public void aiEvent(Map<String, String> event) {
        upload(Collections.singletonList(event));
    }

    public void destroy() {
        params = null;
    }

    private void upload(List<Map<String, String>> events) {
        if (params == null) {
            LogUtils.w(TAG, "[event dropped] analytics is not initialized.");
            return;
        }
        JSONObject body = new JSONObject();
        body.put("appKey", params.getAppKey());
        // Each map becomes one element of the events array, giving a body shaped like {appKey,
        // events:[{...}]}.
        body.put("events", new JSONArray(Collections.<Object>unmodifiableList(events)));
        // The outcome is only logged; failed events are neither retried nor kept.
        HttpClient.post(params.getUploadUrl(), body.toJSONString(), new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "[upload event success] ");
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.w(TAG, "[upload event failed] " + code + "," + msg);
            }
        });
    }
}

/*
 * Sends the app name, package name and channel as one JSON POST to the "report_app_info" entry and
 * only logs the outcome. Nothing is retried or returned to the caller.
 */
package com.zeus.core.internal.report;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.Callback;
import com.zeus.core.internal.http.HttpClient;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.core.utils.LogUtils;

/**
 * 上报应用信息
 */
public class AppInfoReporter {

    private static final String TAG = "com.zeus.core.internal.report.AppInfoReporter";

    public static void report(String appName, String packageName, String channelName) {
        String url = RequestProxy.getUrlByKey("report_app_info");
        // Without a configured entry, no request is made and nothing is logged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        JSONObject info = new JSONObject();
        // Body example: {"appName":"A","packageName":"p","channel":"c"}.
        info.put("appName", appName);
        info.put("packageName", packageName);
        info.put("channel", channelName);
        HttpClient.post(url, info.toJSONString(), new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "[report app info success] " + result);
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.w(TAG, "[report app info failed] " + code + "," + msg);
            }
        });
    }
}

/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * the members the reward video screen and the download receiver call, doing the work with plain Android and HTTP.
 */
package com.prirara.sdk.core.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirara.sdk.core.data.model.AppInfo;
import com.zeus.core.ZeusSDK;

import java.util.Map;

/** The apps the SDK downloaded, by package, kept in the app's preferences. */
public class AppInfoManager {

    /** How long a downloaded app waits to be installed. */
    static final long KEEP_MILLIS = 7 * 24 * 3600 * 1000L;

    private static SharedPreferences preferences() {
        return ZeusSDK.getInstance().getContext().getSharedPreferences("magic_app_info", Context.MODE_PRIVATE);
    }

    public static void saveAppInfo(AppInfo appInfo) {
        preferences().edit().putString(appInfo.getPackageName(), appInfo.toJson()).apply();
    }

    public static AppInfo getAppInfo(String packageName) {
        String json = preferences().getString(packageName, null);
        return json == null ? null : AppInfo.fromJson(json);
    }

    /** Drops the apps downloaded longer ago than KEEP_MILLIS. */
    public static void cleanUp() {
        SharedPreferences.Editor editor = preferences().edit();
        for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
            if (System.currentTimeMillis() - AppInfo.fromJson(String.valueOf(entry.getValue())).getDownloadTime() > KEEP_MILLIS) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }
}

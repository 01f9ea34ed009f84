/*
 * Writes debug and error messages to logcat under the fixed tag "ZeusCPDebug", apart from the
 * class-named tags that LogUtils callers use.
 */
package com.zeus.core.utils;

import android.util.Log;

/**
 * 给游戏开发者(CP)看的调试日志
 */
public class CPDebugLogUtils {

    private static final String TAG = "ZeusCPDebug";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

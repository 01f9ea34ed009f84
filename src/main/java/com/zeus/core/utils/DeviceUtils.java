/*
 * Thin reads of device identity: the Android id from secure settings, turned into "" when absent,
 * plus the manufacturer, model and OS release from Build.
 */
package com.zeus.core.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtils {

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Returning "" instead of null lets callers use a single emptiness check, as DeviceUtils2
        // does.
        return androidId == null ? "" : androidId;
    }

    public static String getManufacture() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
}

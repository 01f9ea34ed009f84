/*
 * Supplies a device id, preferring the Android id and otherwise a random UUID kept in ZeusCache.
 */
package com.zeus.core.internal.device;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.DeviceUtils;

import java.util.UUID;

public class DeviceUtils2 {

    /**
     * @return 设备id：Android id，没有时生成一个并缓存
     */
    public static String getDeviceId(Context context) {
        String deviceId = DeviceUtils.getAndroidId(context);
        // getAndroidId turns null into "", so this one check covers both cases. The UUID is
        // created once and then reused from the cache.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ZeusCache.getInstance().getString("core_device_id");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                ZeusCache.getInstance().saveString("core_device_id", deviceId);
            }
        }
        return deviceId;
    }
}

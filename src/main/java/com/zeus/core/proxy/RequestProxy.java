/*
 * Builds an HTTPS URL by putting the configured host in front of the path stored under a key. A
 * missing or empty path yields null instead of a URL.
 */
package com.zeus.core.proxy;

import android.text.TextUtils;

import com.zeus.sdk.config.SdkConfig;

/**
 * 服务器地址：SdkConfig的host加上zeus_entry中的路径
 */
public class RequestProxy {

    public static String getUrlByKey(String key) {
        String path = SdkConfig.getEntry(key);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return "https://" + SdkConfig.getHost() + path;
    }
}

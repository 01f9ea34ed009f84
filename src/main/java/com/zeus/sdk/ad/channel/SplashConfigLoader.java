/*
 * Background task, started by SplashChannelConfig.requestChannelConfig, that loads the splash
 * channel asset into the shared static list only when the cached "ads_has_ad_config" flag is
 * false; otherwise the list stays as it was.
 */
package com.zeus.sdk.ad.channel;

import com.zeus.core.ZeusSDK;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.LogUtils;

final class SplashConfigLoader implements Runnable {
    SplashConfigLoader() {
    }

    @Override
    public void run() {
        boolean hasConfig = ZeusCache.getInstance().getBoolean("ads_has_ad_config");
        if (!hasConfig) {
            SplashChannelConfig.splashChannelConfig = SplashChannelConfig.loadChannelConfig(ZeusSDK.getInstance().getContext(), "ares_channel_config.properties");
            LogUtils.d(SplashChannelConfig.TAG, "[load splash ad config success] " + SplashChannelConfig.splashChannelConfig);
        }
    }
}

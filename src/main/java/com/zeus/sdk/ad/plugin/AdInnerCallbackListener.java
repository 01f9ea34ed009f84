/*
 * Registered with ChannelCallbackHelper, which calls it for every plugin callback; hermesAd is
 * true exactly when adChannel is HERMES_AD.
 */
package com.zeus.sdk.ad.plugin;

import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;

/**
 * 广告分发内部的回调：用于失败时轮询下一个渠道
 */
public interface AdInnerCallbackListener {

    void onInnerAdCallback(AdChannel adChannel, AdType adType, AdCallbackType adCallbackType, String errorMsg, boolean hermesAd);
}

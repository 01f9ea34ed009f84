/*
 * Runs the same error-fallback chain for NATIVE ads on a NativeAdManager. An ERROR_AD while
 * adShowing is true takes the next cached request from pollCache, skipping a HERMES_AD request
 * unless the selector is replaceable. It then shows that channel's plugin with the manager's
 * stored size, container and listener. SHOW_AD lowers adShowing and empties the cache.
 */
package com.zeus.sdk.ad.channel.dispatch;

import android.app.Activity;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.analytics.event.EventTracker;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.channel.AdChannelSelector;
import com.zeus.sdk.ad.plugin.AdInnerCallbackListener;
import com.zeus.sdk.ad.plugin.IAd;
import com.zeus.sdk.ad.plugin.request.NativeAdRequest;

class NativeAdCallbackListener implements AdInnerCallbackListener {

    /**
     * Manager whose fields this listener reads and writes: adShowing, channelAds, currentAd, the
     * native size, currentContainer and currentListener.
     */
    final NativeAdManager nativeManager;

    NativeAdCallbackListener(NativeAdManager nativeManager) {
        this.nativeManager = nativeManager;
    }

    @Override
    public void onInnerAdCallback(AdChannel adChannel, AdType adType, AdCallbackType adCallbackType, String errorMsg, boolean hermesAd) {
        // Only NATIVE callbacks are handled; every other type is ignored.
        if (adType == AdType.NATIVE) {
            // No fallback starts unless the manager marks a show as in progress.
            if (adCallbackType == AdCallbackType.ERROR_AD && nativeManager.adShowing) {
                // 请求ad失败
                NativeAdRequest adRequest = nativeManager.pollCache();
                if (adRequest != null) {
                    if (adRequest.getChannel() == AdChannel.HERMES_AD) {
                        boolean switchDefaultChannel = AdChannelSelector.isReplaceable();
                        LogUtils.d(NativeAdManager.TAG, "[request " + adChannel + " channel " + adType +
                                " ad failed,replaceable switch] " + switchDefaultChannel);
                        CPDebugLogUtils.d("[request " + adChannel + " channel " + adType +
                                " ad failed,replaceable switch] " + switchDefaultChannel);
                        // The empty branch keeps the HERMES_AD request for display when
                        // replacement is allowed.
                        if (switchDefaultChannel) {
                            // 可以切换默认源
                        } else {
                            // 不可以切换默认源，继续轮询缓存
                            adRequest = nativeManager.pollCache();
                        }
                    }
                    if (adRequest != null) {
                        // 获取下一个缓存的渠道ad是否有效
                        IAd adPlugin = nativeManager.channelAds.get(adRequest.getChannel());
                        if (adPlugin != null) {
                            Activity activity = AresAdSdk.getInstance().getActivity();
                            if (activity != null) {
                                // currentAd switches before the show so later calls on the manager
                                // reach the fallback plugin, while adShowing stays true for
                                // further errors.
                                nativeManager.currentAd = adPlugin;
                                // Applies the manager's stored width and height before showing, so
                                // the fallback uses the same size as the original request.
                                nativeManager.currentAd.setNativeAdSize(nativeManager.nativeAdWidth, nativeManager.nativeAdHeight);
                                LogUtils.d(NativeAdManager.TAG, "[use next " + adRequest.getChannel() + " channel to request native ad] " + adRequest.getPos());
                                CPDebugLogUtils.d("[use next " + adRequest.getChannel() + " channel to request native ad] " + adRequest.getPos());
                                // Reuses the original container and listener, while the position
                                // and destroy-on-dismiss flag come from the polled request.
                                nativeManager.currentAd.showNativeAd(AresAdSdk.getInstance().getActivity(), nativeManager.currentContainer,
                                        adRequest.getPos(), adRequest.isDestroyOnDismissed(), nativeManager.currentListener);

                                // Tracks whether the fallback went to the HERMES_AD plugin or to a
                                // channel plugin.
                                if (adPlugin.getAdChannel() == AdChannel.HERMES_AD) {
                                    EventTracker.getInstance().trackCustom("no_channel_call_hermes_ad");
                                } else {
                                    EventTracker.getInstance().trackCustom("no_hermes_call_channel_ad");
                                }
                            }
                        }
                    }
                }

            } else if (adCallbackType == AdCallbackType.SHOW_AD) {
                // 广告已展示，切换可以展示状态
                nativeManager.adShowing = false;
                // 缓存置空
                nativeManager.clearCache();
            }
        }
    }
}

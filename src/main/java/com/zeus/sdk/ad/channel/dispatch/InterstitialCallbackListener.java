/*
 * Turns inner ad callbacks for the three interstitial types into fallback and cleanup for an
 * InterstitialAdManager. On ERROR_AD while a show is in flight, it takes the next pending request
 * and shows it through that channel's plugin. On SHOW_AD it ends the in-flight state and drops the
 * remaining requests. It shares state with the manager directly through interstitialShowing,
 * channelAds and currentAd, and through the pending queue via poll and clear.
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
import com.zeus.sdk.ad.plugin.request.InterstitialAdRequest;

class InterstitialCallbackListener implements AdInnerCallbackListener {

    /**
     * Manager whose package-visible fields this listener reads and writes.
     */
    final InterstitialAdManager manager;

    InterstitialCallbackListener(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInnerAdCallback(AdChannel adChannel, AdType adType, AdCallbackType adCallbackType, String errorMsg, boolean hermesAd) {
        // Callbacks for any other ad type are ignored.
        if (adType == AdType.INTERSTITIAL || adType == AdType.NATIVE_INTERSTITIAL
                || adType == AdType.INTERSTITIAL_VIDEO) {
            // Errors arriving while interstitialShowing is false start no fallback; load resets it
            // and each show sets it.
            if (adCallbackType == AdCallbackType.ERROR_AD && manager.interstitialShowing) {
                // 请求ad失败
                InterstitialAdRequest adRequest = manager.pollPendingRequest();
                if (adRequest != null) {
                    if (adRequest.getChannel() == AdChannel.HERMES_AD) {
                        boolean switchDefaultChannel = AdChannelSelector.isReplaceable();
                        LogUtils.d(InterstitialAdManager.LOG_TAG, "[request " + adChannel + " channel " + adType +
                                " ad failed,replaceable switch] " + switchDefaultChannel);
                        CPDebugLogUtils.d("[request " + adChannel + " channel " + adType +
                                " ad failed,replaceable switch] " + switchDefaultChannel);
                        // The empty branch keeps the HERMES_AD request so it is shown when
                        // replacement is allowed.
                        if (switchDefaultChannel) {
                            // 可以切换默认源
                        } else {
                            // 不可以切换默认源，继续轮询缓存
                            adRequest = manager.pollPendingRequest();
                        }
                    }
                    if (adRequest != null) {
                        // 获取下一个缓存的渠道ad是否有效
                        IAd adPlugin = manager.channelAds.get(adRequest.getChannel());
                        if (adPlugin != null) {
                            Activity activity = AresAdSdk.getInstance().getActivity();
                            if (activity != null) {
                                // currentAd is replaced before showing so close and touch reach
                                // the fallback plugin. interstitialShowing stays true, so another
                                // error continues down the queue.
                                manager.currentAd = adPlugin;
                                LogUtils.d(InterstitialAdManager.LOG_TAG, "[use next " + adRequest.getChannel() + " channel to request interstitial ad] " + adRequest.getAdId());
                                CPDebugLogUtils.d("[use next " + adRequest.getChannel() + " channel to request interstitial ad] " + adRequest.getAdId());
                                // Always shows a plain interstitial, whatever type failed, reusing
                                // the request's ad id and Hermes flag.
                                manager.currentAd.showInterstitialAd(AresAdSdk.getInstance().getActivity(), adRequest.getAdId(), adRequest.isHermesAd());

                                // Tracks which side served the fallback, either the HERMES_AD
                                // plugin or a channel plugin.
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
                // 插屏已展示，切换可以展示状态
                manager.interstitialShowing = false;
                // 缓存置空
                manager.clearPendingRequests();
            }
        }
    }
}

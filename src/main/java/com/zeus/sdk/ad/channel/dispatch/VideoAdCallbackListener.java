/*
 * Reacts to video ad callbacks for a VideoAdManager by reading and writing its package-level
 * state. If a video ad errors while the manager is requesting, the next queued backup request is
 * polled and its plugin is shown on the SDK's current activity. A HERMES_AD backup is skipped in
 * favour of the following one when replacement is not allowed. A SHOW_AD callback ends the request
 * and resets the manager. Callbacks for other ad types are ignored.
 */
package com.zeus.sdk.ad.channel.dispatch;

import android.app.Activity;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.channel.AdChannelSelector;
import com.zeus.sdk.ad.plugin.AdInnerCallbackListener;
import com.zeus.sdk.ad.plugin.IAd;
import com.zeus.sdk.ad.plugin.request.VideoAdRequest;

class VideoAdCallbackListener implements AdInnerCallbackListener {

    final VideoAdManager manager;

    VideoAdCallbackListener(VideoAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInnerAdCallback(AdChannel channel,
                                  AdType adType,
                                  AdCallbackType callbackType,
                                  String message, boolean destroy) {
        if (adType != AdType.VIDEO) {
            return;
        }
        // An error is only acted on while a request is in progress; otherwise it falls to the else
        // branch and is ignored there.
        if (callbackType == AdCallbackType.ERROR_AD && manager.requesting) {
            // 失败后取队列中的下一个备用请求
            VideoAdRequest cacheRequest = manager.pollRequest();
            if (cacheRequest != null) {
                // 当前失败的是 Hermes 广告
                if (cacheRequest.getChannel() == AdChannel.HERMES_AD) {
                    boolean replaceable = AdChannelSelector.isReplaceable();
                    LogUtils.d(VideoAdManager.TAG, "[request " + channel + " channel " + adType + " ad failed,replaceable switch] " + replaceable);
                    CPDebugLogUtils.d("[request " + channel + " channel " + adType + " ad failed,replaceable switch] " + replaceable);
                    // When HERMES_AD may not replace the failed ad, that backup is dropped and the
                    // next request is used, which may be null.
                    if (!replaceable) {
                        cacheRequest = manager.pollRequest();
                    }
                }
                if (cacheRequest != null) {
                    IAd ad = manager.channelAds.get(cacheRequest.getChannel());
                    Activity activity = AresAdSdk.getInstance().getActivity();
                    // If the plugin or the activity is missing, the polled request is consumed and
                    // no further backup is tried in this callback.
                    if (ad != null && activity != null) {
                        // The backup becomes currentAd, so later callbacks and closes apply to it.
                        manager.currentAd = ad;
                        LogUtils.d(VideoAdManager.TAG, "[use next " + cacheRequest.getChannel() + " channel to request video ad] " + cacheRequest.getPos());
                        CPDebugLogUtils.d("[use next " + cacheRequest.getChannel() + " channel to request video ad] " + cacheRequest.getPos());
                        manager.currentAd.showVideoAd(AresAdSdk.getInstance().getActivity(),
                                manager.getVideoShowParam(AresAdSdk.getInstance().getActivity()),
                                cacheRequest.getPos(), cacheRequest.isDestroyOnDismissed());
                        // Records whether the fallback went to HERMES_AD or to another channel.
                        if (ad.getAdChannel() == AdChannel.HERMES_AD) {
                            AresAnalyticsAgent.onEvent("no_channel_call_hermes_ad");
                        } else {
                            AresAnalyticsAgent.onEvent("no_hermes_call_channel_ad");
                        }
                    }
                }
            }
        } else {
            // Only SHOW_AD ends the request. Every other non-error type, and any error received
            // while not requesting, has no effect.
            if (callbackType == AdCallbackType.SHOW_AD) {
                manager.requesting = false;
                manager.reset();
            }
        }
    }
}

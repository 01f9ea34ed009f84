/*
 * Collects ad callbacks as text lines that tests wait on with saw. It serves both as the inner
 * plugin-callback listener, registered with the shared callback helper when built, and as the
 * splash, native and icon listener handed to the ad managers, so one list interleaves both sides
 * in arrival order. Plugin events are written as channel:type:callback, e.g.
 * HERMES_AD:INTERSTITIAL:SHOW_AD.
 */
package com.zeus.sdk.ad;

import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.module.NativeAdData;
import com.zeus.sdk.ad.module.NativeIconAdData;
import com.zeus.sdk.ad.plugin.AdInnerCallbackListener;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test support: records the plugin callbacks and what the game's listeners are told, as "what:detail" lines. */
class AdRecorder implements AdInnerCallbackListener, ISplashAdListener, INativeAdListener, INativeIconAdListener {

    /**
     * Copy-on-write, because callbacks can add lines on other threads while the test thread polls
     * contains.
     */
    final List<String> seen = new CopyOnWriteArrayList<>();
    /**
     * Kept from the latest native show so the test can read its content.
     */
    NativeAdData nativeAdData;

    AdRecorder() {
        ChannelCallbackHelper.getInstance().setAdInnerCallbackListener(this);
    }

    boolean saw(String line) {
        return seen.contains(line);
    }

    @Override
    public void onInnerAdCallback(AdChannel adChannel, AdType adType, AdCallbackType adCallbackType, String errorMsg, boolean hermesAd) {
        seen.add(adChannel + ":" + adType + ":" + adCallbackType);
    }

    @Override
    public void onAdShow(AdChannel adChannel) {
        seen.add("splash show:" + adChannel);
    }

    @Override
    public void onAdFailed(String msg) {
        // The message is dropped; only the fact of failure is recorded.
        seen.add("splash failed");
    }

    @Override
    public void onAdClick() {
        seen.add("splash click");
    }

    @Override
    public void onAdClose() {
        seen.add("splash close");
    }

    @Override
    public void onAdShow(NativeAdData nativeAdData) {
        this.nativeAdData = nativeAdData;
        seen.add("native show");
    }

    @Override
    public void onAdShow(NativeIconAdData nativeIconAdData) {
        seen.add("icon show:" + nativeIconAdData.getAdTitle());
    }

    @Override
    public void onAdError(int code, String msg) {
        // Only the code is recorded, so tests match lines such as error:1505.
        seen.add("error:" + code);
    }
}

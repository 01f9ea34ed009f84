/*
 * Contract that every ad platform plugin implements. AresAdSdk creates a plugin, calls init once
 * and stores it in a map keyed by channel. Callers then use isSupport, the has methods and the
 * show methods for splash, banner, interstitial, native, native icon and exit ads. IAdAdapter
 * supplies defaults for the optional members.
 */
package com.zeus.sdk.ad.plugin;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IExitAdListener;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.base.ISplashAdListener;

/**
 * 广告插件
 */
public interface IAd {

    /**
     * AresAdSdk calls this once on a new plugin, before storing it in the channel map.
     */
    void init();

    AdChannel getAdChannel();

    boolean isSupport(AdType adType);

    void showSplashAd(Activity activity, Class<Activity> targetActivity, ViewGroup container, int defaultSplashId,
                      String eventType, ISplashAdListener listener);

    /**
     * IAdAdapter's default delegates to showSplashAd with the same arguments.
     */
    void showNativeSplashAd(Activity activity, Class<Activity> targetActivity, ViewGroup container, int defaultSplashId,
                            String eventType, ISplashAdListener listener);

    void showBannerAd(Activity activity, ViewGroup container, String eventType, boolean isReward);

    boolean hasInterstitialAd(Activity activity, String eventType);

    void showInterstitialAd(Activity activity, String eventType, boolean isReward);

    /**
     * IAdAdapter's default shows an ordinary interstitial through showInterstitialAd instead.
     */
    void showInterstitialVideoAd(Activity activity, String eventType, boolean isReward);

    void setNativeAdSize(int width, int height);

    boolean hasNativeAd(Activity activity, String eventType);

    void showNativeAd(Activity activity, ViewGroup container, String eventType, boolean isReward, INativeAdListener listener);

    void onNativeAdShow(View view);

    void onNativeAdClick(View view);

    void hideNativeAd();

    void showNativeIconAd(Activity activity, ViewGroup container, String eventType, boolean isReward, INativeIconAdListener listener);

    void hideNativeIconAd();

    void showExitAd(Activity activity, String eventType, IExitAdListener listener);

    void dispatchTouchEvent(MotionEvent event);

    void closeAd(AdType adType);

    void exit();
}

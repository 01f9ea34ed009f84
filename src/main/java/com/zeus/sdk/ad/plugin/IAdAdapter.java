/*
 * Base class that gives plugins defaults for the optional IAd methods. isSupport reports every ad
 * type as supported. Native splash and interstitial video fall back to the plain splash and
 * interstitial calls. Native sizing, native hiding and touch forwarding do nothing. Subclasses
 * must still implement every other IAd method.
 */
package com.zeus.sdk.ad.plugin;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.ISplashAdListener;

/**
 * 广告插件的基类：插件没有实现的部分走默认处理
 */
public abstract class IAdAdapter implements IAd {

    @Override
    public boolean isSupport(AdType adType) {
        return true;
    }

    @Override
    public void showNativeSplashAd(Activity activity, Class<Activity> targetActivity, ViewGroup container,
                                   int defaultSplashId, String eventType, ISplashAdListener listener) {
        showSplashAd(activity, targetActivity, container, defaultSplashId, eventType, listener);
    }

    @Override
    public void showInterstitialVideoAd(Activity activity, String eventType, boolean isReward) {
        showInterstitialAd(activity, eventType, isReward);
    }

    @Override
    public void setNativeAdSize(int width, int height) {
    }

    @Override
    public void hideNativeAd() {
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {
    }
}

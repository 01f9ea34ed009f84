/*
 * Drives a channel interstitial ad with a set of flags. A cache request only loads. A show request
 * shows an ad that is ready, or else loads one and shows it from onAdReady. mLoading prevents
 * overlapping loads, and mReady marks an ad that is loaded but not yet shown. mCache and mNowShow
 * decide whether a finished load is shown at once. Closing an ad, or finding none in
 * hasInterstitialAd, preloads the next one.
 */
package com.zeus.sdk.ad;

import android.app.Activity;

import com.prirara.sdk.api.interstitial.IInterstitialAdListener;
import com.prirara.sdk.api.interstitial.InterstitialAd;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.ToastUtils;
import com.zeus.core.utils.LogUtils;

public class HermesInterstitialAd {
    private static final String TAG = HermesInterstitialAd.class.getName();
    private InterstitialAd mInterstitialAd;
    private boolean mReady = false;
    private boolean mNowShow = true;
    private boolean mCache = false;
    private boolean mLoading = false;
    private boolean mShowTips = false;
    private String mEventType;
    private boolean mIsReward;
    /**
     * Set on the first click of a shown ad, so ON_REWARD fires at most once per show. loadAd
     * resets it, along with mShowTips, just before showing.
     */
    private boolean mOnReward = false;
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";

    public HermesInterstitialAd(Activity activity, String posId) {
        this.init(activity, posId);
    }

    private void init(Activity activity, String posId) {
        this.mInterstitialAd = new InterstitialAd(activity, posId);
        this.mInterstitialAd.setAdListener(this.mInterstitialAdListener);
    }

    public void setParams(String eventType, boolean isReward) {
        this.mEventType = eventType;
        this.mIsReward = isReward;
    }

    private IInterstitialAdListener mInterstitialAdListener = new IInterstitialAdListener() {
        public void onAdReady() {
            HermesInterstitialAd.this.mReady = true;
            HermesInterstitialAd.this.mLoading = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.READY_AD, 0, "interstitial ad ready.", AdType.INTERSTITIAL, HermesInterstitialAd.this.mEventType, HermesInterstitialAd.this.mIsReward);
            // A non-cache request is waiting: show the ad as soon as it is ready
            if (HermesInterstitialAd.this.mNowShow && !HermesInterstitialAd.this.mCache) {
                // mReady is now true, so this show request takes the ready branch and calls
                // showAd. mNowShow is cleared afterwards because loadAd sets it back to true.
                HermesInterstitialAd.this.loadAd();
                HermesInterstitialAd.this.mNowShow = false;
            }
        }

        public void onAdShow() {
            HermesInterstitialAd.this.mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.SHOW_AD, 0, "interstitial ad show.", AdType.INTERSTITIAL, HermesInterstitialAd.this.mEventType, HermesInterstitialAd.this.mIsReward);
            // The hint toast appears only for reward ads when PluginTools.adGuideSwitch is on. It
            // shows once until the next show request resets mShowTips.
            if (HermesInterstitialAd.this.mIsReward && PluginTools.adGuideSwitch() && !HermesInterstitialAd.this.mShowTips) {
                HermesInterstitialAd.this.mShowTips = true;
                ToastUtils.showLong(AresAdSdk.getInstance().getContext(), INTERSTITIAL_GUIDE_HINT);
            }
        }

        public void onAdFailed(int errorCode, String errorMsg) {
            // Clearing mLoading lets the next loadAd start a new request. mNowShow is set again so
            // that a later non-cache load is shown when it is ready.
            HermesInterstitialAd.this.mNowShow = true;
            HermesInterstitialAd.this.mLoading = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.ERROR_AD, 1402, "interstitial ad error,code=" + errorCode + ",msg=" + errorMsg, AdType.INTERSTITIAL, HermesInterstitialAd.this.mEventType, HermesInterstitialAd.this.mIsReward);
        }

        public void onAdClick() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.CLICK_AD, 0, "interstitial ad click.", AdType.INTERSTITIAL, HermesInterstitialAd.this.mEventType, HermesInterstitialAd.this.mIsReward);
            if (HermesInterstitialAd.this.mIsReward && !HermesInterstitialAd.this.mOnReward) {
                HermesInterstitialAd.this.mOnReward = true;
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.ON_REWARD, 0, "on interstitial ad click reward.", AdType.INTERSTITIAL, HermesInterstitialAd.this.mEventType, HermesInterstitialAd.this.mIsReward);
            }
        }

        public void onAdClose() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.CLOSE_AD, 0, "interstitial ad close.", AdType.INTERSTITIAL, HermesInterstitialAd.this.mEventType, HermesInterstitialAd.this.mIsReward);
            // Preloads the next ad without showing it. The ad then waits, with mReady true, for
            // the next show request.
            HermesInterstitialAd.this.loadAd(true);
        }
    };

    public boolean hasInterstitialAd() {
        if (this.mInterstitialAd != null && this.mReady) {
            LogUtils.d(TAG, "hasInterstitialAd:true");
            return true;
        } else {
            LogUtils.d(TAG, "hasInterstitialAd:false");
            // When no ad is ready, a cache preload is posted through PluginTools rather than run
            // inline. false is returned without waiting for it.
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    HermesInterstitialAd.this.loadAd(true);
                }
            });
            return false;
        }
    }

    public void loadAd() {
        loadAd(false);
    }

    /**
     * Here is how mCache is merged while loading. If a show request is loading (mCache false) and
     * a cache call arrives, false && true stays false, so the ad is still shown when it is ready.
     * If a cache load is running and a show request arrives, true && false becomes false, so that
     * ad will be shown.
     */
    public void loadAd(boolean cache) {
        // A cache request keeps a show request that is still loading
        this.mCache = this.mLoading ? this.mCache && cache : cache;
        if (!cache) {
            this.mNowShow = true;
        }
        if (this.mInterstitialAd != null) {
            // Only a show request shows a ready ad. A cache request made while an ad is ready
            // changes nothing.
            if (this.mReady) {
                if (!cache) {
                    this.mShowTips = false;
                    this.mOnReward = false;
                    this.mInterstitialAd.showAd();
                    this.mReady = false;
                }
            } else if (!this.mLoading) {
                this.mLoading = true;
                this.mInterstitialAd.loadAd();
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.REQUEST_AD, 0, "interstitial ad request.", AdType.INTERSTITIAL, this.mEventType, this.mIsReward);
            }
        }
    }

    public void destroyAd() {
        if (this.mInterstitialAd != null) {
            this.mInterstitialAd.destroyAd();
            this.mInterstitialAd = null;
        }
    }
}

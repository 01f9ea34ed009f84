/*
 * Wraps one interstitial placement of the bytedance open ad SDK, loading ads through a TTAdNative
 * and showing them on the held activity. Callers set the event type and reward flag with
 * setParams, then call loadAd() to show an ad or loadAd(true) only to prefetch one. The load
 * listener either shows the ad at once or keeps it until a later show request. Each state change
 * is reported to both ChannelCallbackHelper and ChannelAdAnalytics with the stored event type and
 * reward flag. Closing an ad starts a prefetch of the next one, so an ad is usually ready.
 */
package com.zeus.sdk.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.AdAnalyticsInfo;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.ToastUtils;

public class TTInterstitialAd implements TTBaseInterstitialAd {

    private static final String TAG = TTInterstitialAd.class.getName();

    private String mPosId;
    private Activity mActivity;
    private TTInteractionAd mInteractionAd;
    private TTAdNative mTTAdNative;

    private String mEventType;
    private boolean mIsReward;
    private boolean mReady = false;
    /**
     * True while a show request is waiting for a load. It starts true, is set again by every
     * non-cache loadAd and by a load error, and is cleared once the loaded ad is shown.
     */
    private boolean mNowShow = true;
    /**
     * True when the current load is only a prefetch, so the load listener keeps the ad instead of
     * showing it.
     */
    private boolean mCache = false;
    private boolean mLoading = false;
    /**
     * Limits each shown ad to at most one ON_REWARD or ON_REWARD_FAILED result; show resets it.
     */
    private boolean mOnReward = false;

    /**
     * Toast text shown when a reward interstitial appears and the guide switch is on.
     */
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";

    private TTAdNative.InteractionAdListener mInteractionAdListener = new TTAdNative.InteractionAdListener() {
        @Override
        public void onError(int code, String message) {
            // Clearing mLoading lets the next loadAd send a new request. The error is reported
            // with the fixed code 1402 plus the SDK code and message.
            mNowShow = true;
            mLoading = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ERROR_AD, 1402, "interstitial ad error,code=" + code + ",msg" + message, AdType.INTERSTITIAL, mEventType, mIsReward);
        }

        @Override
        public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
            ttInteractionAd.setAdInteractionListener(mAdInteractionListener);
            // interaction type 4: download ad
            if (ttInteractionAd.getInteractionType() == 4) {
                ttInteractionAd.setDownloadListener(new TTDownloadListener(mActivity));
            }
            mInteractionAd = ttInteractionAd;
            mReady = true;
            mLoading = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.READY_AD, 0, "interstitial ad ready.", AdType.INTERSTITIAL, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.READY_AD, AdType.INTERSTITIAL, mEventType, mIsReward, mPosId);
            // A loaded ad is shown only when a show request is pending and the load was not a
            // prefetch. For example, on a fresh object the background loadAd(true) from
            // hasInterstitialAd sets mCache true, so the ad is kept with mReady true until
            // loadAd() is called.
            if (mNowShow && !mCache) {
                show();
                mNowShow = false;
            }
        }
    };

    private TTInteractionAd.AdInteractionListener mAdInteractionListener = new TTInteractionAd.AdInteractionListener() {
        @Override
        public void onAdClicked() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLICK_AD, 0, "interstitial ad click.", AdType.INTERSTITIAL, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.CLICK_AD, AdType.INTERSTITIAL, mEventType, mIsReward, mPosId);
            // A reward interstitial rewards only the first click of the current showing.
            if (mIsReward && !mOnReward) {
                mOnReward = true;
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ON_REWARD, 0, "on interstitial ad click reward.", AdType.INTERSTITIAL, mEventType, mIsReward);
            }
        }

        @Override
        public void onAdShow() {
            // The shown ad is used up, so hasInterstitialAd reports false until a new load
            // completes.
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.SHOW_AD, 0, "interstitial ad show.", AdType.INTERSTITIAL, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.SHOW_AD, AdType.INTERSTITIAL, mEventType, mIsReward, mPosId);
            if (mIsReward && PluginTools.adGuideSwitch()) {
                ToastUtils.showLong(AresAdSdk.getInstance().getContext(), INTERSTITIAL_GUIDE_HINT);
            }
        }

        @Override
        public void onAdDismiss() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLOSE_AD, 0, "interstitial ad close.", AdType.INTERSTITIAL, mEventType, mIsReward);
            // The 500 ms delay gives a click reward the chance to land first; if none did, a
            // reward placement gets ON_REWARD_FAILED once.
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    if (mIsReward && !mOnReward) {
                        mOnReward = true;
                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ON_REWARD_FAILED, 0, "on interstitial ad click reward failed.", AdType.INTERSTITIAL, mEventType, mIsReward);
                    }
                }
            }, 500);
            // Prefetches the next ad without showing it.
            loadAd(true);
        }
    };

    public TTInterstitialAd(Activity activity, TTAdManager ttAdManager, String interstitialPosId) {
        mPosId = interstitialPosId;
        mActivity = activity;
        mTTAdNative = ttAdManager.createAdNative(mActivity);
    }

    @Override
    public boolean hasInterstitialAd() {
        // Both checks are needed, because mReady is cleared on show while mInteractionAd still
        // holds the old ad.
        if (mInteractionAd != null && mReady) {
            LogUtils.d(TAG, "[hasInterstitialAd] true");
            return true;
        } else {
            LogUtils.d(TAG, "[hasInterstitialAd] false");
            // When nothing is ready, a prefetch is posted so that a later query can succeed; the
            // caller is not blocked.
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(true);
                }
            });
            return false;
        }
    }

    @Override
    public void setParams(String eventType, boolean isReward) {
        mEventType = eventType;
        mIsReward = isReward;
    }

    @Override
    public void destroyAd() {
        // After this mTTAdNative is null, so later loadAd calls do nothing.
        mInteractionAd = null;
        mTTAdNative = null;
        mActivity = null;
    }

    @Override
    public void loadAd() {
        loadAd(false);
    }

    @Override
    public void loadAd(boolean isCache) {
        // a cache request keeps a show request that is still loading
        mCache = mLoading ? mCache && isCache : isCache;
        if (!isCache) {
            mNowShow = true;
        }
        if (mTTAdNative != null) {
            // A ready ad is shown at once for a show request and left untouched for a prefetch.
            // While a load is already running, the call only updates the flags, and the pending
            // listener decides what happens.
            if (mReady) {
                if (!isCache) {
                    show();
                    mReady = false;
                }
            } else if (!mLoading) {
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, 0, "interstitial ad request.", AdType.INTERSTITIAL, mEventType, mIsReward);
                LogUtils.d(TAG, "[tt ad current interstitial id] " + mPosId);

                analytics(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, AdType.INTERSTITIAL, mEventType, mIsReward, mPosId);
                mLoading = true;
                loadInteractionAd(mPosId);
            }
        }
    }

    private void show() {
        if (mInteractionAd != null) {
            // Reset here so the new showing can earn its own reward.
            mOnReward = false;
            mInteractionAd.showInteractionAd(mActivity);
        }
    }

    private void loadInteractionAd(String posId) {
        // Requests one interaction ad for the placement with deep links allowed and a 600 by 600
        // image size; the result arrives in mInteractionAdListener.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 600)
                .build();
        mTTAdNative.loadInteractionAd(adSlot, mInteractionAdListener);
    }

    /**
     * Packs the arguments into an AdAnalyticsInfo and hands it to ChannelAdAnalytics.
     */
    private void analytics(AdChannel adChannel, AdCallbackType callbackType, AdType adType, String eventType, boolean isReward, String posId) {
        AdAnalyticsInfo info = new AdAnalyticsInfo();
        info.adChannel = adChannel;
        info.callbackType = callbackType;
        info.adType = adType;
        info.eventType = eventType;
        info.isReward = isReward;
        info.posId = posId;
        ChannelAdAnalytics.analytics(info);
    }
}

/*
 * Wraps one express interstitial placement of the ad SDK: loadAd sends a request, the load
 * listener keeps the first returned ad and renders it, and onRenderSuccess marks it ready and
 * shows it at once unless the request was cache-only. The public calls and the SDK callbacks share
 * the flags mLoading, mReady, mCache and mShowing. These flags decide whether a call starts a
 * request, shows the held ad or only changes the cache choice. Each lifecycle step is reported
 * through ChannelCallbackHelper, and request, ready, show and click events also go to analytics.
 * After a dismiss, a reward ad that was not clicked reports a reward failure, and a cache-only
 * reload follows.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.Px2Dip;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.AdAnalyticsInfo;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.ToastUtils;

import java.util.List;

public class TTExpressInterstitialAd implements TTBaseInterstitialAd {

    /**
     * Shown as a long toast in onAdShow, only for reward ads and only when
     * PluginTools.adGuideSwitch() is true.
     */
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";
    private static final String TAG = TTExpressInterstitialAd.class.getName();
    /**
     * Used to show the ad, to build the download listener and to size the slot; destroyAd sets it
     * to null.
     */
    private Activity mActivity;
    /**
     * Created once in the constructor; after destroyAd sets it to null, loadAd does nothing.
     */
    private TTAdNative mTTAdNative;
    private String mPosId;

    /**
     * 插屏广告是否就绪，以及是否只缓存不展示
     */
    private boolean mReady = false;
    /**
     * When true, a finished render only marks the ad ready; when false, onRenderSuccess calls
     * show() at once.
     */
    private boolean mCache = false;

    /**
     * 插屏广告
     */
    private TTNativeExpressAd mInteractionAd;
    /**
     * 插屏广告是否正在显示
     */
    private boolean mShowing;
    /**
     * 插屏广告是否正在加载
     */
    private boolean mLoading;

    /**
     * 用于统计的数据
     */
    private String mEventType; //事件类型
    private boolean mIsReward; //是否是激励

    /**
     * 用于回调给cp的数据缓存
     */
    private boolean mOnReward = false;


    /**
     * Only stores its arguments and builds the loader; no request is sent until loadAd or
     * hasInterstitialAd runs.
     */
    public TTExpressInterstitialAd(Activity activity, TTAdManager ttAdManager, String interstitialPosId) {
        mPosId = interstitialPosId;
        mActivity = activity;
        //step to create AdNative
        mTTAdNative = ttAdManager.createAdNative(activity);
    }

    @Override
    public boolean hasInterstitialAd() {
        // Both checks are needed: onAdShow and the show branch of loadAd clear mReady, while
        // mInteractionAd keeps the last ad.
        if (mInteractionAd != null && mReady) {
            LogUtils.d(TAG, "[hasInterstitialAd] true");
            return true;
        } else {
            LogUtils.d(TAG, "[hasInterstitialAd] false");
            //重试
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
        mTTAdNative = null;
        mActivity = null;
        mShowing = false;
        mLoading = false;
    }

    @Override
    public void loadAd() {
        // A plain load is a show request: the ad is shown as soon as it is ready.
        loadAd(false);
    }

    @Override
    public void loadAd(boolean isCache) {
        //正在加载时，缓存请求不覆盖展示请求
        mCache = mLoading ? mCache && isCache : isCache;
        if (mTTAdNative != null) {
            // When an ad is waiting, a show request shows it and sets mCache so that no later
            // render shows again; a cache request changes nothing.
            if (mReady) {
                if (!isCache) {
                    mCache = true;
                    show();
                    // Cleared here so the next loadAd sends a new request instead of showing this
                    // ad again.
                    mReady = false;
                }
            } else if (!mLoading) {
                ChannelCallbackHelper.getInstance().onAdCallback(
                        AdChannel.TT_AD,
                        AdCallbackType.REQUEST_AD,
                        0,
                        "interstitial ad request.",
                        AdType.INTERSTITIAL,
                        mEventType,
                        mIsReward
                );
                LogUtils.d(TAG, "[tt ad current interstitial id] " + mPosId);
                analytics(
                        AdChannel.TT_AD,
                        AdCallbackType.REQUEST_AD,
                        AdType.INTERSTITIAL,
                        mEventType,
                        mIsReward,
                        mPosId
                );
                // Cleared again only by onError, onRenderFail, onRenderSuccess or an empty load
                // result.
                mLoading = true;
                loadInteractionAd(mPosId);
            }
        }
    }

    private void show() {
        // mShowing blocks a second show while the ad is on screen. Resetting mOnReward lets this
        // show give at most one reward or reward-failed callback.
        if (!mShowing && mInteractionAd != null) {
            mOnReward = false;
            mInteractionAd.showInteractionExpressAd(mActivity);
        }
    }

    /**
     * 插屏广告加载回调
     */
    private TTAdNative.NativeExpressAdListener mInteractionAdListener = new TTAdNative.NativeExpressAdListener() {

        @Override
        public void onError(int code, String message) {
            // Clears both flags so a later loadAd can send a fresh request; no retry is scheduled
            // here.
            mShowing = false;
            mLoading = false;
            //插屏广告获取失败
            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD,
                    AdCallbackType.ERROR_AD,
                    1402,
                    "interstitial ad error,code=" + code + ",msg" + message,
                    AdType.INTERSTITIAL,
                    mEventType,
                    mIsReward
            );
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            //有广告时，渲染结束前仍在加载
            mLoading = list != null && list.size() > 0 && list.get(0) != null;
            // A null or empty list reports no fill; mLoading is already false.
            if (list == null || list.size() == 0) {
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ERROR_AD,
                        1402, "interstitial ad error,no ad.", AdType.INTERSTITIAL, mEventType, mIsReward);
                return;
            }
            TTNativeExpressAd ad = list.get(0);
            if (ad != null) {
                mInteractionAd = ad;
                ad.setExpressInteractionListener(mAdInteractionListener);
                // A download listener is attached only when the interaction type equals 4.
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTDownloadListener(mActivity));
                }
                // Rendering is asynchronous; the result arrives in onRenderSuccess or
                // onRenderFail.
                ad.render();
            }
        }
    };

    /**
     * 插屏广告回调
     */
    private TTNativeExpressAd.AdInteractionListener mAdInteractionListener = new TTNativeExpressAd.AdInteractionListener() {

        @Override
        public void onAdDismiss() {
            mShowing = false;
            //插屏广告关闭时
            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD,
                    AdCallbackType.CLOSE_AD,
                    0,
                    "interstitial ad close.",
                    AdType.INTERSTITIAL,
                    mEventType,
                    mIsReward
            );

            //激励广告关闭时若尚未点击，延迟回调奖励失败
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    // This runs after a delay of 500. A click has already set mOnReward, so it is
                    // skipped then; a reward ad closed without a click gets ON_REWARD_FAILED.
                    if (mIsReward) {
                        if (!mOnReward) {
                            mOnReward = true;
                            ChannelCallbackHelper.getInstance().onAdCallback(
                                    AdChannel.TT_AD,
                                    AdCallbackType.ON_REWARD_FAILED,
                                    0,
                                    "on interstitial ad click reward failed.",
                                    AdType.INTERSTITIAL,
                                    mEventType,
                                    mIsReward
                            );
                        }
                    }
                }
            }, 500);

            //重新加载广告
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    // Cache-only reload after a delay of 2000, so the next ad is prepared but not
                    // shown.
                    loadAd(true);
                }
            }, 2000);
        }

        @Override
        public void onAdClicked(View view, int code) {
            //插屏广告点击
            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD,
                    AdCallbackType.CLICK_AD,
                    0,
                    "interstitial ad click.",
                    AdType.INTERSTITIAL,
                    mEventType,
                    mIsReward
            );
            //点击统计
            analytics(
                    AdChannel.TT_AD,
                    AdCallbackType.CLICK_AD,
                    AdType.INTERSTITIAL,
                    mEventType,
                    mIsReward,
                    mPosId
            );
            // The reward is granted on click, not on view; mOnReward turns repeated clicks in one
            // show into a single ON_REWARD.
            if (mIsReward) {
                if (!mOnReward) {
                    mOnReward = true;
                    ChannelCallbackHelper.getInstance().onAdCallback(
                            AdChannel.TT_AD,
                            AdCallbackType.ON_REWARD,
                            0,
                            "on interstitial ad click reward.",
                            AdType.INTERSTITIAL,
                            mEventType,
                            mIsReward
                    );
                }
            }
        }

        @Override
        public void onAdShow(View view, int code) {
            // With mReady cleared, hasInterstitialAd returns false and starts a new request while
            // this ad is on screen. mShowing stays true until onAdDismiss.
            mReady = false;
            mShowing = true;
            //插屏广告展示
            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD,
                    AdCallbackType.SHOW_AD,
                    0,
                    "interstitial ad show.",
                    AdType.INTERSTITIAL,
                    mEventType,
                    mIsReward
            );
            //展示统计
            analytics(
                    AdChannel.TT_AD,
                    AdCallbackType.SHOW_AD,
                    AdType.INTERSTITIAL,
                    mEventType,
                    mIsReward,
                    mPosId
            );

            //广告引导提示
            if (mIsReward && PluginTools.adGuideSwitch()) {
                ToastUtils.showLong(AresAdSdk.getInstance().getContext(), INTERSTITIAL_GUIDE_HINT);
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // A render failure ends the load the same way as onError.
            mShowing = false;
            mLoading = false;
            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD,
                    AdCallbackType.ERROR_AD,
                    1402,
                    "interstitial ad error,code=" + code + ",msg=" + msg,
                    AdType.INTERSTITIAL,
                    mEventType,
                    mIsReward
            );
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            //返回view的宽高 单位 dp
            mReady = true;
            // Now hasInterstitialAd returns true, and a show request takes the mReady branch of
            // loadAd.
            mLoading = false;

            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD,
                    AdCallbackType.READY_AD,
                    0,
                    "interstitial ad ready.",
                    AdType.INTERSTITIAL,
                    mEventType,
                    mIsReward
            );

            //就绪统计
            analytics(
                    AdChannel.TT_AD,
                    AdCallbackType.READY_AD,
                    AdType.INTERSTITIAL,
                    mEventType,
                    mIsReward,
                    mPosId
            );

            // mCache is false when the last request was a show request, or when a show request
            // arrived during the load.
            if (!mCache) {
                show();
            }
        }
    };

    /**
     * 加载插屏广告
     */
    private void loadInteractionAd(String mCodeId) {
        // Asks for one ad; the express width is 600 converted by Px2Dip.px2dip, and the height is
        // 0.0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(Px2Dip.px2dip(mActivity, 600.0F), 0.0F)
                .setImageAcceptedSize(640, 320)
                .build();

        //step5:请求广告，nativeExpressAd回调如调用成功，返回广告view
        mTTAdNative.loadInteractionExpressAd(adSlot, mInteractionAdListener);
    }

    /**
     * 数据分析
     */
    private void analytics(
            AdChannel adChannel,
            AdCallbackType callbackType,
            AdType adType,
            String eventType,
            boolean reward,
            String posId
    ) {
        // Builds a new AdAnalyticsInfo for each event and hands it to ChannelAdAnalytics; no field
        // of this class is read or changed.
        AdAnalyticsInfo info = new AdAnalyticsInfo();
        info.adChannel = adChannel;
        info.callbackType = callbackType;
        info.adType = adType;
        info.eventType = eventType;
        info.isReward = reward;
        info.posId = posId;
        ChannelAdAnalytics.analytics(info);
    }
}

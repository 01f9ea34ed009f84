/*
 * Wraps one full-screen video placement of the ad SDK. loadAd sends a request only when no ad is
 * held, none is ready and none is loading. On load, the ad is stored, its listeners are attached
 * and it is marked ready; it is shown at once if the pending request was a show request. show()
 * plays a ready ad and drops the reference; if no ad is ready, it becomes a show request. The
 * interaction listener reports show, close and finish, grants the reward on full playback and
 * reports a reward failure after a close without one. It also starts a cache-only reload on close.
 */
package com.zeus.sdk.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.AdAnalyticsInfo;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.ToastUtils;

public class TTFullScreenVideoAd {

    /**
     * Long toast shown in onAdShow, only for reward ads and only when PluginTools.adGuideSwitch()
     * is true.
     */
    private static final String VIDEO_GUIDE_HINT = "观看完整视频获得奖励！";
    private static final String TAG = TTFullScreenVideoAd.class.getName();
    private Activity mActivity;
    private TTAdNative mTTAdNative;
    private String mPosId;

    /**
     * 视频广告是否就绪，以及是否只缓存不展示
     */
    private boolean mReady;
    /**
     * When true, a loaded ad is only stored; when false, onFullScreenVideoAdLoad calls show() at
     * once.
     */
    private boolean mCache;
    /**
     * 视频广告是否正在加载
     */
    private boolean mLoading;

    /**
     * Fully qualified because this class has the same simple name. Load sets it, and show() and
     * destroyAd clear it, so null means no ad is held.
     */
    private com.bytedance.sdk.openadsdk.TTFullScreenVideoAd mTTFullScreenVideoAd;

    /**
     * Screen size in pixels, read once in the constructor and passed as the accepted image size of
     * every request.
     */
    private int mWindowWidth;
    private int mWindowHeight;

    /**
     * 用于统计的数据
     */
    private String mEventType; //事件类型
    private boolean mIsReward; //是否是激励

    /**
     * 用于回调给cp的数据缓存
     */
    private boolean mOnReward = false;

    public TTFullScreenVideoAd(Activity activity, TTAdManager manager, String videoPosId) {
        mPosId = videoPosId;
        mActivity = activity;
        mWindowWidth  = activity.getResources().getDisplayMetrics().widthPixels;
        mWindowHeight = activity.getResources().getDisplayMetrics().heightPixels;
        //step to create AdNative
        mTTAdNative = manager.createAdNative(activity);
    }

    /**
     * 设置参数
     */
    public void setParams(String eventType, boolean isReward) {
        // The callbacks read these values when they fire, so changes made between load and show
        // affect every later callback and analytics record.
        mEventType = eventType;
        mIsReward = isReward;
    }

    /**
     * 获取视频广告的缓存情况
     */
    public boolean hasInterstitialVideoAd() {
        // A held ad alone is not enough: onAdShow, onAdClose, onVideoComplete and onSkippedVideo
        // each clear mReady.
        if (mTTFullScreenVideoAd != null && mReady) {
            LogUtils.d(TAG, "[hasInterstitialVideoAd] true");
            return true;
        } else {
            LogUtils.d(TAG, "[hasInterstitialVideoAd] false");
            // Starts a cache-only load inline; loadAd ignores it if an ad is held or a request is
            // running.
            loadAd();
            return false;
        }
    }

    /**
     * 缓存广告
     */
    public void loadAd() {
        // The public load is cache-only; only show() sends a show request.
        loadAd(true);
    }

    /**
     * 加载广告，isCache为false时就绪后立刻展示
     */
    private void loadAd(boolean isCache) {
        //正在加载时，缓存请求不覆盖展示请求
        mCache = mLoading ? mCache && isCache : isCache;
        // mCache is set above even when this guard skips the request. Example: a cache load runs
        // with mCache true, then show() calls loadAd(false); mCache becomes false, no second
        // request is sent, and the ad is shown when it loads.
        if (mTTAdNative != null && mTTFullScreenVideoAd == null && !mReady && !mLoading) {
            //视频广告请求统计
            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD,
                    AdCallbackType.REQUEST_AD,
                    0,
                    "video ad request.",
                    AdType.INTERSTITIAL_VIDEO,
                    mEventType,
                    mIsReward
            );
            LogUtils.d(TAG, "[tt ad current interstitialVideo id] " + mPosId);
            analytics(
                    AdChannel.TT_AD,
                    AdCallbackType.REQUEST_AD,
                    AdType.INTERSTITIAL_VIDEO,
                    mEventType,
                    mIsReward,
                    mPosId
            );
            // Cleared again only by onError or onFullScreenVideoAdLoad.
            mLoading = true;
            loadAd(mPosId);
        }
    }

    /**
     * 展示视频
     */
    public void show() {
        if (mTTAdNative != null) {
            // The reference is dropped right after showing so the next request can pass the guard
            // in loadAd; mReady stays true until onAdShow clears it.
            if (mTTFullScreenVideoAd != null && mReady) {
                mOnReward = false;
                mTTFullScreenVideoAd.showFullScreenVideoAd(mActivity);
                mTTFullScreenVideoAd = null;
            } else {
                // With no ready ad, this becomes a show request: it starts a load, or turns a
                // running load into an immediate show.
                loadAd(false);
            }
        }
    }

    /**
     * 释放资源
     */
    public void destroyAd() {
        // After this, show() and loadAd do nothing; the flags are not reset.
        if (mTTFullScreenVideoAd != null) {
            mTTFullScreenVideoAd = null;
        }
        mActivity = null;
        mTTAdNative = null;
    }

    /**
     * 加载视频广告
     */
    private void loadAd(String mCodeId) {
        // Orientation is 2 when PluginTools.isLandscape() is true and 1 otherwise.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(mWindowWidth, mWindowHeight)
                .setOrientation(PluginTools.isLandscape() ? 2 : 1)
                .build();

        //step5:请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Both flags are cleared so a later loadAd can send a new request; no retry is
                // scheduled here.
                mReady = false;
                mLoading = false;
                //视频广告加载失败
                ChannelCallbackHelper.getInstance().onAdCallback(
                        AdChannel.TT_AD,
                        AdCallbackType.ERROR_AD,
                        0,
                        "video ad error.,code=" + code + ",msg=" + message,
                        AdType.INTERSTITIAL_VIDEO,
                        mEventType,
                        mIsReward
                );
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoAdLoad(com.bytedance.sdk.openadsdk.TTFullScreenVideoAd ad) {
                // The listeners are attached before mReady is set, so a show triggered below
                // already reports through them.
                mLoading = false;
                mTTFullScreenVideoAd = ad;
                //设置广告互动监听回调
                mTTFullScreenVideoAd.setShowDownLoadBar(false);
                mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(mFullScreenVideoAdInteractionListener);
                mTTFullScreenVideoAd.setDownloadListener(new TTDownloadListener(mActivity));
                mReady = true;

                //视频广告加载完毕
                ChannelCallbackHelper.getInstance().onAdCallback(
                        AdChannel.TT_AD,
                        AdCallbackType.READY_AD,
                        0,
                        "video ad ready.",
                        AdType.INTERSTITIAL_VIDEO,
                        mEventType,
                        mIsReward
                );

                //就绪统计
                analytics(
                        AdChannel.TT_AD,
                        AdCallbackType.READY_AD,
                        AdType.INTERSTITIAL_VIDEO,
                        mEventType,
                        mIsReward,
                        mPosId
                );

                /**
                 * 如果是非缓存的,视频就绪后立刻显示
                 */
                if (!mCache) {
                    // show() finds the held ad with mReady true and plays it.
                    show();
                }
            }
        });
    }

    /**
     * 视频广告互动监听
     */
    private com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mFullScreenVideoAdInteractionListener = new com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        @Override
        public void onAdShow() {
            // Cleared on show so hasInterstitialVideoAd reports false while the video plays.
            mReady = false;
            //广告展示
            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD,
                    AdCallbackType.SHOW_AD,
                    0,
                    "video ad show.",
                    AdType.INTERSTITIAL_VIDEO,
                    mEventType,
                    mIsReward
            );
            //展示统计
            analytics(
                    AdChannel.TT_AD,
                    AdCallbackType.SHOW_AD,
                    AdType.INTERSTITIAL_VIDEO,
                    mEventType,
                    mIsReward,
                    mPosId
            );

            //广告引导提示
            if (mIsReward && PluginTools.adGuideSwitch()) {
                ToastUtils.showLong(AresAdSdk.getInstance().getContext(), VIDEO_GUIDE_HINT);
            }
        }

        @Override
        public void onAdVideoBarClick() {

        }

        @Override
        public void onAdClose() {
            // The reload below is cache-only and runs at once, while the reward check waits.
            mReady = false;
            //广告关闭时
            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD,
                    AdCallbackType.CLOSE_AD,
                    0,
                    "video ad close.",
                    AdType.INTERSTITIAL_VIDEO,
                    mEventType,
                    mIsReward
            );
            // Runs after a delay of 500. If onVideoComplete already set mOnReward, nothing is
            // sent, so each show gives at most one ON_REWARD or ON_REWARD_FAILED.
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    if (mIsReward) {
                        if (!mOnReward) {
                            mOnReward = true;
                            //奖励失败回调
                            ChannelCallbackHelper.getInstance().onAdCallback(
                                    AdChannel.TT_AD,
                                    AdCallbackType.ON_REWARD_FAILED,
                                    0,
                                    "on video ad reward failed.",
                                    AdType.INTERSTITIAL_VIDEO,
                                    mEventType,
                                    mIsReward
                            );
                        }
                    }
                }
            }, 500);
            //重新加载广告
            loadAd();
        }

        @Override
        public void onVideoComplete() {
            // Full playback grants the reward for reward ads, and mOnReward limits it to one per
            // show.
            mReady = false;
            //统计广告播放完毕
            ChannelCallbackHelper.getInstance().onAdCallback(
                    AdChannel.TT_AD,
                    AdCallbackType.PLAY_FINISH,
                    0,
                    "video ad finish.",
                    AdType.INTERSTITIAL_VIDEO,
                    mEventType,
                    mIsReward
            );
            analytics(
                    AdChannel.TT_AD,
                    AdCallbackType.PLAY_FINISH,
                    AdType.INTERSTITIAL_VIDEO,
                    mEventType,
                    mIsReward,
                    mPosId
            );
            if (mIsReward) {
                if (!mOnReward) {
                    mOnReward = true;
                    //统计发奖事件
                    ChannelCallbackHelper.getInstance().onAdCallback(
                            AdChannel.TT_AD,
                            AdCallbackType.ON_REWARD,
                            0,
                            "on video ad reward.",
                            AdType.INTERSTITIAL_VIDEO,
                            mEventType,
                            mIsReward
                    );
                }
            }
        }

        @Override
        public void onSkippedVideo() {
            // No ON_REWARD is sent here, so a later onAdClose for a reward ad reports
            // ON_REWARD_FAILED.
            mReady = false;
        }
    };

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

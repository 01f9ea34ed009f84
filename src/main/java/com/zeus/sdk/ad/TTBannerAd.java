/*
 * Requests one banner ad from the bytedance openadsdk for a stored position id and puts the
 * returned banner view into a container supplied by the caller. The constructor creates the
 * TTAdNative from the manager. setParams must come before loadAd, because the event type and
 * reward flag are read when the request and every later callback are reported. loadAd reports the
 * request and starts an asynchronous load. mBannerAdListener then either clears the container on
 * error, or fills it and attaches the click/show, dislike and download listeners. destroyAd sets
 * mDestroy, so a load result that arrives late is ignored.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.Px2Dip;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.AdAnalyticsInfo;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;

public class TTBannerAd implements TTBaseBannerAd {
    private static final String TAG = TTBannerAd.class.getName();
    /**
     * Position id given at construction; loadAd always passes this value on to loadBannerAd.
     */
    private String mBannerPosTd;
    private TTAdNative mTTAdNative;
    private ViewGroup mContainer;
    private Activity mActivity;
    private String mEventType;
    private boolean mIsReward;
    /**
     * Set only by destroyAd and checked in onBannerAdLoad, so a banner that loads after
     * destruction is never added to the container.
     */
    private boolean mDestroy;
    /**
     * Copied from the argument on each load so that every analytics event after it carries the
     * position id that was requested.
     */
    private String mPosId;

    /**
     * The container may be null; every use of it is null-checked, so with no container the ad
     * still loads and reports callbacks but shows nothing.
     */
    public TTBannerAd(Activity activity, TTAdManager ttAdManager, String posId, ViewGroup container) {
        mBannerPosTd = posId;
        mContainer = container;
        mActivity = activity;
        mTTAdNative = ttAdManager.createAdNative(activity);
    }

    @Override
    public void setParams(String eventType, boolean isReward) {
        mEventType = eventType;
        mIsReward = isReward;
    }

    @Override
    public void loadAd() {
        loadBannerAd(mBannerPosTd);
    }

    private void loadBannerAd(String posId) {
        mPosId = posId;
        // The request is reported with code 0 before the SDK call, so a REQUEST_AD always comes
        // before the matching READY_AD or ERROR_AD.
        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD,
                AdCallbackType.REQUEST_AD, 0, "banner ad request.", AdType.BANNER, mEventType, mIsReward);
        LogUtils.d(TAG, "[tt ad current banner id] " + posId);
        analytics(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
        // The accepted image size is 300 by 64 dp, converted to pixels with the application
        // context, not the activity.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(Px2Dip.dip2px(PluginTools.getApplication(), 300.0F), Px2Dip.dip2px(PluginTools.getApplication(), 64.0F))
                .build();
        // The load is asynchronous; its result arrives through mBannerAdListener.
        mTTAdNative.loadBannerAd(adSlot, mBannerAdListener);
    }

    private TTAdNative.BannerAdListener mBannerAdListener = new TTAdNative.BannerAdListener() {
        @Override
        public void onError(int code, String message) {
            // Clearing and hiding the container on failure keeps an earlier banner from staying on
            // screen; the error goes only to the callback helper, not to analytics.
            if (mContainer != null) {
                mContainer.removeAllViews();
                mContainer.setVisibility(View.GONE);
            }
            // The SDK code and message are joined with no separators, so code 5 with message
            // "timeout" gives "banner ad error,code5,msgtimeout".
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD,
                    AdCallbackType.ERROR_AD, 1302, "banner ad error,code" + code + ",msg" + message, AdType.BANNER, mEventType, mIsReward);
        }

        @Override
        public void onBannerAdLoad(com.bytedance.sdk.openadsdk.TTBannerAd ad) {
            // A null ad or a null view returns silently, so neither READY_AD nor ERROR_AD is
            // reported for that request.
            if (ad == null) {
                return;
            }
            View view = ad.getBannerView();
            if (view == null || mDestroy) {
                return;
            }
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD,
                    AdCallbackType.READY_AD, 0, "banner ad ready.", AdType.BANNER, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.READY_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
            // 30 * 1000 gives 30000, passed to the SDK as the slide interval.
            ad.setSlideIntervalTime(30 * 1000);
            // The container is cleared before the new view is added, so at most one banner view is
            // in it at a time.
            if (mContainer != null) {
                mContainer.setVisibility(View.VISIBLE);
                mContainer.removeAllViews();
                view.setVisibility(View.VISIBLE);
                mContainer.addView(view);
            }
            // The listeners are attached only after the view is in the container, and only on the
            // success path.
            ad.setBannerInteractionListener(mAdInteractionListener);
            ad.setShowDislikeIcon(mDislikeInteractionCallback);
            ad.setDownloadListener(new TTDownloadListener(mActivity));
        }
    };

    private com.bytedance.sdk.openadsdk.TTBannerAd.AdInteractionListener mAdInteractionListener = new com.bytedance.sdk.openadsdk.TTBannerAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD,
                    AdCallbackType.CLICK_AD, 0, "banner ad click.", AdType.BANNER, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.CLICK_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
        }

        @Override
        public void onAdShow(View view, int type) {
            //banner ad show callback
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD,
                    AdCallbackType.SHOW_AD, 0, "banner ad show.", AdType.BANNER, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.SHOW_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
        }
    };

    /**
     * Choosing a dislike option hides the banner without sending any callback or analytics event;
     * cancelling leaves the banner as it was.
     */
    private TTAdDislike.DislikeInteractionCallback mDislikeInteractionCallback = new TTAdDislike.DislikeInteractionCallback() {
        @Override
        public void onSelected(int i, String s) {
            //close banner ad
            if (mContainer != null) {
                mContainer.removeAllViews();
                mContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCancel() {
            //nothing
        }
    };

    @Override
    public void destroyAd() {
        // The flag is set first, so a load callback still pending sees mDestroy and drops its
        // view; the activity reference is released last.
        mDestroy = true;
        mTTAdNative = null;
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        mActivity = null;
    }

    /**
     * Packs the stage into an AdAnalyticsInfo and forwards it; every successful lifecycle stage
     * calls this as well as the callback helper.
     */
    private void analytics(AdChannel adChannel, AdCallbackType callbackType, AdType adType, String eventType, boolean isReward, String posId) {
        AdAnalyticsInfo param = new AdAnalyticsInfo();
        param.adChannel = adChannel;
        param.callbackType = callbackType;
        param.adType = adType;
        param.eventType = eventType;
        param.isReward = isReward;
        param.posId = posId;
        ChannelAdAnalytics.analytics(param);
    }
}

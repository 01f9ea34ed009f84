/*
 * Requests one template-rendered ("express") banner from the bytedance openadsdk and shows it in a
 * container supplied by the caller. Showing it takes two asynchronous stages. loadBannerExpressAd
 * returns a list of ads to mBannerAdListener, which takes the first one, attaches the interaction,
 * dislike and download listeners and calls render(). Only onRenderSuccess in
 * mAdInteractionListener puts the view into the container. Errors can be reported at three points:
 * onError, an empty result list, and onRenderFail. mDestroy is checked both when the ad loads and
 * when rendering succeeds, so a result that arrives after destroyAd is dropped.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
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

import java.util.List;

public class TTExpressBannerAd implements TTBaseBannerAd {
    private static final String TAG = TTExpressBannerAd.class.getName();
    private String mBannerPosTd;
    private TTAdNative mTTAdNative;
    private ViewGroup mContainer;
    private Activity mActivity;
    private String mEventType;
    private boolean mIsReward;
    /**
     * Set by destroyAd and checked both at load and at render success, so neither stage adds a
     * view once the ad is destroyed.
     */
    private boolean mDestroy;
    private String mPosId;

    /**
     * The activity is kept because the dislike callback, the download listener and the width
     * conversion all need it; container may be null.
     */
    public TTExpressBannerAd(Activity activity, TTAdManager ttAdManager, String posId, ViewGroup container) {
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
        // REQUEST_AD goes out with code 0 before the asynchronous load starts.
        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD,
                AdCallbackType.REQUEST_AD, 0, "banner ad request.", AdType.BANNER, mEventType, mIsReward);
        LogUtils.d(TAG, "[tt ad current banner id] " + posId);
        analytics(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
        // Only one ad is asked for, so only the first element of the result is used. The express
        // width is 800 converted with px2dip and the height is 0.0F, while the image size 640 by
        // 320 is passed unconverted.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(Px2Dip.px2dip(mActivity, 800.0F), 0.0F)
                .setImageAcceptedSize(640, 320)
                .build();
        // This needs mTTAdNative and mActivity, which destroyAd sets to null, so loading works
        // only before destruction.
        mTTAdNative.loadBannerExpressAd(adSlot, mBannerAdListener);
    }

    private TTAdNative.NativeExpressAdListener mBannerAdListener = new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int code, String message) {
            // On a load error the container is cleared and hidden before ERROR_AD is reported with
            // code 1302.
            if (mContainer != null) {
                mContainer.removeAllViews();
                mContainer.setVisibility(View.GONE);
            }
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD,
                    AdCallbackType.ERROR_AD, 1302, "banner ad error,code" + code + ",msg" + message, AdType.BANNER, mEventType, mIsReward);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // A null or empty list is reported as an error but, unlike onError, leaves the
            // container untouched.
            if (ads == null || ads.size() == 0) {
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD,
                        AdCallbackType.ERROR_AD, 1302, "banner ad error,no ad.", AdType.BANNER, mEventType, mIsReward);
                return;
            }
            TTNativeExpressAd expressAd = ads.get(0);
            // A null first ad or a destroyed instance returns with no callback at all.
            if (expressAd == null || mDestroy) {
                return;
            }
            // READY_AD is reported at load time, before rendering, so it can be followed by
            // onRenderFail and the view may never appear.
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD,
                    AdCallbackType.READY_AD, 0, "banner ad ready.", AdType.BANNER, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.READY_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
            expressAd.setSlideIntervalTime(30 * 1000);
            expressAd.setExpressInteractionListener(mAdInteractionListener);
            // The dislike callback is bound to the stored activity, so it has to be attached
            // before destroyAd sets mActivity to null.
            expressAd.setDislikeCallback(mActivity, mDislikeInteractionCallback);
            // interaction type 4: download ad
            if (expressAd.getInteractionType() == 4) {
                expressAd.setDownloadListener(new TTDownloadListener(mActivity));
            }
            // Rendering is asynchronous; its outcome arrives in onRenderSuccess or onRenderFail of
            // mAdInteractionListener, which must already be set.
            expressAd.render();
        }
    };

    private TTNativeExpressAd.ExpressAdInteractionListener mAdInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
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

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // A render failure reports ERROR_AD with code 1302 but sends no analytics and does not
            // clear the container.
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD,
                    AdCallbackType.ERROR_AD, 1302, "banner ad render failed,code=" + code + ",msg=" + msg, AdType.BANNER, mEventType, mIsReward);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // Checks mDestroy again because destruction may happen between the load and the end of
            // rendering.
            if (mDestroy) {
                return;
            }
            // The rendered view replaces whatever was in the container, so at most one banner is
            // shown.
            if (mContainer != null && view != null) {
                mContainer.setVisibility(View.VISIBLE);
                mContainer.removeAllViews();
                view.setVisibility(View.VISIBLE);
                mContainer.addView(view);
            }
        }
    };

    /**
     * Choosing a dislike option only hides the container and sends no callback; onCancel keeps the
     * banner.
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
        // The flag is set before the container is cleared, so a render that finishes later does
        // not put the view back.
        mDestroy = true;
        mTTAdNative = null;
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        mActivity = null;
    }

    /**
     * Builds an AdAnalyticsInfo from the arguments; only request, ready, click and show stages
     * call it, not the error paths.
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

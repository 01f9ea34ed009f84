/*
 * Shows a native ad from the bytedance open ad SDK inside a ViewGroup that the caller supplies. It
 * uses a layout inflated once in the constructor, which holds an image, a close button and a logo.
 * loadAd(container) stores the container and requests a show, while loadAd(true) only prefetches.
 * The load listener keeps the first returned ad and shows it unless the current load is a
 * prefetch, and each show posts a prefetch two seconds later so a fresh ad is usually ready.
 * hideNativeAd, which the dislike dialog and destroyAd also reach, empties the container and
 * reports a close only after the SDK has reported the ad as shown.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.AdAnalyticsInfo;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;

import java.util.ArrayList;
import java.util.List;

public class TTNativeAd {

    private static final String TAG = TTNativeAd.class.getName();

    private String mPosId;
    private Activity mActivity;
    private TTAdNative mTTAdNative;
    private com.bytedance.sdk.openadsdk.TTNativeAd mNativeAd;
    private View mNativeAdInteractionContainer;
    private ImageView mNativeAdInteractionImg;
    private ImageView mNativeAdInteractionClose;
    private ImageView mNativeAdInteractionLogo;
    private ViewGroup mContainer;

    private String mEventType;
    private boolean mIsReward;
    private boolean mReady = false;
    /**
     * Set by the SDK's onAdShow and cleared by hideNativeAd, so CLOSE_AD is sent at most once per
     * reported show.
     */
    private boolean mShowing;
    /**
     * Lets only one native request run at a time. Both listener outcomes clear it.
     */
    private boolean mIsLoading;
    /**
     * Holds the isCache flag of the latest loadAd call. hideNativeAd also sets it, so a load still
     * in flight will not put an ad back on screen.
     */
    private boolean mCache = false;

    private TTAdNative.NativeAdListener mNativeAdListener = new TTAdNative.NativeAdListener() {
        @Override
        public void onError(int code, String message) {
            // Clearing the flag lets the next request go out. The error is reported with the fixed
            // code 1502.
            mIsLoading = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ERROR_AD, 1502, "native ad error,code=" + code + ",msg=" + message, AdType.NATIVE, mEventType, mIsReward);
        }

        @Override
        public void onNativeAdLoad(List<com.bytedance.sdk.openadsdk.TTNativeAd> ads) {
            mIsLoading = false;
            // A null or empty list, or a null first entry, is reported as an error and leaves
            // mReady and the previous ad unchanged.
            if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ERROR_AD, 1502, "native ad error,no ad.", AdType.NATIVE, mEventType, mIsReward);
                return;
            }
            mReady = true;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.READY_AD, 0, "native ad ready.", AdType.NATIVE, mEventType, mIsReward);
            analytics(AdChannel.TT_AD, AdCallbackType.READY_AD, AdType.NATIVE, mEventType, mIsReward, mPosId);
            mNativeAd = ads.get(0);
            // Shows only when the latest loadAd was a show request. For example, the two second
            // prefetch posted by show sets mCache true, so its result waits until the next
            // loadAd(container).
            if (!mCache) {
                show();
            }
        }
    };

    public TTNativeAd(Activity activity, TTAdManager ttAdManager, String nativePosId) {
        mActivity = activity;
        mTTAdNative = ttAdManager.createAdNative(activity);
        mPosId = nativePosId;
        // The layout and the three view ids are looked up by name in the host package, so they
        // must exist there.
        mNativeAdInteractionContainer = LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("ares_tt_layout_native_interaction", "layout", activity.getPackageName()), null, false);
        mNativeAdInteractionImg = mNativeAdInteractionContainer.findViewById(activity.getResources().getIdentifier("ares_tt_iv_native_ad_img", "id", activity.getPackageName()));
        mNativeAdInteractionClose = mNativeAdInteractionContainer.findViewById(activity.getResources().getIdentifier("ares_tt_iv_native_ad_close", "id", activity.getPackageName()));
        mNativeAdInteractionLogo = mNativeAdInteractionContainer.findViewById(activity.getResources().getIdentifier("ares_tt_iv_native_ad_logo", "id", activity.getPackageName()));
    }

    public boolean hasNativeAd() {
        // Both checks are needed, because show clears mReady while mNativeAd still holds the old
        // ad.
        if (mNativeAd != null && mReady) {
            LogUtils.d(TAG, "[hasNativeAd] true");
            return true;
        } else {
            LogUtils.d(TAG, "[hasNativeAd] false");
            // When nothing is ready, a prefetch is posted and false is returned at once.
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(true);
                }
            });
            return false;
        }
    }

    public void setParams(String eventType, boolean isReward) {
        mEventType = eventType;
        mIsReward = isReward;
    }

    public void destroyAd() {
        mNativeAd = null;
        mTTAdNative = null;
        mActivity = null;
        // hideNativeAd uses only the container and flags, so it still works after the ad
        // references above are cleared.
        hideNativeAd();
    }

    public void hideNativeAd() {
        // Marking the state as cache means a load that finishes after the hide keeps its ad
        // instead of showing it.
        mCache = true;
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mShowing) {
            mShowing = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLOSE_AD, 0, "native ad close.", AdType.NATIVE, mEventType, mIsReward);
        }
    }

    public void loadAd(ViewGroup container) {
        mContainer = container;
        loadAd(false);
    }

    public void loadAd(boolean isCache) {
        mCache = isCache;
        if (mTTAdNative != null) {
            // A ready ad is shown for a show request and kept for a prefetch. Without one, the
            // request is reported and a load is attempted. Because loadInteractionAd skips the
            // load while another is running, REQUEST_AD can be reported without a new request.
            if (mNativeAd != null && mReady) {
                if (!isCache) {
                    show();
                    mReady = false;
                }
            } else {
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, 0, "native ad request.", AdType.NATIVE, mEventType, mIsReward);
                LogUtils.d(TAG, "[tt ad current native id] " + mPosId);

                analytics(AdChannel.TT_AD, AdCallbackType.REQUEST_AD, AdType.NATIVE, mEventType, mIsReward, mPosId);
                loadInteractionAd(mPosId);
            }
        }
    }

    private void show() {
        // mReady is cleared before drawing so the same ad cannot be shown twice. If no container
        // was given, the ad is still consumed and the refill is still scheduled.
        if (mTTAdNative != null && mNativeAd != null && mReady) {
            mReady = false;
            if (mContainer != null) {
                // Detaches the reused layout from this container before it is added again.
                mContainer.removeAllViews();
                mContainer.setVisibility(View.VISIBLE);
                mContainer.addView(mNativeAdInteractionContainer);
                mNativeAdInteractionLogo.setImageBitmap(mNativeAd.getAdLogo());
                bindDislikeAction(mNativeAd);
                bindViewInteraction(mNativeAd);
                loadAdImage(mNativeAd);
            }
            // Posts a prefetch two seconds after each show, so the next ad loads while this one is
            // on screen.
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(true);
                }
            }, 2000);
        }
    }

    private void bindDislikeAction(final com.bytedance.sdk.openadsdk.TTNativeAd ttNativeAd) {
        // Choosing a dislike reason hides the ad, and cancelling leaves it. The close button only
        // opens this dialog, so when the SDK gives no dialog the button does nothing.
        final TTAdDislike ttAdDislike = ttNativeAd.getDislikeDialog(mActivity);
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    hideNativeAd();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        mNativeAdInteractionClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ttAdDislike != null) {
                    ttAdDislike.showDislikeDialog();
                }
            }
        });
    }

    private void bindViewInteraction(com.bytedance.sdk.openadsdk.TTNativeAd ttNativeAd) {
        // The main image serves as both the click view and the creative view, so both SDK click
        // callbacks below report the same CLICK_AD. The close button is passed as the dislike
        // view.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(mNativeAdInteractionImg);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(mNativeAdInteractionImg);
        ttNativeAd.registerViewForInteraction(mContainer, clickViewList, creativeViewList, mNativeAdInteractionClose, new com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, com.bytedance.sdk.openadsdk.TTNativeAd ad) {
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLICK_AD, 0, "native ad click.", AdType.NATIVE, mEventType, mIsReward);
                analytics(AdChannel.TT_AD, AdCallbackType.CLICK_AD, AdType.NATIVE, mEventType, mIsReward, mPosId);
            }

            @Override
            public void onAdCreativeClick(View view, com.bytedance.sdk.openadsdk.TTNativeAd ad) {
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.CLICK_AD, 0, "native ad click.", AdType.NATIVE, mEventType, mIsReward);
                analytics(AdChannel.TT_AD, AdCallbackType.CLICK_AD, AdType.NATIVE, mEventType, mIsReward, mPosId);
            }

            @Override
            public void onAdShow(com.bytedance.sdk.openadsdk.TTNativeAd ad) {
                mShowing = true;
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.SHOW_AD, 0, "native ad show.", AdType.NATIVE, mEventType, mIsReward);
                analytics(AdChannel.TT_AD, AdCallbackType.SHOW_AD, AdType.NATIVE, mEventType, mIsReward, mPosId);
            }
        });
    }

    private void loadAdImage(com.bytedance.sdk.openadsdk.TTNativeAd ttNativeAd) {
        // Only the first image is loaded, and only when the SDK marks it valid. Otherwise the
        // reused image view keeps what it showed before.
        if (ttNativeAd.getImageList() == null || ttNativeAd.getImageList().isEmpty()) {
            return;
        }

        TTImage image = ttNativeAd.getImageList().get(0);
        if (image != null && image.isValid()) {
            Glide.with(mActivity).load(image.getImageUrl()).into(mNativeAdInteractionImg);
        }
    }

    private void loadInteractionAd(String posId) {
        // Requests one ad at 1080 by 1920 with deep links allowed. The flag is set before the
        // call, so a second call before the listener fires is ignored.
        if (!mIsLoading) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setNativeAdType(2)
                    .setAdCount(1)
                    .build();
            mIsLoading = true;
            mTTAdNative.loadNativeAd(adSlot, mNativeAdListener);
        }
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

/*
 * Shows a native ad from the ad SDK as a single clickable icon image inside a container the caller
 * supplies, and reports each lifecycle step to ChannelCallbackHelper. The SDK listener puts loaded
 * ad data in a pending slot. show() moves that data to the active slot, draws the icon with Glide
 * and then schedules a background reload, so the next show has fresh data ready. The mCache flag
 * decides what happens when a load finishes: a load started because nothing was ready is shown at
 * once, while a prefetch only fills the pending slot. mShowing makes hideNativeAd report a close
 * at most once per show.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prirara.sdk.api.nativead.INativeAdData;
import com.prirara.sdk.api.nativead.INativeAdListener;
import com.prirara.sdk.api.nativead.NativeAd;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.module.NativeIconAdData;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.core.utils.LogUtils;

public class HermesNativeIconAd {

    private static final String TAG = HermesNativeIconAd.class.getName();

    private Activity mActivity;
    private NativeAd mNativeAd;
    private ImageView mImageView;

    private ViewGroup mContainer;

    /**
     * Active data that the icon is bound to; icon clicks are forwarded to it.
     */
    private INativeAdData mNativeAdData;
    /**
     * Pending data from the last successful load; show() copies it into mNativeAdData but does not
     * clear it, so a later show reuses it while isAdValid() still holds.
     */
    private INativeAdData mNativeAdDataTemp;
    /**
     * True while the current load is a prefetch; false means onSuccess must display the result at
     * once.
     */
    private boolean mCache = false;

    private INativeIconAdListener mNativeIconAdListener;

    private String mEventType;
    private boolean mIsReward;

    private boolean mShowing = false;

    private INativeAdListener mNativeAdListener = new INativeAdListener() {
        @Override
        public void onSuccess(INativeAdData nativeAdData) {
            if (nativeAdData == null) {
                return;
            }
            // Stored even during a prefetch, replacing any older pending data.
            mNativeAdDataTemp = nativeAdData;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.READY_AD, 0, "native ad ready.",
                    AdType.NATIVE_ICON, mEventType, mIsReward);

            // Only a load started because show() found no usable data displays itself; a prefetch
            // waits for the next explicit show.
            if (!mCache) {
                show();
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.ERROR_AD, 0, "native ad failed." + "code=" + code + ",msg=" + msg,
                    AdType.NATIVE_ICON, mEventType, mIsReward);
            if (mNativeIconAdListener != null) {
                mNativeIconAdListener.onAdError(code, msg);
            }
        }
    };

    public HermesNativeIconAd(Activity activity, String codeId) {
        this.mActivity = activity;
        mNativeAd = new NativeAd(activity, codeId);
        mNativeAd.setAdListener(mNativeAdListener);
        // The image view is created once and reused across shows; it stays hidden until an ad is
        // placed.
        mImageView = new ImageView(activity);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before any ad has been shown are ignored, because no active data exists
                // yet.
                if (mNativeAdData != null) {
                    mNativeAdData.onAdClick(v);
                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.CLICK_AD, 0, "native ad click.",
                            AdType.NATIVE_ICON, mEventType, mIsReward);
                }
            }
        });
        mImageView.setVisibility(View.GONE);
    }

    public void setParams(String eventType, boolean isReward) {
        this.mEventType = eventType;
        this.mIsReward = isReward;
    }

    /**
     * The container and listener are kept, so the automatic show after a non-cached load uses the
     * most recent ones.
     */
    public void show(ViewGroup container, INativeIconAdListener nativeIconAdListener) {
        this.mNativeIconAdListener = nativeIconAdListener;
        this.mContainer = container;
        show();
    }

    private void show() {
        // Promote the pending data; if it is null or no longer valid, a fresh non-cached load
        // starts instead and the ad is displayed from onSuccess.
        mNativeAdData = mNativeAdDataTemp;
        if (mNativeAdData != null && mNativeAdData.isAdValid()) {

            NativeIconAdData nativeIconAdData = new NativeIconAdData();
            // A null title or description becomes an empty string, so the listener always gets
            // non-null text.
            nativeIconAdData.setAdTitle(mNativeAdData.getAdTitle() != null ? mNativeAdData.getAdTitle() : "");
            nativeIconAdData.setAdDesc(mNativeAdData.getAdDesc() != null ? mNativeAdData.getAdDesc() : "");
            LogUtils.d(TAG, "NativeIconAdData:" + nativeIconAdData.toString());
            LogUtils.d(TAG, "NativeIconAdData icon:" + mNativeAdData.getIconUrl());
            LogUtils.d(TAG, "NativeIconAdData img:" + mNativeAdData.getImgUrl());

            // Without a container nothing is drawn or reported as shown, but the reload below is
            // still scheduled.
            if (mContainer != null) {
                mContainer.removeAllViews();
                try {
                    // On API 17 and above the icon load is skipped for a destroyed activity, which
                    // avoids a Glide request against it; any exception from the load is only
                    // printed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (mActivity != null && !mActivity.isDestroyed()) {
                            Glide.with(mActivity).load(mNativeAdData.getIconUrl()).into(mImageView);
                        }
                    } else {
                        if (mActivity != null) {
                            Glide.with(mActivity).load(mNativeAdData.getIconUrl()).into(mImageView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A view can have only one parent, so the icon is detached from any earlier
                // container before it is added here.
                if (mImageView.getParent() != null) {
                    ((ViewGroup) mImageView.getParent()).removeView(mImageView);
                }
                mContainer.addView(mImageView);
                mContainer.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.VISIBLE);
                mNativeAdData.onAdShow(mImageView);
                if (mNativeIconAdListener != null) {
                    mNativeIconAdListener.onAdShow(nativeIconAdData);
                }
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.SHOW_AD, 0, "native ad show.",
                        AdType.NATIVE_ICON, mEventType, mIsReward);

                mShowing = true;
            }

            // After each show attempt with valid data, a prefetch (cache true) is queued through
            // PluginTools.post with a 2000L delay, so the next show has data ready.
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            }, 2000L);
        } else {
            loadAd(false);
        }
    }

    public void loadAd() {
        loadAd(true);
    }

    private void loadAd(boolean cache) {
        // Set before the request so that onSuccess knows whether to display the result.
        mCache = cache;
        // After destroyAd mNativeAd is null, so later loads neither send a request nor report one.
        if (mNativeAd != null) {
            mNativeAd.loadAd();
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.REQUEST_AD, 0, "native ad request.",
                    AdType.NATIVE_ICON, mEventType, mIsReward);
        }
    }

    public void hideNativeAd() {
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
        // Stops CLOSE_AD from being reported twice, or without a show before it; the container is
        // hidden either way.
        if (mShowing) {
            mShowing = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.CLOSE_AD, 0, "native ad close.",
                    AdType.NATIVE_ICON, mEventType, mIsReward);
        }
    }

    /**
     * Releases the SDK ad and drops the view, activity and data references; mShowing is reset so
     * that no close is reported afterwards.
     */
    public void destroyAd() {
        if (mNativeAd != null) {
            mNativeAd.destroyAd();
            mNativeAd = null;
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        if (mImageView != null) {
            mImageView.setVisibility(View.GONE);
            mImageView = null;
        }
        mActivity = null;
        mNativeAdData = null;
        mNativeAdDataTemp = null;
        mShowing = false;
    }
}

/*
 * Wraps a channel native ad. Each loaded item is turned into a NativeAdData for the app's
 * INativeAdListener, and request, ready, show, click and failure events are reported to
 * ChannelCallbackHelper with the NATIVE type. The latest loaded item is kept in mNativeAdDataTemp.
 * show copies it into mNativeAdData, which onNativeAdShow and onNativeAdClick report against, and
 * queues a cache preload. A load started by show (cache false) shows its result when it arrives,
 * while the public loadAd only caches.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.view.View;

import com.prirara.sdk.api.nativead.INativeAdData;
import com.prirara.sdk.api.nativead.INativeAdListener;
import com.prirara.sdk.api.nativead.NativeAd;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.module.NativeAdData;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.core.utils.LogUtils;

public class HermesNativeAd {
    private static final String TAG = HermesNativeAd.class.getName();
    private NativeAd mNativeAd;
    /**
     * This is the latest loaded item. It stays set after show until a new load or destroyAd
     * replaces it. mNativeAdData below holds the item last taken by show.
     */
    private INativeAdData mNativeAdDataTemp;
    private INativeAdData mNativeAdData;
    private INativeAdListener mMagicNativeAdListener;
    private boolean mCache = false;
    private String mEventType;
    private boolean mIsReward;
    private com.zeus.sdk.ad.base.INativeAdListener mNativeAdListener;

    public HermesNativeAd(Activity activity, String posId) {
        this.mMagicNativeAdListener = new INativeAdListener() {
            public void onSuccess(INativeAdData iNativeAdData) {
                // A null result is dropped without any callback, so the app hears of neither
                // success nor error.
                if (iNativeAdData != null) {
                    HermesNativeAd.this.mNativeAdDataTemp = iNativeAdData;
                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.READY_AD, 0, "native ad ready.", AdType.NATIVE, HermesNativeAd.this.mEventType, HermesNativeAd.this.mIsReward);
                    if (!HermesNativeAd.this.mCache) {
                        HermesNativeAd.this.show();
                    }
                }
            }

            public void onFailed(int errorCode, String errorMsg) {
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.ERROR_AD, 0, "native ad failed." + "code=" + errorCode + ",msg=" + errorMsg, AdType.NATIVE, HermesNativeAd.this.mEventType, HermesNativeAd.this.mIsReward);
                // Failures reach the app only after show(listener) has set a listener.
                if (HermesNativeAd.this.mNativeAdListener != null) {
                    HermesNativeAd.this.mNativeAdListener.onAdError(errorCode, errorMsg);
                }
            }
        };
        this.mNativeAd = new NativeAd(activity, posId);
        this.mNativeAd.setAdListener(this.mMagicNativeAdListener);
    }

    public void setParams(String eventType, boolean isReward) {
        this.mEventType = eventType;
        this.mIsReward = isReward;
    }

    public boolean hasNativeAd() {
        // The stored item must exist and still report isAdValid. Otherwise a cache load starts and
        // false is returned.
        if (this.mNativeAd != null && this.mNativeAdDataTemp != null && this.mNativeAdDataTemp.isAdValid()) {
            return true;
        } else {
            this.loadAd();
            return false;
        }
    }

    public void show(com.zeus.sdk.ad.base.INativeAdListener listener) {
        this.mNativeAdListener = listener;
        this.show();
    }

    private void show() {
        this.mNativeAdData = this.mNativeAdDataTemp;
        if (this.mNativeAdData != null && this.mNativeAdData.isAdValid()) {
            NativeAdData nativeAdData = new NativeAdData();
            nativeAdData.setAdIconUrl(this.mNativeAdData.getIconUrl());
            nativeAdData.setAdImgUrl(this.mNativeAdData.getImgUrl());
            nativeAdData.setAdLogoUrl(this.mNativeAdData.getLogoUrl());
            nativeAdData.setAdTitle(this.mNativeAdData.getAdTitle() != null ? this.mNativeAdData.getAdTitle() : "");
            nativeAdData.setAdDesc(this.mNativeAdData.getAdDesc() != null ? this.mNativeAdData.getAdDesc() : "");
            // The button gets a fixed label. A null title or description becomes an empty string.
            nativeAdData.setAdClickBtnText("打开");
            LogUtils.d(TAG, "NativeAdData:" + nativeAdData.toString());
            if (mNativeAdListener != null) {
                this.mNativeAdListener.onAdShow(nativeAdData);
            }
            // Preload the next ad in the background after a short delay
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    HermesNativeAd.this.loadAd();
                }
            }, 2000);
        } else {
            // With no valid item, a non-cache load is started. onSuccess then calls show again,
            // which reaches the listener set earlier.
            this.loadAd(false);
        }
    }

    public void loadAd() {
        loadAd(true);
    }

    private void loadAd(boolean cache) {
        // onSuccess reads mCache to decide whether to show, so the latest call wins. For example,
        // if show finds no item and calls loadAd(false), and then hasNativeAd calls loadAd()
        // before the result arrives, mCache becomes true and the result is only stored.
        this.mCache = cache;
        if (this.mNativeAd != null) {
            this.mNativeAd.loadAd();
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.REQUEST_AD, 0, "native ad request.", AdType.NATIVE, this.mEventType, this.mIsReward);
        }
    }

    public void onNativeAdShow(View view) {
        // Nothing is reported until show has taken an item. The view is passed to that item's
        // onAdShow.
        if (this.mNativeAdData != null) {
            this.mNativeAdData.onAdShow(view);
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.SHOW_AD, 0, "native ad show.", AdType.NATIVE, this.mEventType, this.mIsReward);
        }
    }

    public void onNativeAdClick(View view) {
        if (this.mNativeAdData != null) {
            this.mNativeAdData.onAdClick(view);
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.CLICK_AD, 0, "native ad click.", AdType.NATIVE, this.mEventType, this.mIsReward);
        }
    }

    public void destroyAd() {
        if (this.mNativeAd != null) {
            this.mNativeAd.destroyAd();
            this.mNativeAd = null;
        }
        this.mNativeAdData = null;
        this.mNativeAdDataTemp = null;
    }
}

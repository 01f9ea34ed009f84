/*
 * Shows a channel banner ad inside a container the caller supplies. Every lifecycle event is
 * reported to ChannelCallbackHelper with the HERMES_AD channel, the BANNER type, and the event
 * type and reward flag given to setParams. The constructor empties the container and wires the
 * listener, and loadAd starts a request. onAdReady puts the loaded ad view into the container.
 * destroyAd detaches that view and releases the ad, and after that loadAd does nothing.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.prirara.sdk.api.banner.BannerAd;
import com.prirara.sdk.api.banner.IBannerAdListener;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;

public class HermesBannerAd {
    private BannerAd mBannerAd;
    private ViewGroup mContainer;
    private String mEventType;
    private boolean mIsReward;

    public HermesBannerAd(Activity activity, String posId, ViewGroup container) {
        init(activity, posId, container);
    }

    /**
     * The container is emptied before any ad arrives, so earlier content is gone at once.
     * mBannerAdListener is already set at this point because Java runs field initializers before
     * the constructor body.
     */
    private void init(Activity activity, String posId, ViewGroup container) {
        this.mContainer = container;
        this.mContainer.removeAllViews();
        this.mBannerAd = new BannerAd(activity, posId);
        this.mBannerAd.setAdListener(this.mBannerAdListener);
    }

    /**
     * The fields are read each time a callback fires, so a call made after loadAd still tags later
     * events. Until this is called, the event type is null and the reward flag is false.
     */
    public void setParams(String eventType, boolean isReward) {
        this.mEventType = eventType;
        this.mIsReward = isReward;
    }

    private IBannerAdListener mBannerAdListener = new IBannerAdListener() {
        public void onAdReady() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.READY_AD, 0, "banner ad ready.", AdType.BANNER, HermesBannerAd.this.mEventType, HermesBannerAd.this.mIsReward);
            View adView = HermesBannerAd.this.mBannerAd.getAdView();
            // The container's contents are replaced only when the channel returns a view.
            // Otherwise the container keeps what it showed and its visibility is left unchanged.
            if (adView != null) {
                HermesBannerAd.this.mContainer.removeAllViews();
                HermesBannerAd.this.mContainer.addView(adView);
                HermesBannerAd.this.mContainer.setVisibility(View.VISIBLE);
            }
        }

        public void onAdFailed(int errorCode, String errorMsg) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.ERROR_AD, 1302, "banner ad error," + errorMsg, AdType.BANNER, HermesBannerAd.this.mEventType, HermesBannerAd.this.mIsReward);
        }

        public void onAdClick() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.CLICK_AD, 0, "banner ad click.", AdType.BANNER, HermesBannerAd.this.mEventType, HermesBannerAd.this.mIsReward);
        }

        public void onAdClose() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.CLOSE_AD, 0, "banner ad close.", AdType.BANNER, HermesBannerAd.this.mEventType, HermesBannerAd.this.mIsReward);
        }

        public void onAdShow() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.SHOW_AD, 0, "banner ad show.", AdType.BANNER, HermesBannerAd.this.mEventType, HermesBannerAd.this.mIsReward);
        }
    };

    public void loadAd() {
        if (this.mBannerAd != null) {
            this.mBannerAd.loadAd();
            // REQUEST_AD is reported right after the load call. Nothing here tracks whether a
            // request is already running, so each call reports one.
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.REQUEST_AD, 0, "banner ad request.", AdType.BANNER, this.mEventType, this.mIsReward);
        }
    }

    public void destroyAd() {
        if (this.mBannerAd != null) {
            // The view is taken before destroyAd because the ad reference is dropped afterwards.
            // The container is then cleared fully, which also removes any other views added to it.
            View adView = this.mBannerAd.getAdView();
            if (adView != null && this.mContainer != null) {
                this.mContainer.removeView(adView);
            }
            this.mBannerAd.destroyAd();
            this.mBannerAd = null;
        }
        if (this.mContainer != null) {
            this.mContainer.removeAllViews();
        }
    }
}

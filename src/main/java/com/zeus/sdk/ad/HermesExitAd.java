/*
 * Wraps a channel exit ad. The channel's onExit is forwarded to the app's IExitAdListener. Show,
 * click, close, failure and the request made in loadAd are reported to ChannelCallbackHelper with
 * the EXIT type and the values from setParams. destroyAd releases the ad and drops the listener,
 * so a later loadAd does nothing and onExit reaches no one.
 */
package com.zeus.sdk.ad;

import android.app.Activity;

import com.prirara.sdk.api.exit.ExitAd;
import com.prirara.sdk.api.exit.IExitAdListener;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;

public class HermesExitAd {
    private static final String TAG = HermesExitAd.class.getName();
    private String mEventType;
    private boolean mIsReward;
    private ExitAd mExitAd;
    /**
     * This is the app-side listener, a different type from the channel's IExitAdListener of the
     * same simple name. It may be null, in which case onExit is ignored.
     */
    private com.zeus.sdk.ad.base.IExitAdListener mListener;

    public HermesExitAd(Activity activity, String exitPosId, com.zeus.sdk.ad.base.IExitAdListener exitAdListenerSDK) {
        this.mListener = exitAdListenerSDK;
        this.mExitAd = new ExitAd(activity, exitPosId);
        // mExitAdListener is already initialised here, because Java runs field initializers before
        // the constructor body.
        this.mExitAd.setAdListener(this.mExitAdListener);
    }

    private IExitAdListener mExitAdListener = new IExitAdListener() {
        public void onExit() {
            if (HermesExitAd.this.mListener != null) {
                HermesExitAd.this.mListener.onExit();
            }
        }

        public void onAdShow() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.SHOW_AD, 0, "exit ad show.", AdType.EXIT, HermesExitAd.this.mEventType, HermesExitAd.this.mIsReward);
        }

        public void onAdFailed(int errorCode, String errorMsg) {
            // The error is reported with code 0 and a fixed message. The channel's errorCode and
            // errorMsg are not passed on.
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.ERROR_AD, 0, "exit ad error.", AdType.EXIT, HermesExitAd.this.mEventType, HermesExitAd.this.mIsReward);
        }

        public void onAdClick() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.CLICK_AD, 0, "exit ad click.", AdType.EXIT, HermesExitAd.this.mEventType, HermesExitAd.this.mIsReward);
        }

        public void onAdClose() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.CLOSE_AD, 0, "exit ad close.", AdType.EXIT, HermesExitAd.this.mEventType, HermesExitAd.this.mIsReward);
        }
    };

    public void loadAd() {
        if (this.mExitAd != null) {
            this.mExitAd.loadAd();
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.REQUEST_AD, 0, "exit ad request.", AdType.EXIT, this.mEventType, this.mIsReward);
        }
    }

    /**
     * Replaces the listener given to the constructor. Passing null makes onExit a no-op.
     */
    public void setListener(com.zeus.sdk.ad.base.IExitAdListener exitAdListenerSDK) {
        this.mListener = exitAdListenerSDK;
    }

    public void setParams(String eventType, boolean isReward) {
        this.mEventType = eventType;
        this.mIsReward = isReward;
    }

    public void destroyAd() {
        if (this.mExitAd != null) {
            this.mExitAd.destroyAd();
            this.mExitAd = null;
        }
        this.mListener = null;
    }
}

/*
 * Creates a splash ad through the ad SDK and passes each of its events (show, failure, click and
 * close) first to ChannelCallbackHelper and then to the caller's ISplashAdListener. The request is
 * reported as soon as the constructor builds the ad object. destroyAd releases the ad and detaches
 * the listener.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.prirara.sdk.api.splash.SplashAd;
import com.prirara.sdk.api.splash.SplashAdParams;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;

public class HermesSplashAd {

    private SplashAd mSplashAd;
    private ISplashAdListener mListener;
    private String mEventType;

    /**
     * The listener and event type are stored before init runs, so the callbacks registered there
     * can see them.
     */
    public HermesSplashAd(Activity activity, ViewGroup container, String codeId, String eventType, ISplashAdListener iSplashAdListener) {
        this.mListener = iSplashAdListener;
        this.mEventType = eventType;
        init(activity, codeId);
    }

    private void init(Activity activity, String codeId) {
        //设置开屏配置信息，设置开屏广告加载超时时间为2000ms
        SplashAdParams splashAdParams = new SplashAdParams.Builder().setFetchTimeout(2000L).build();
        // REQUEST_AD is reported before the SplashAd is built; every splash report passes false as
        // the reward flag.
        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.REQUEST_AD, 0, "splash ad request.", AdType.SPLASH, mEventType, false);
        //创建开屏广告对象
        mSplashAd = new SplashAd(activity, codeId, splashAdParams);
        //注册开屏广告回调函数
        mSplashAd.setAdListener(new com.prirara.sdk.api.splash.ISplashAdListener() {

            /**
             * 广告展示
             */
            @Override
            public void onAdShow() {
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.SHOW_AD, 0, "splash ad show.", AdType.SPLASH, mEventType, false);
                // Each callback checks mListener because destroyAd clears it; after that, events
                // still reach the helper but no longer reach the caller.
                if (mListener != null) {
                    mListener.onAdShow(AdChannel.HERMES_AD);
                }
            }

            /**
             * 广告加载失败，参数为错误信息
             * @param errorMsg
             */
            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                // The helper gets a fixed message, while the caller's listener gets only errorMsg
                // and not the code.
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.ERROR_AD, 0, "splash ad error.", AdType.SPLASH, mEventType, false);
                if (mListener != null) {
                    mListener.onAdFailed(errorMsg);
                }
            }

            /**
             * 广告被点击
             */
            @Override
            public void onAdClick() {
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.CLICK_AD, 0, "splash ad click.", AdType.SPLASH, mEventType, false);
                if (mListener != null) {
                    mListener.onAdClick();
                }
            }

            /**
             * 广告关闭
             */
            @Override
            public void onAdClose() {
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.CLOSE_AD, 0, "splash ad close.", AdType.SPLASH, mEventType, false);
                if (mListener != null) {
                    mListener.onAdClose();
                }
            }
        });

    }

    public void destroyAd() {
        if (mSplashAd != null) {
            // Calling destroyAd twice is harmless, because the ad reference is nulled after it is
            // released.
            mSplashAd.destroyAd();
            mSplashAd = null;
        }
        mListener = null;
    }

}

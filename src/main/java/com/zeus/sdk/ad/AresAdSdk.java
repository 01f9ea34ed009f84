/*
 * Single ad entry point that the game's main activity initialises. On the first init it creates
 * and initialises the HermesAd plugin and registers it under HERMES_AD. It then hands the shared
 * channel-to-plugin map, a channel list and a fallback list to the splash, interstitial and native
 * managers and to the native icon controller. Later init calls only replace the stored activity.
 * Getters expose those managers, plugins by channel, the SDK context, and pay amounts from ZeusSDK
 * and the remote switch no_ad_amount.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusConfig;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.HermesAd;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.channel.dispatch.InterstitialAdManager;
import com.zeus.sdk.ad.channel.dispatch.NativeAdManager;
import com.zeus.sdk.ad.channel.dispatch.NativeIconAdController;
import com.zeus.sdk.ad.channel.dispatch.SplashAdManager;
import com.zeus.sdk.ad.plugin.IAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告SDK入口：创建广告插件与各类广告的分发管理器
 */
public class AresAdSdk {

    private static final String TAG = "com.zeus.sdk.ad.AresAdSdk";
    private static final AresAdSdk instance = new AresAdSdk();

    private Activity activity;
    /**
     * Shared by reference with every manager and the icon controller, so they all look up the same
     * plugin instances.
     */
    private final Map<AdChannel, IAd> channelAds = new HashMap<>();
    private final SplashAdManager splashAdManager = new SplashAdManager();
    private final InterstitialAdManager interstitialAdManager = new InterstitialAdManager();
    private final NativeAdManager nativeAdManager = new NativeAdManager();
    private final NativeIconAdController nativeIconAdController = new NativeIconAdController();
    private boolean initialized;

    public static AresAdSdk getInstance() {
        return instance;
    }

    /**
     * 游戏主Activity创建时调用
     */
    public void init(Activity activity) {
        // Replaced on every call, even after the first, so getActivity returns the activity passed
        // most recently.
        this.activity = activity;
        // Plugin creation and manager setup happen only on the first call; repeat calls skip
        // straight to the log line.
        if (!initialized) {
            initialized = true;
            IAd hermesAd = new HermesAd(activity);
            hermesAd.init();
            channelAds.put(AdChannel.HERMES_AD, hermesAd);
            // A copy of the keys taken at this moment, so with only Hermes registered both the
            // channel list and the fallback list hold just HERMES_AD.
            List<AdChannel> channels = new ArrayList<>(channelAds.keySet());
            List<AdChannel> fallbackChannels = new ArrayList<>();
            fallbackChannels.add(AdChannel.HERMES_AD);
            splashAdManager.init(channelAds, channels, fallbackChannels);
            interstitialAdManager.init(channelAds, channels, fallbackChannels);
            nativeAdManager.init(channelAds, channels, fallbackChannels);
            // The icon controller receives only the plugin map, not the channel or fallback lists.
            nativeIconAdController.setChannelAds(channelAds);
        }
        LogUtils.d(TAG, "[ad sdk init] " + channelAds.keySet());
    }

    public Context getContext() {
        return ZeusSDK.getInstance().getContext();
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns null for a channel with no plugin, for example TT_AD, because init only puts
     * HERMES_AD.
     */
    public IAd getAd(AdChannel adChannel) {
        return channelAds.get(adChannel);
    }

    public SplashAdManager getSplashAdManager() {
        return splashAdManager;
    }

    public InterstitialAdManager getInterstitialAdManager() {
        return interstitialAdManager;
    }

    public NativeAdManager getNativeAdManager() {
        return nativeAdManager;
    }

    public NativeIconAdController getNativeIconAdController() {
        return nativeIconAdController;
    }

    /**
     * @return 免广告的支付金额(远程开关no_ad_amount)，0表示不免广告
     */
    public float getNoAdAmount() {
        String amount = ZeusConfig.getInstance().getString("no_ad_amount");
        // A null or empty switch gives 0, meaning no ad-free amount; "12.5" gives 12.5f, and a
        // non-numeric value makes Float.parseFloat throw NumberFormatException, which is not
        // caught here.
        return TextUtils.isEmpty(amount) ? 0f : Float.parseFloat(amount);
    }

    public float getPayAmount() {
        return ZeusSDK.getInstance().getPayAmount();
    }
}

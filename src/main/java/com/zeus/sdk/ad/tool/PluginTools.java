/*
 * Static helpers that expose host SDK facilities to ad plugins: SDK versions, main-thread posting,
 * server host and URLs, login headers, remote switches, network state, app key, channel and
 * per-platform default ad parameters. One main-thread Handler, created when the class loads,
 * serves both post methods.
 */
package com.zeus.sdk.ad.tool;

import android.os.Handler;
import android.os.Looper;

import com.prirara.sdk.api.MagicSDK;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusConfig;
import com.zeus.core.login.LoginManager;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.NetworkUtils;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.config.SdkConfig;

import java.util.Map;

/**
 * 广告插件使用的SDK能力
 */
public class PluginTools {

    private static final String TAG = "com.zeus.sdk.ad.tool.PluginTools";
    /**
     * Bound to the main Looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static int getAdSdkVersion(AdChannel adChannel) {
        // Only HERMES_AD reports a version, MagicSDK.SDK_VERSION; any other channel, including
        // null, gives 0.
        return adChannel == AdChannel.HERMES_AD ? MagicSDK.SDK_VERSION : 0;
    }

    /**
     * 广告SDK版本低于插件适配的版本时提示
     */
    public static void checkAdSdkVersion(int version) {
        // For example, SDK version 5 against a required version 6 logs an error; the check never
        // throws or stops the plugin.
        if (MagicSDK.SDK_VERSION < version) {
            LogUtils.e(TAG, "[ad sdk version " + MagicSDK.SDK_VERSION + " is lower than " + version + "]");
        }
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void post(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static String getBaseHost() {
        // The scheme is always https, and SdkConfig.getHost supplies only the host part.
        return "https://" + SdkConfig.getHost();
    }

    /**
     * @return 登录后的请求头，未登录时为空
     */
    public static Map<String, String> getExtraHeader() {
        return LoginManager.getAgentHeaders();
    }

    public static String getUrl(String key) {
        return RequestProxy.getUrlByKey(key);
    }

    /**
     * 激励插屏是否提示点击广告
     */
    public static boolean adGuideSwitch() {
        return ZeusConfig.getInstance().getBoolean("ad_guide");
    }

    public static boolean isIncludeAd() {
        return SdkConfig.isAdEnabled();
    }

    public static boolean isNeedPackage() {
        return ZeusSDK.getInstance().isNeedPackage();
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext());
    }

    public static String getAresAppKey() {
        return ZeusSDK.getInstance().getAppKey();
    }

    public static String getChannel() {
        return ChannelHelper.getChannel();
    }

    /**
     * @return ares_ad_config中该广告平台的配置
     */
    public static Map<String, String> getDefaultAdParams(AdChannel adChannel) {
        Map<String, Map<String, String>> adConfig = SdkConfig.getAdConfig();
        // Returns null when there is no ad config, no channel, or no entry under the channel's
        // value, such as the key hermes for HERMES_AD.
        return adConfig == null || adChannel == null ? null : adConfig.get(adChannel.getValue());
    }
}

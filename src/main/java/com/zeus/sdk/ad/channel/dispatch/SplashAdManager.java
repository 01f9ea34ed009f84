/*
 * Chooses one plugin for a splash ad and shows it, with no backup queue. Selection follows the
 * profit mode from AdChannelSelector: the first channel from the Hermes-aware channel order, or
 * the first fallback channel. showSplashAd then checks SplashChannelConfig and picks a native or
 * regular splash from the channel's default params. init must supply the plugins and lists before
 * any show.
 */
package com.zeus.sdk.ad.channel.dispatch;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.analytics.event.EventTracker;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.internal.manager.AdProfitMode;
import com.zeus.sdk.ad.channel.AdChannelSelector;
import com.zeus.sdk.ad.channel.AdStrategyHelper;
import com.zeus.sdk.ad.channel.SplashChannelConfig;
import com.zeus.sdk.ad.plugin.IAd;
import com.zeus.sdk.ad.tool.PluginTools;

import java.util.List;
import java.util.Map;

public class SplashAdManager {

    private static final String TAG = SplashAdManager.class.getName();
    private Map<AdChannel, IAd> channelAds;
    private List<AdChannel> channelList; // 渠道列表
    /**
     * Only the first entry is used, as the NON_PROFITABILITY pick.
     */
    private List<AdChannel> fallbackChannels; // 兜底渠道列表
    /**
     * Plugin from the last show attempt; closeAd targets it and reset clears it.
     */
    private IAd currentAd;

    /**
     * Returns the plugin of the selected channel, or null when no channel was chosen or the chosen
     * channel has no plugin. A call tracking event is recorded only when a plugin is found.
     */
    private IAd selectSplashAd() {
        IAd ad = null;
        AdProfitMode adSource = AdChannelSelector.selectAdSource();

        AdChannel selectedChannel = null;
        switch (adSource) {
            case PROFITABILITY: // 聚合渠道高收益广告
                List<AdChannel> list = AdChannelSelector.selectChannelsWithHermes(AdType.SPLASH, channelList, channelAds);
                if (list != null && list.size() > 0) {
                    selectedChannel = list.get(0);
                }
                break;
            case NON_PROFITABILITY: // 聚合渠道低收益广告,取兜底渠道列表第一个广告
                // Reads fallbackChannels without a null check, so init must have supplied a list.
                if (fallbackChannels.size() > 0) {
                    selectedChannel = fallbackChannels.get(0);
                }
                break;
        }

        if (channelAds != null && channelAds.size() > 0) {
            ad = channelAds.get(selectedChannel);
        }
        if (ad != null) {
            LogUtils.d(TAG, "[splash select's channel ad sdk] " + selectedChannel);
            CPDebugLogUtils.d("[splash select's channel ad sdk] " + selectedChannel);
            if (ad.getAdChannel() == AdChannel.HERMES_AD) {
                EventTracker.getInstance().trackCustom("call_hermes_ad");
            } else {
                EventTracker.getInstance().trackCustom("call_channel_ad");
            }
        }
        return ad;
    }

    public void showSplashAd(Activity activity, Class<Activity> homeActivityClz,
                             ViewGroup container, int level, String pos,
                             ISplashAdListener listener) {
        IAd ad = selectSplashAd();
        if (ad != null) {
            AdChannel channel = ad.getAdChannel();
            // The channel is refused only when a config exists and excludes it; a missing config
            // lets any channel show.
            if (!SplashChannelConfig.isConfigMissing()
                    && !SplashChannelConfig.shouldShowChannel(channel)) {
                if (listener != null) {
                    listener.onAdFailed("no ad config,can't show splash ad.");
                }
                return;
            }
            Map<String, String> channelConfig = PluginTools.getDefaultAdParams(channel);
            // 根据渠道配置选择原生闪屏或普通闪屏
            if (channelConfig != null) {
                String splashAd = channelConfig.get("splashAd");
                // A splashAd value of "3" or "4" selects the native splash, but only if NATIVE is
                // enabled for pos. Any other value, a missing key, or disabled native falls back
                // to the regular splash.
                if (("3".equals(splashAd)
                        || "4".equals(splashAd))
                        && AdStrategyHelper.isAdTypeEnabled(AdType.NATIVE, pos)) {
                    LogUtils.d(TAG, "[request " + channel + " channel native splash ad] " + pos);
                    CPDebugLogUtils.d("[request " + channel + " channel native splash ad] " + pos);
                    ad.showNativeSplashAd(activity, homeActivityClz, container,
                            level, pos, listener);
                } else {
                    LogUtils.d(TAG, "[request " + channel + " channel splash ad] " + pos);
                    CPDebugLogUtils.d("[request " + channel + " channel splash ad] " + pos);
                    ad.showSplashAd(activity, homeActivityClz, container,
                            level, pos, listener);
                }
            } else {
                LogUtils.d(TAG, "[request " + channel + " channel splash ad] " + pos);
                CPDebugLogUtils.d("[request " + channel + " channel splash ad] " + pos);
                ad.showSplashAd(activity, homeActivityClz, container,
                        level, pos, listener);
            }
        } else {
            // The failure is logged and reported only when a listener is present.
            if (listener != null) {
                String msg = "[request channel splash ad error] channel ad plugin is null.";
                CPDebugLogUtils.e(msg);
                listener.onAdFailed(msg);
            }
        }
        // Stored even when null or refused by config, so closeAd acts on whatever was selected
        // last.
        currentAd = ad;
    }

    public void closeAd() {
        if (currentAd != null) {
            currentAd.closeAd(AdType.SPLASH);
        }
    }

    public void init(Map<AdChannel, IAd> channelAds,
                     List<AdChannel> channels, List<AdChannel> fallbackChannels) {
        this.channelAds = channelAds;
        this.channelList = channels;
        this.fallbackChannels = fallbackChannels;
    }

    public void reset() {
        currentAd = null;
    }

}

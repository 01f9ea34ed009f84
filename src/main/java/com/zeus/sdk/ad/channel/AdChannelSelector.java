/*
 * Decides which ad channels may serve a request and which one goes first. filterChannels keeps
 * channels whose plugin supports the ad type and that pass either the splash channel config or the
 * reward/normal enable switches. When the aggregate config for the current channel lists weights
 * for that ad type, it then draws one channel by weighted random and moves it to the head of the
 * result. The aggregate config is a static map built by parseAggregateConfig, fed from the cache
 * or from the request started by loadAdAggre. selectAdSource separately chooses between channel
 * ads and hermes ads from two static mode flags and a per-channel percentage.
 */
package com.zeus.sdk.ad.channel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusConfig;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.analytics.event.EventTracker;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.internal.manager.AdProfitMode;
import com.zeus.sdk.ad.module.AdAggre;
import com.zeus.sdk.ad.net.HttpRequester;
import com.zeus.sdk.ad.plugin.IAd;
import com.zeus.sdk.ad.tool.ChannelHelper;
import com.zeus.sdk.ad.tool.PluginTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 广告渠道选择
 */

public final class AdChannelSelector {
    static final String TAG = "com.zeus.sdk.ad.a.a.a.k";
    /**
     * Both mode flags are read together in selectAdSource; only the combinations true/false and
     * false/true force a source, and any other combination falls through to the hermes percentage.
     */
    private static boolean channelAdMode;        //渠道广告模式
    private static boolean hermesAdMode;         //hermes广告模式
    //渠道,广告类型,广告平台对应的比例
    private static Map<String, Map<String, Map<String, Integer>>> aggregateConfig;
    /**
     * Filled lazily by getRecommendRatio from the remote "recommend_ratio" JSON; if that JSON
     * yields no entries the map stays empty and is re-parsed on the next call.
     */
    private static Map<String, Integer> recommendRatios = new HashMap<String, Integer>();//渠道,比例
    //渠道默认为false不可替换
    private static Map<String, Boolean> replaceableChannels = new HashMap<String, Boolean>();//渠道,是否可替换

    /**
     * 从多个渠道中选择一个使用
     *
     * @param adType   广告类型
     * @param channels 要选择的渠道列表
     * @param ads      要选择的广告
     * @return 渠道列表，选中的渠道在首位
     */
    public static List<AdChannel> selectChannels(AdType adType,
                                                 List<AdChannel> channels, Map<AdChannel, IAd> ads) {
        // Normal-ad path: the enable check inside filterChannels uses isNormalAdEnabled.
        return filterChannels(false, adType, channels, ads);
    }

    /**
     * 过滤可用的渠道，并按聚合配置的比例随机选出一个放在首位
     *
     * @param isReward 是否是激励广告
     * @param adType   广告类型
     * @param channels 要选择的渠道列表
     * @param ads      要选择的广告
     * @return 渠道列表，选中的渠道在首位
     */
    private static List<AdChannel> filterChannels(boolean isReward, AdType adType,
                                                  List<AdChannel> channels, Map<AdChannel, IAd> ads) {
        // Any null or empty input returns null rather than an empty list, so callers must handle
        // both null and an empty result.
        if (adType == null) {
            return null;
        }
        if (channels == null || channels.size() <= 0) {
            return null;
        }
        if (ads == null || ads.size() <= 0) {
            return null;
        }
        // tempChannels starts as the same list object. selectChannels is later reassigned to a new
        // list instead of being cleared, so tempChannels keeps every filtered channel as the
        // fallback result.
        List<AdChannel> selectChannels = new ArrayList<AdChannel>(2);
        //保存过滤后的全部渠道
        List<AdChannel> tempChannels = selectChannels;
        for (AdChannel channel : channels) {
            IAd adPlugin = ads.get(channel);
            if (adPlugin != null && adPlugin.isSupport(adType)) {
                // Called for each supported channel before the enable checks, so after the loop
                // the configured ad platform holds the value of the last supported channel.
                applyAdPlatform(channel);
                // A splash channel named in the loaded splash config is kept without the enable
                // switch. Because shouldShowChannel draws a random number, the same channel can
                // pass on one call and fail on the next. When the splash config is not loaded,
                // splash requests use the switches below.
                if (adType == AdType.SPLASH && !SplashChannelConfig.isConfigMissing() && SplashChannelConfig.shouldShowChannel(channel)) {//开屏广告-渠道配置之中有-不需要再走使能开关
                    selectChannels.add(channel);
                } else {
                    // Reward requests need show_reward_ad_2; other requests need the paid-user
                    // check plus show_normal_ad_2.
                    boolean isEnabled = (isReward ? isRewardAdEnabled() : isNormalAdEnabled());
                    if (isEnabled) {
                        selectChannels.add(channel);
                    }
                }
            }
        }
        // With zero or one candidate there is nothing to weigh.
        if (selectChannels.size() == 0 || selectChannels.size() == 1) {
            return selectChannels;
        }
        // Each missing piece of aggregate config returns the filtered list unchanged in its
        // original order: no map, no current channel, no entry for that channel, or no weights for
        // this ad type.
        if (aggregateConfig == null || aggregateConfig.size() == 0) {
            return selectChannels;
        }
        String channel = ChannelHelper.getChannel();
        if (TextUtils.isEmpty(channel)) {
            return selectChannels;
        }
        Map<String, Map<String, Integer>> configPlats = aggregateConfig.get(channel);
        if (configPlats == null || configPlats.size() == 0) {
            return selectChannels;
        }
        Map<String, Integer> config = null;
        // Native variants share the weight table of their base type. Any ad type not listed here
        // leaves config null.
        switch (adType) {
            case SPLASH:
            case NATIVE_SPLASH:
                config = configPlats.get("splash");
                break;
            case INTERSTITIAL:
            case NATIVE_INTERSTITIAL:
                config = configPlats.get("interstitial");
                break;
            case VIDEO:
                config = configPlats.get("video");
                break;
            case NATIVE:
                config = configPlats.get("native");
                break;
            case BANNER:
            case NATIVE_BANNER:
                config = configPlats.get("banner");
                break;
            case INTERSTITIAL_VIDEO:
                config = configPlats.get("interstitialVideo");
                break;
        }
        if (config == null) {
            return selectChannels;
        }
        // Keep only candidates whose platform value has a weight entry; candidates without one are
        // left out of the weighted result entirely.
        selectChannels = new ArrayList<AdChannel>(2);
        for (AdChannel channel2 : tempChannels) {
            if (config.containsKey(channel2.getValue())) {
                selectChannels.add(channel2);
            }
        }
        // When no candidate has a weight entry, the unweighted filtered list is returned instead.
        if (selectChannels.size() == 0) {
            return tempChannels;
        }
        if (selectChannels.size() == 1) {
            return selectChannels;
        }
        // Each weight becomes a run of consecutive integers starting at 1. For example, weights
        // A=30 and B=70 give A the range [1,30] and B the range [31,100], with total 100. A weight
        // of 0 gives an empty range such as [31,30], which can never be drawn, though its channel
        // is still appended below.
        List<ChannelRange> ranges = new ArrayList<ChannelRange>(2);
        //总格子数
        int total = 0;
        //区间范围上限
        int current = 1;
        for (AdChannel channel2 : selectChannels) {
            Integer ratio = config.get(channel2.getValue());
            // A null weight skips the channel, so that channel is absent from the returned list.
            if (ratio != null && ratio >= 0) {
                ChannelRange range = new ChannelRange();
                range.channel = channel2;
                total += ratio;
                range.rangeStart = current;
                current += ratio;
                range.rangeEnd = current - 1;
                ranges.add(range);
            }
        }
        // When every weight is 0 nothing can be drawn, and nextInt needs a positive bound, so the
        // filtered list is returned instead.
        if (total == 0) {
            return tempChannels;
        }
        Random random = new Random();
        // rand is uniform in 1..total. With the example above, a draw of 45 falls in B's range, so
        // B is inserted at index 0 and A follows it.
        int rand = random.nextInt(total) + 1;
        LogUtils.d(TAG, "[ad channel random] " + rand);
        tempChannels = new ArrayList<AdChannel>(1);
        // The non-empty ranges are contiguous from 1 to total, so exactly one range contains rand.
        // The channels not drawn keep their candidate order after the drawn one.
        for (ChannelRange range : ranges) {
            LogUtils.d(TAG, "[ad channel] " + range.channel + "," + "[" + range.rangeStart + "," + range.rangeEnd + "]");
            if (rand >= range.rangeStart && rand <= range.rangeEnd) {
                LogUtils.d(TAG, "[select's ad channel] " + range.channel);
                tempChannels.add(0, range.channel);
            } else {
                tempChannels.add(range.channel);
            }
        }
        //通过rand选出来渠道将会被加入第一个位置
        return tempChannels;
    }

    /**
     * 通过渠道值进行广告平台设置
     */
    public static void applyAdPlatform(AdChannel channel) {
        // A null channel leaves the current platform setting untouched.
        if (channel != null) {
            ZeusConfig.getInstance().setAdPlatform(channel.getValue());
        }
    }

    public static void setHermesAdMode(boolean isHermesAdMode) {
        AdChannelSelector.hermesAdMode = isHermesAdMode;
    }

    /**
     * Returns true only when the ad plugin is packaged and the named remote boolean is on; an
     * empty name gives false without reading config.
     */
    private static boolean isRemoteConfigEnabled(String name) {
        boolean result = false;
        if (!TextUtils.isEmpty(name)) {
            LogUtils.d(TAG, "[get remote config] " + name);
            CPDebugLogUtils.d("[get remote config] " + name);
            boolean includeAd = PluginTools.isIncludeAd();
            boolean configEnabled = ZeusConfig.getInstance().getBoolean(name);
            result = (includeAd && configEnabled);
        }
        return result;
    }

    /**
     * 激励广告时从多个渠道中选择一个使用
     *
     * @param adType   广告类型
     * @param channels 要选择的渠道列表
     * @param ads      要选择的广告
     * @return 渠道列表，选中的渠道在首位
     */
    public static List<AdChannel> selectChannelsWithHermes(AdType adType,
                                                           List<AdChannel> channels, Map<AdChannel, IAd> ads) {
        // Reward path: the enable check inside filterChannels uses isRewardAdEnabled instead of
        // the paid-user check.
        return filterChannels(true, adType, channels, ads);
    }

    /**
     * Builds a fresh map and assigns it to the static field only after the whole map is built,
     * replacing any earlier config. An empty channel in an entry means the current channel.
     * Entries still without a channel after that fallback, or without types, are skipped, and a
     * later entry for the same channel replaces an earlier one. Ad type strings are stored as
     * given and must match the keys filterChannels looks up, such as "splash" or
     * "interstitialVideo".
     */
    static void parseAggregateConfig(List<AdAggre> ads) {
        Map<String, Map<String, Map<String, Integer>>> aggregateConfig = new HashMap<String, Map<String, Map<String, Integer>>>();
        for (AdAggre ad : ads) {
            String channel = ad.getChannel();
            List<AdAggre.AdType> adTypes = ad.getTypes();
            if (TextUtils.isEmpty(channel)) {
                channel = ChannelHelper.getChannel();
            }
            if (!TextUtils.isEmpty(channel) && adTypes != null) {
                Map<String, Map<String, Integer>> typeConfig = new HashMap<String, Map<String, Integer>>();
                for (AdAggre.AdType adType : adTypes) {
                    String adTypeStr = adType.getAdtype();
                    List<AdAggre.AdType.AdPlat> adPlats = adType.getPlats();
                    if (!TextUtils.isEmpty(adTypeStr) && adPlats != null) {
                        // Platforms with an empty name or a negative weight are dropped. A type
                        // whose list ends up empty still gets an empty map, which filterChannels
                        // treats as having no weighted candidates.
                        Map<String, Integer> plats = new HashMap<String, Integer>(2);
                        for (AdAggre.AdType.AdPlat adPlat : adPlats) {
                            String plat = adPlat.getAdplat();
                            int ratio = adPlat.getRatio();
                            if (!TextUtils.isEmpty(plat) && ratio >= 0) {
                                plats.put(plat, ratio);
                            }
                        }
                        typeConfig.put(adTypeStr, plats);
                    }
                }
                aggregateConfig.put(channel, typeConfig);
            }
        }
        AdChannelSelector.aggregateConfig = aggregateConfig;
    }

    /**
     * 设置渠道广告模式
     *
     * @param isChannelAdMode 是否渠道广告模式
     */
    public static void setChannelAdMode(boolean isChannelAdMode) {
        AdChannelSelector.channelAdMode = isChannelAdMode;
    }

    /**
     * 返回是否允许展示普通广告
     */
    public static boolean isNormalAdEnabled() {
        // Once the paid amount reaches a positive no-ad threshold, the persisted "ads_is_no_ad"
        // flag is saved and this call returns false. For example, a threshold of 6 and a paid
        // amount of 6 save the flag. Later calls read the flag and return false without checking
        // amounts, and a threshold of 0 or less never triggers it.
        boolean result = false;
        boolean isNoAd = ZeusCache.getInstance().getBoolean("ads_is_no_ad");
        if (!isNoAd) {
            float amount = AresAdSdk.getInstance().getNoAdAmount();
            float payAmount = AresAdSdk.getInstance().getPayAmount();
            if (amount > 0 && payAmount >= amount) {
                ZeusCache.getInstance().saveBoolean("ads_is_no_ad", true);
                LogUtils.d(TAG, "[pay amount] >= " + amount);
            } else {
                result = isRemoteConfigEnabled("show_normal_ad_2");
            }
        } else {
            LogUtils.d(TAG, "[this user already no ad] ");
        }
        return result;
    }

    /**
     * 返回是否允许展示hermes广告
     */
    public static boolean isHermesAdEnabled() {
        // Unlike the normal and reward switches, this one does not check whether the ad plugin is
        // packaged.
        return ZeusConfig.getInstance().getBoolean("show_hermes_ad");
    }

    /**
     * 返回是否允许展示激励广告
     */
    public static boolean isRewardAdEnabled() {
        return isRemoteConfigEnabled("show_reward_ad_2");
    }

    /**
     * 返回广告展示源（渠道广告还是hermes广告）
     */
    public static AdProfitMode selectAdSource() {
        // Sources are checked in order. Hermes not integrated or switched off forces channel ads.
        // Next, the two mode flags force a source when exactly one of them is set. When both or
        // neither are set, the per-channel hermes percentage decides.
        AdProfitMode result;
        boolean supportHermes = ZeusSDK.getInstance().isAddHermesAd();
        if (!supportHermes || !isHermesAdEnabled()) {  //不集成或关闭了hermes广告
            CPDebugLogUtils.d("[select channel ad] ");
            result = AdProfitMode.PROFITABILITY;
        } else if (channelAdMode && !hermesAdMode) {   //渠道广告模式 且 非hermes广告模式
            CPDebugLogUtils.d("[select channel ad] ");
            result = AdProfitMode.PROFITABILITY;
        } else if (!channelAdMode && hermesAdMode) {   //非渠道广告模式 且 是hermes广告模式
            CPDebugLogUtils.d("[select hermes ad] ");
            result = AdProfitMode.NON_PROFITABILITY;
        } else {
            int ratio = getRecommendRatio();//返回hermes广告的百分比（0表示不展示hermes广告）
            LogUtils.d(TAG, "[recommend ratio] " + ratio);
            CPDebugLogUtils.d("[recommend ratio] " + ratio);
            if (ratio == 0) {
                CPDebugLogUtils.d("[select channel ad] ");
                result = AdProfitMode.PROFITABILITY;
            } else {
                Random random = new Random();
                // num is uniform in 1..100, so a ratio of 30 picks hermes for draws 1..30, about
                // 30% of calls. A ratio of 100 or more always picks hermes.
                int num = random.nextInt(100) + 1;
                if (num <= ratio) {//hermes广告
                    CPDebugLogUtils.d("[select hermes ad] ");
                    EventTracker.getInstance().trackCustom("probability_hermes_ad");
                    result = AdProfitMode.NON_PROFITABILITY;
                } else {
                    CPDebugLogUtils.d("[select channel ad] ");
                    EventTracker.getInstance().trackCustom("probability_channel_ad");
                    result = AdProfitMode.PROFITABILITY;
                }
            }
        }
        return result;
    }

    /**
     * 没有视频广告时是否展示插屏
     */
    public static boolean isInterstitialOnNoVideo() {
        return ZeusConfig.getInstance().getBoolean("no_video_show_interstitial");
    }

    /**
     * 当前渠道的广告是否可以替换 true:可以替换
     */
    public static boolean isReplaceable() {

        // The remote "show_replaceable_ad" JSON is parsed only while the map is empty; if it
        // yields no entries, it is parsed again on every call. Channels absent from the JSON, or
        // whose "replaceable" value is missing, count as not replaceable.
        if (replaceableChannels.size() == 0) {
            String content = ZeusConfig.getInstance()
                    .getString("show_replaceable_ad");
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONArray array = JSON.parseArray(content);
                    if (array != null) {
                        JSONObject jsonObject;
                        for (int i = 0; i < array.size(); i++) {
                            jsonObject = array.getJSONObject(i);
                            if (jsonObject != null) {
                                String channel = jsonObject.getString("channel");
                                Boolean replaceable = jsonObject.getBoolean("replaceable");
                                if (!TextUtils.isEmpty(channel)) {
                                    replaceableChannels.put(channel, replaceable);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse error keeps any entries added before the failure, so the map is no
                    // longer empty and is not re-parsed.
                    e.printStackTrace();
                }
            }
        }
        Boolean replaceable = replaceableChannels.get(ChannelHelper.getChannel());
        return (replaceable == null ? false : replaceable);
    }

    /**
     * 加载广告聚合
     */
    public static void loadAdAggre() {
        // Nothing is requested when PluginTools reports isNeedPackage or no network.
        if (PluginTools.isNeedPackage() || !PluginTools.isNetworkAvailable()) {
            return;
        }
        LogUtils.d(TAG, "[start load ad aggre] " + PluginTools.getChannel());
        String url = RequestProxy.getUrlByKey("load_ad_aggre");
        if (TextUtils.isEmpty(url)) {
            LogUtils.e(TAG, "[load ad aggre failed] url is null");
            return;
        }
        // If UTF-8 encoding throws, url keeps its value without the query string, and the request
        // is still sent.
        try {
            url = url + "?appKey=" + URLEncoder.encode(PluginTools.getAresAppKey(), "UTF-8") + "&channel=" + URLEncoder.encode(PluginTools.getChannel(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The response is handled by AdAggreCallback, not in this method.
        HttpRequester.request(url, new AdAggreCallback());
    }

    /**
     * 从Cache加载广告聚合
     */
    public static void loadAdAggreFromCache() {
        // Restores the aggregate config saved under "ads_aggre_config". An empty value, an
        // unparsable value or an empty list leaves the current config as it was.
        String json = ZeusCache.getInstance().getString("ads_aggre_config");
        if (!TextUtils.isEmpty(json)) {
            try {
                List<AdAggre> ads = JSON.parseArray(json, AdAggre.class);
                if (ads != null && ads.size() > 0) {
                    parseAggregateConfig(ads);
                    LogUtils.d(TAG, "[load ad aggre success from cache] " + ads);
                }
            } catch (Exception e) {
                LogUtils.w(TAG, "[load ad aggre failed from cache,parse json exception] " + json);
            }
        }
    }

    //获取当前渠道的hermes广告推荐比例
    private static int getRecommendRatio() {
        // Lazy parse like isReplaceable: while the map is empty, "recommend_ratio" is re-read on
        // each call. A channel whose ratio is missing is stored as null and read back as 0, which
        // means channel ads only.
        if (recommendRatios.size() == 0) {
            String data = ZeusConfig.getInstance().getString("recommend_ratio");
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONArray array = JSON.parseArray(data);
                    if (array != null) {
                        JSONObject jsonObject;
                        for (int i = 0; i < array.size(); i++) {
                            jsonObject = array.getJSONObject(i);
                            if (jsonObject != null) {
                                String channel = jsonObject.getString("channel");
                                Integer ratio = jsonObject.getInteger("ratio");
                                if (!TextUtils.isEmpty(channel)) {
                                    recommendRatios.put(channel, ratio);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Integer ratio = recommendRatios.get(ChannelHelper.getChannel());
        return (ratio == null ? 0 : ratio);
    }

    /**
     * One weighted slot in filterChannels. rangeStart..rangeEnd is inclusive, and the range is
     * empty when rangeEnd is below rangeStart.
     */
    private static class ChannelRange {
        AdChannel channel;
        int rangeStart;
        int rangeEnd;
    }
}

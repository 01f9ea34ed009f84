/*
 * Checks the rules that decide whether ads show and from which channel: server switches, the paid
 * amount that turns normal ads off, per-type channel ratios from the server and the cache, type
 * support, and handing a failed ad to another channel. Each test starts the game activity and a
 * fresh recorder, then serves switches through the switches helper, which bumps a version marker
 * and waits until the SDK has loaded it. Two-channel tests pair a TT_AD plugin whose interstitials
 * always fail with the real Hermes plugin.
 */
package com.zeus.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.zeus.analytics.entity.PayEvent;
import com.zeus.analytics.event.EventTracker;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusConfig;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.login.LoginManager;
import com.zeus.sdk.HermesAd;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.channel.AdChannelSelector;
import com.zeus.sdk.ad.channel.SplashChannelConfig;
import com.zeus.sdk.ad.channel.dispatch.InterstitialAdManager;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.plugin.IAd;
import com.zeus.stub.ServerTest;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest extends ServerTest {

    /**
     * Quotes are escaped twice so this text can sit inside a quoted switch value; once the outer
     * JSON is parsed, the SDK sees [{"channel":"official","ratio":100}].
     */
    private static final String OFFICIAL_100 = "[{\\\"channel\\\":\\\"official\\\",\\\"ratio\\\":100}]";
    /**
     * Raised by each switches call so every load can be told apart from the one before it.
     */
    private static int version;
    private AppActivity activity;
    private AdRecorder recorder;

    @Before
    public void startGame() throws Exception {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        recorder = new AdRecorder();
    }

    /** Serves these switches and waits until the SDK has loaded them. */
    private static void switches(String json) throws Exception {
        // Trace: with version at 2, switches("\"a\":\"b\"") serves {"a":"b","v":"3"}, and the wait
        // ends only once v reads 3, so switches left from an earlier load cannot pass the check.
        String current = String.valueOf(++version);
        server.switches = "{" + json + ",\"v\":\"" + current + "\"}";
        ZeusConfig.getInstance().load();
        await(() -> current.equals(ZeusConfig.getInstance().getString("v")));
    }

    /** A second ad plugin, on another channel, whose interstitials always fail. */
    private static IAd failingChannel(Activity activity) {
        // Only the channel and the interstitial show are overridden; the failure goes through the
        // shared callback helper with code 1402, just as a plugin would report it.
        return new HermesAd(activity) {
            @Override
            public AdChannel getAdChannel() {
                return AdChannel.TT_AD;
            }

            @Override
            public void showInterstitialAd(Activity activity, String eventType, boolean isReward) {
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TT_AD, AdCallbackType.ERROR_AD, 1402,
                        "no fill", AdType.INTERSTITIAL, eventType, isReward);
            }
        };
    }

    /**
     * Builds a new map on each call; the Hermes entry is the SDK's own plugin instance.
     */
    private Map<AdChannel, IAd> twoChannels() {
        Map<AdChannel, IAd> ads = new HashMap<>();
        ads.put(AdChannel.TT_AD, failingChannel(activity));
        ads.put(AdChannel.HERMES_AD, AresAdSdk.getInstance().getAd(AdChannel.HERMES_AD));
        return ads;
    }

    @Test
    public void switchesOffMeanNoAdsButTheShippedSplashConfigStillShows() throws Exception {
        switches("\"show_hermes_ad\":\"false\",\"show_normal_ad_2\":\"false\"");
        // With both switches off, the icon request is expected to fail at once with 1708.
        AresAdSdk.getInstance().getNativeIconAdController().requestNativeIconAd(activity, "home", false, recorder);
        assertTrue(recorder.saw("error:1708"));
        // This interstitial show must not make Hermes request one, which is checked at the end.
        AresAdSdk.getInstance().getInterstitialAdManager().showInterstitialAd(activity, "level_end", false);
        // The splash relies on shipped config, so the test waits until that config is loaded
        // before asking for the splash.
        await(() -> !SplashChannelConfig.isConfigMissing());
        AresAdSdk.getInstance().getSplashAdManager().showSplashAd(activity, null, new FrameLayout(activity), 0, "launch", recorder);
        await(() -> recorder.saw("splash show:HERMES_AD"));
        assertFalse(recorder.seen.contains("HERMES_AD:INTERSTITIAL:REQUEST_AD"));
    }

    @Test
    public void noNormalAdsOnceThePaidAmountReachesTheNoAdAmount() throws Exception {
        // The threshold is 25, and a single payment of price 30 and buy number 1 makes the paid
        // total 30, which reaches it.
        switches("\"show_normal_ad_2\":\"true\",\"no_ad_amount\":\"25\"");
        assertTrue(AdChannelSelector.isNormalAdEnabled());
        PayEvent pay = new PayEvent();
        pay.setPayEvent(PayEvent.PayEventType.CHANNEL_SUCCESS);
        pay.setPrice(30);
        pay.setBuyNum(1);
        EventTracker.getInstance().trackPay(pay);
        await(() -> !AdChannelSelector.isNormalAdEnabled());
        assertEquals(30f, ZeusSDK.getInstance().getPayAmount(), 0f);
        // The no-ad state is also written to the cache under ads_is_no_ad.
        assertTrue(ZeusCache.getInstance().getBoolean("ads_is_no_ad"));
    }

    /**
     * Builds one official-channel interstitial entry with hermes and toutiao ratios;
     * aggregation(0, 100) gives toutiao the whole share.
     */
    private static String aggregation(int hermes, int toutiao) {
        return "[{\"channel\":\"official\",\"types\":[{\"adtype\":\"interstitial\",\"plats\":[{\"adplat\":\"hermes\","
                + "\"ratio\":" + hermes + "},{\"adplat\":\"toutiao\",\"ratio\":" + toutiao + "}]}]}]";
    }

    @Test
    public void aggregationRatiosFromServerThenCache() throws Exception {
        switches("\"show_normal_ad_2\":\"true\"");
        Map<AdChannel, IAd> ads = twoChannels();
        server.aggregation = aggregation(0, 100);
        AdChannelSelector.loadAdAggre();
        // Hermes is listed first, yet TT_AD is expected first, so the ratio decides; polling
        // covers the asynchronous load.
        await(() -> AdChannelSelector.selectChannels(AdType.INTERSTITIAL,
                Arrays.asList(AdChannel.HERMES_AD, AdChannel.TT_AD), ads).get(0) == AdChannel.TT_AD);
        assertEquals(server.aggregation, ZeusCache.getInstance().getString("ads_aggre_config"));

        // Overwriting the cache with the reverse ratios and reloading from the cache puts Hermes
        // first even though it is listed second.
        ZeusCache.getInstance().saveString("ads_aggre_config", aggregation(100, 0));
        AdChannelSelector.loadAdAggreFromCache();
        assertEquals(AdChannel.HERMES_AD, AdChannelSelector.selectChannels(AdType.INTERSTITIAL,
                Arrays.asList(AdChannel.TT_AD, AdChannel.HERMES_AD), ads).get(0));
    }

    @Test
    public void aChannelThatDoesNotSupportTheTypeIsNotSelected() throws Exception {
        switches("\"show_normal_ad_2\":\"true\"");
        Map<AdChannel, IAd> ads = twoChannels();
        ads.put(AdChannel.TT_AD, new HermesAd(activity) {
            @Override
            public boolean isSupport(AdType adType) {
                return adType != AdType.INTERSTITIAL;
            }
        });
        assertEquals(Arrays.asList(AdChannel.HERMES_AD), AdChannelSelector.selectChannels(AdType.INTERSTITIAL,
                Arrays.asList(AdChannel.TT_AD, AdChannel.HERMES_AD), ads));
    }

    @Test
    public void aFailedChannelHandsOverToTheNextReplaceableOne() throws Exception {
        switches("\"show_hermes_ad\":\"true\",\"show_normal_ad_2\":\"true\",\"recommend_ratio\":\"" + OFFICIAL_100
                + "\",\"show_replaceable_ad\":\"[{\\\"channel\\\":\\\"official\\\",\\\"replaceable\\\":true}]\"");
        // Waits until login has produced agent headers before the show flow starts.
        await(() -> LoginManager.getAgentHeaders() != null);
        // The official channel is marked replaceable by the show_replaceable_ad switch served
        // above.
        assertTrue(AdChannelSelector.isReplaceable());
        InterstitialAdManager manager = new InterstitialAdManager();
        manager.init(twoChannels(), Arrays.asList(AdChannel.TT_AD, AdChannel.HERMES_AD), Arrays.asList(AdChannel.TT_AD));
        manager.showInterstitialAd(activity, "level_end", false);
        // TT_AD is tried first and reports its error synchronously; the Hermes show that follows
        // is awaited.
        assertTrue(recorder.saw("TT_AD:INTERSTITIAL:ERROR_AD"));
        await(() -> recorder.saw("HERMES_AD:INTERSTITIAL:SHOW_AD"));
    }
}

/*
 * Picks which channel plugin shows an interstitial ad, and keeps a queue of fallback channels for
 * when that plugin reports an error. init stores the plugin map, the ordered channel list and the
 * backup channels, then registers an InterstitialCallbackListener that reads this manager's
 * package-visible fields directly. loadInterstitialAd picks a plugin, probes it for a ready ad and
 * records the outcome in cacheHit. The next show call consumes that flag: it reuses currentAd on a
 * hit and selects again on a miss. Every selection rebuilds cachedAds and refills pendingRequests
 * with the candidates that were not chosen, and the listener drains that queue while
 * interstitialShowing is true.
 */
package com.zeus.sdk.ad.channel.dispatch;

import android.app.Activity;
import android.view.MotionEvent;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.analytics.event.EventTracker;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.internal.manager.AdProfitMode;
import com.zeus.sdk.ad.channel.AdChannelSelector;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.plugin.IAd;
import com.zeus.sdk.ad.plugin.request.InterstitialAdRequest;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class InterstitialAdManager {

    static final String LOG_TAG = "com.zeus.sdk.ad.a.a.d.h";

    // 已发起插屏展示请求，失败时轮询下一个缓存渠道
    boolean interstitialShowing = false;

    /**
     * Plugin for each channel, supplied by init; the callback listener reads it directly to find
     * the plugin for the next fallback request.
     */
    Map<AdChannel, IAd> channelAds;
    /**
     * Candidate channels handed to AdChannelSelector on every selection.
     */
    private List<AdChannel> channels;
    /**
     * Only element 0 is ever used: as the NON_PROFITABILITY choice, and as an extra map entry when
     * the selector reports replaceable.
     */
    private List<AdChannel> backupChannels;
    /**
     * Plugin last chosen by load, show or the listener's fallback; touch, close and further shows
     * go to it.
     */
    IAd currentAd;
    /**
     * FIFO of fallback requests in selection order; it is cleared at the start of each refill in
     * selectInterstitialAd.
     */
    private ConcurrentLinkedQueue<InterstitialAdRequest> pendingRequests;
    /**
     * Gate for pollPendingRequest, which returns null while this is false even if entries are
     * queued; it is raised on each offer and lowered only by clearPendingRequests.
     */
    private AtomicBoolean hasPendingRequests;
    /**
     * Set by loadInterstitialAd and read-and-reset by the show methods, so one load result serves
     * at most one show.
     */
    private AtomicBoolean cacheHit;
    /**
     * Map from the latest buildChannelAdMap call; loadInterstitialAd walks it in order when the
     * chosen plugin has no ready ad.
     */
    private Map<AdChannel, IAd> cachedAds;

    /**
     * Asks AdChannelSelector for an ordered channel list (the Hermes variant when isAresAd),
     * builds cachedAds from it, picks one channel, then queues every other cached channel as a
     * fallback. It returns null when no channel is picked, when the picked channel is not a key of
     * cachedAds, or when its plugin is null.
     */
    private IAd selectInterstitialAd(AdType adType, String adPosition, boolean isAresAd) {
        List<AdChannel> sdkIds;
        if (isAresAd) {
            sdkIds = AdChannelSelector.selectChannelsWithHermes(adType, channels, channelAds);
        } else {
            sdkIds = AdChannelSelector.selectChannels(adType, channels, channelAds);
        }
        // Rebuilt on every call; it is null when the selector returns null or channelAds is null,
        // and in that case nothing is selected or queued.
        cachedAds = buildChannelAdMap(sdkIds);

        IAd selectAd = null;
        AdChannel selectId = null;
        if (isAresAd) {
            if (sdkIds != null && sdkIds.size() > 0) {
                selectId = sdkIds.get(0);
            }
        } else {
            // In PROFITABILITY mode the selector's first channel is picked; in NON_PROFITABILITY
            // mode the first backup channel is picked. The backup channel only produces a plugin
            // if it is also a key in cachedAds, which happens when isReplaceable() was true in
            // buildChannelAdMap or the selector listed it. If neither case matches, selectId stays
            // null.
            AdProfitMode adProfitMode = AdChannelSelector.selectAdSource();
            switch (adProfitMode) {
                case PROFITABILITY:
                    if (sdkIds != null && sdkIds.size() > 0) {
                        selectId = sdkIds.get(0);
                    }
                    break;
                case NON_PROFITABILITY:
                    if (backupChannels.size() > 0) {
                        selectId = backupChannels.get(0);
                    }
                    break;
            }

        }
        // Cleared before refilling so entries from an earlier selection are never polled.
        // hasPendingRequests is not lowered here, but polling an empty queue still yields null.
        pendingRequests.clear();
        // 缓存
        if (cachedAds != null && cachedAds.size() > 0) {
            for (Map.Entry<AdChannel, IAd> entry : cachedAds.entrySet()) {
                AdChannel adChannel = entry.getKey();
                IAd ad = entry.getValue();
                // Enum identity compare. For example, with sdkIds [A, B], backup C replaceable and
                // PROFITABILITY, A becomes selectAd and the queue becomes B then C.
                if (adChannel == selectId) {
                    selectAd = ad;
                } else {
                    // With a null position nothing is queued, so an error during show has no
                    // fallback.
                    if (adPosition != null) {
                        // A HERMES_AD entry is queued only while Hermes ads are enabled; all other
                        // channels are queued unconditionally.
                        if (AdChannelSelector.isHermesAdEnabled() || adChannel != AdChannel.HERMES_AD) {
                            InterstitialAdRequest adRequest = new InterstitialAdRequest();
                            adRequest.setChannel(adChannel);
                            adRequest.setAdId(adPosition);
                            // Carries the caller's Hermes flag, so the fallback show reuses it.
                            adRequest.setHermesAd(isAresAd);
                            pendingRequests.offer(adRequest);
                            hasPendingRequests.set(true);
                            LogUtils.d(LOG_TAG, "[interstitial ad cache "
                                    + adRequest.getChannel() + " channel plugin] " + adRequest.getAdId());
                            CPDebugLogUtils.d("[interstitial ad cache "
                                    + adRequest.getChannel() + " channel plugin] " + adRequest.getAdId());
                        }
                    }
                }
            }
        }
        if (selectAd != null) {
            LogUtils.d(LOG_TAG, "[interstitial select's channel ad sdk] " + selectId);
            CPDebugLogUtils.d("[interstitial select's channel ad sdk] " + selectId);
            // The event is tracked only when a plugin was found; a null result is silent here.
            if (selectAd.getAdChannel() == AdChannel.HERMES_AD) {
                EventTracker.getInstance().trackCustom("call_hermes_ad");
            } else {
                EventTracker.getInstance().trackCustom("call_channel_ad");
            }
        }
        return selectAd;
    }

    /**
     * A LinkedHashMap keeps the selector's order, so both iteration loops follow channel priority.
     * A value is null when a channel has no plugin in channelAds, and a duplicated channel
     * collapses to its first position. The backup channel is appended only when replaceable; if it
     * is already present, put keeps its earlier position.
     */
    private Map<AdChannel, IAd> buildChannelAdMap(List<AdChannel> adChannels) {
        Map<AdChannel, IAd> adMap = null;
        if (adChannels != null && channelAds != null) {
            IAd ad;
            adMap = new LinkedHashMap<>(2);
            for (AdChannel sdkId : adChannels) {
                ad = channelAds.get(sdkId);
                adMap.put(sdkId, ad);
            }
            // 保底源
            if (backupChannels != null && backupChannels.size() > 0) {
                if (AdChannelSelector.isReplaceable()) {
                    AdChannel sdkId = backupChannels.get(0);
                    ad = channelAds.get(sdkId);
                    adMap.put(sdkId, ad);
                }
            }
        }
        return adMap;
    }

    /**
     * Removes and returns the head request. The null check on the queue only matters before init
     * has run.
     */
    final InterstitialAdRequest pollPendingRequest() {
        return hasPendingRequests.get() && pendingRequests != null ? pendingRequests.poll() : null;
    }

    /**
     * Called by reset and by the listener on SHOW_AD; it needs init to have created the queue and
     * flag.
     */
    final void clearPendingRequests() {
        pendingRequests.clear();
        hasPendingRequests.set(false);
    }

    /**
     * Touches are dropped when no plugin is current.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        if (currentAd != null) {
            currentAd.dispatchTouchEvent(event);
        }
    }

    /**
     * Must run before any other method, because it creates the queue and both flags that the rest
     * of the class dereferences.
     */
    public void init(Map<AdChannel, IAd> channelAds, List<AdChannel> channels, List<AdChannel> backupChannels) {
        this.channelAds = channelAds;
        this.channels = channels;
        this.backupChannels = backupChannels;
        pendingRequests = new ConcurrentLinkedQueue<>();
        hasPendingRequests = new AtomicBoolean(false);
        cacheHit = new AtomicBoolean(false);
        ChannelCallbackHelper.getInstance().setAdInnerCallbackListener(new InterstitialCallbackListener(this));
    }

    /**
     * Clears the showing flag, selects a plugin and probes it with hasInterstitialAd. If it has no
     * ready ad, the loop takes the first other cachedAds plugin that does. A HERMES_AD entry is
     * tried only when Hermes ads are enabled and the selector is replaceable. currentAd is
     * overwritten even on a miss, so it may hold a plugin without an ad, or null.
     */
    public boolean loadInterstitialAd(Activity activity, String adId, boolean hermesAd) {
        interstitialShowing = false;
        IAd selectAd = selectInterstitialAd(AdType.INTERSTITIAL, adId, hermesAd);
        boolean hasAd = selectAd != null && selectAd.hasInterstitialAd(activity, adId);
        if (!hasAd) {
            if (cachedAds != null && cachedAds.size() > 0) {
                for (Map.Entry<AdChannel, IAd> entry : cachedAds.entrySet()) {
                    AdChannel adChannel = entry.getKey();
                    IAd ad = entry.getValue();
                    if (adChannel == AdChannel.HERMES_AD) {
                        if (!AdChannelSelector.isHermesAdEnabled()) {
                            continue;
                        } else {
                            if (!AdChannelSelector.isReplaceable()) {
                                continue;
                            }
                        }
                    }
                    // Skips null plugins and the one already probed, so no plugin is asked twice.
                    if (ad != null && !ad.equals(selectAd)) {
                        if (ad.hasInterstitialAd(activity, adId)) {
                            hasAd = true;
                            selectAd = ad;
                            break;
                        }
                    }
                }
            }
        }

        currentAd = selectAd;
        cacheHit.set(hasAd);
        return hasAd;
    }

    /**
     * All three interstitial types are closed because currentAd may have shown any of them.
     */
    public void closeInterstitialAd() {
        if (currentAd != null) {
            currentAd.closeAd(AdType.INTERSTITIAL);
            currentAd.closeAd(AdType.NATIVE_INTERSTITIAL);
            currentAd.closeAd(AdType.INTERSTITIAL_VIDEO);
        }
    }

    /**
     * A null activity is reported only through ChannelCallbackHelper with code 1401.
     * getAndSet(false) consumes the load result, so a second show without a new load always
     * selects again.
     */
    public void showInterstitialAd(Activity activity, String adId, boolean hermesAd) {
        if (activity == null) {
            ChannelCallbackHelper.getInstance().onAdCallback(null, AdCallbackType.ERROR_AD,
                    1401, "activity is null",
                    AdType.INTERSTITIAL, adId, hermesAd);
        } else {
            IAd selectAd = currentAd;
            boolean hasAd = cacheHit.getAndSet(false);
            if (!hasAd) {
                // cache miss
                selectAd = selectInterstitialAd(AdType.INTERSTITIAL, adId, hermesAd);
            } else {
                // cache hit
                if (selectAd != null) {
                    AdChannel adChannel = selectAd.getAdChannel();
                    // On a hit where both the plugin and the request are non-Hermes, the plugin's
                    // channel is applied to the selector and normal ads are checked again. If they
                    // are disabled, a fresh selection replaces the cached plugin and may return
                    // null.
                    if (adChannel != AdChannel.HERMES_AD && !hermesAd) {
                        AdChannelSelector.applyAdPlatform(adChannel);
                        boolean enable = AdChannelSelector.isNormalAdEnabled();
                        if (!enable) {
                            selectAd = selectInterstitialAd(AdType.INTERSTITIAL, adId, hermesAd);
                        }
                    }
                }
            }
            if (selectAd != null) {
                AdChannel adChannel = selectAd.getAdChannel();
                LogUtils.d(LOG_TAG, "[request " + adChannel + " channel interstitial ad] " + adId);
                CPDebugLogUtils.d("[request " + adChannel + " channel interstitial ad] " + adId);
                // Raised before the show call, so an ERROR_AD callback raised from inside that
                // call already triggers the listener's fallback.
                interstitialShowing = true;
                selectAd.showInterstitialAd(activity, adId, hermesAd);
                // Recorded after showing so that close and touch reach this plugin.
                currentAd = selectAd;
            } else {
                // With no plugin, only a debug log is written; the caller gets no callback.
                CPDebugLogUtils.e("[request channel interstitial ad error] channel ad plugin is null.");
            }
        }
    }

    /**
     * Drops the queued fallbacks and the current plugin; cacheHit and interstitialShowing keep
     * their values.
     */
    public void reset() {
        clearPendingRequests();
        currentAd = null;
    }

    /**
     * Same flow as showInterstitialAd, but it selects for INTERSTITIAL_VIDEO and uses code 1401
     * with that type. Only a TT_AD plugin gets showInterstitialVideoAd; every other plugin is
     * shown a plain interstitial. The listener's fallback likewise uses showInterstitialAd.
     */
    public void showInterstitialVideoAd(Activity activity, String adId, boolean hermesAd) {
        if (activity == null) {
            ChannelCallbackHelper.getInstance().onAdCallback(null, AdCallbackType.ERROR_AD,
                    1401, "activity is null",
                    AdType.INTERSTITIAL_VIDEO, adId, hermesAd);
        } else {
            IAd selectAd = currentAd;
            boolean hasAd = cacheHit.getAndSet(false);
            if (!hasAd) {
                // cache miss
                selectAd = selectInterstitialAd(AdType.INTERSTITIAL_VIDEO, adId, hermesAd);
            } else {
                // cache hit
                if (selectAd != null) {
                    AdChannel adChannel = selectAd.getAdChannel();
                    if (adChannel != AdChannel.HERMES_AD && !hermesAd) {
                        AdChannelSelector.applyAdPlatform(adChannel);
                        boolean enable = AdChannelSelector.isNormalAdEnabled();
                        if (!enable) {
                            selectAd = selectInterstitialAd(AdType.INTERSTITIAL_VIDEO, adId, hermesAd);
                        }
                    }
                }
            }
            if (selectAd != null) {
                AdChannel adChannel = selectAd.getAdChannel();
                if (selectAd.getAdChannel() == AdChannel.TT_AD) {
                    LogUtils.d(LOG_TAG, "[request " + adChannel + " channel interstitial video ad] " + adId);
                    CPDebugLogUtils.d("[request " + adChannel + " channel interstitial video ad] " + adId);
                    interstitialShowing = true;
                    selectAd.showInterstitialVideoAd(activity, adId, hermesAd);
                } else {
                    LogUtils.d(LOG_TAG, "[request " + adChannel + " channel interstitial ad] " + adId);
                    CPDebugLogUtils.d("[request " + adChannel + " channel interstitial ad] " + adId);
                    interstitialShowing = true;
                    selectAd.showInterstitialAd(activity, adId, hermesAd);
                }
                currentAd = selectAd;
            } else {
                CPDebugLogUtils.e("[request channel interstitial video ad error] channel ad plugin is null.");
            }
        }
    }
}

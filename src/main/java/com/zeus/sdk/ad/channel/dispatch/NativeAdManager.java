/*
 * Picks which channel plugin serves a native ad and keeps the other candidate channels queued as
 * backup requests. selectNativeAd asks AdChannelSelector for the profit mode and a channel order,
 * builds an ordered candidate map, returns the chosen plugin and queues one NativeAdRequest for
 * every other candidate. The NativeAdCallbackListener registered in init can take those requests
 * through pollCache. hasNativeAd stores a checked plugin in currentAd and sets useCachedAd, so the
 * next showNativeAd reuses that plugin instead of selecting again. requestNativeAd places a sized
 * FrameLayout on the activity's content view before showing into it. init must run first, because
 * it creates the queue, the flags and the container map.
 */
package com.zeus.sdk.ad.channel.dispatch;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.analytics.event.EventTracker;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.internal.manager.AdProfitMode;
import com.zeus.sdk.ad.channel.AdChannelSelector;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.plugin.IAd;
import com.zeus.sdk.ad.plugin.request.NativeAdRequest;
import com.zeus.sdk.ad.tool.ScreenUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeAdManager {

    static final String TAG = NativeAdManager.class.getName();

    /**
     * Channel order handed to AdChannelSelector on each selection.
     */
    private List<AdChannel> channelList; // 渠道列表
    /**
     * Only the first entry is used, both as the NON_PROFITABILITY pick and as the extra candidate
     * appended by buildChannelMap.
     */
    private List<AdChannel> nonProfitChannels; // 非盈利渠道列表

    /**
     * Refilled by each selectNativeAd call with requests for the candidates that were not chosen,
     * in candidate-map order.
     */
    private ConcurrentLinkedQueue<NativeAdRequest> cacheQueue; // 请求队列：用于备用
    /**
     * Becomes true once a backup request has been queued and false only in clearCache; pollCache
     * returns null while it is false.
     */
    private AtomicBoolean cacheReady;
    /**
     * Holds the result of the last hasNativeAd call. The next showNativeAd consumes it and reuses
     * currentAd when it is true.
     */
    private AtomicBoolean useCachedAd;

    /**
     * Plugin for each channel as given to init; read by buildChannelMap and hideNativeAd.
     */
    Map<AdChannel, IAd> channelAds;
    /**
     * Last chosen plugin; closeAd and dispatchTouchEvent act on it.
     */
    IAd currentAd;
    /**
     * Set true right before a plugin is asked to show, reset to false by hasNativeAd.
     */
    boolean adShowing = false;
    /**
     * Candidate plugins from the last selection, in buildChannelMap's insertion order; hasNativeAd
     * walks it for fallbacks.
     */
    private Map<AdChannel, IAd> selectedAds; // 选中的广告<挑选出不同收益的广告源>

    /**
     * One FrameLayout per activity, keyed by the activity's hashCode.
     */
    private Map<Integer, ViewGroup> containerViews;
    /**
     * Pushed into a plugin before every check or show; stays 0 until setNativeAdSize is called.
     */
    int nativeAdWidth;
    int nativeAdHeight;
    ViewGroup currentContainer;
    INativeAdListener currentListener;

    /**
     * Returns the plugin for the channel the profit mode picks, or null. Every other candidate
     * becomes a backup request, but only when pos is non-null. For example, with candidates {A, B,
     * N}, A selected and pos "p1", the method returns A's plugin and queues requests for B and
     * then N.
     */
    private IAd selectNativeAd(ViewGroup container, String pos, boolean destroyOnDismissed, INativeAdListener listener) {
        IAd result = null;
        AdProfitMode adSource = AdChannelSelector.selectAdSource();
        List<AdChannel> channelList = AdChannelSelector.selectChannels(AdType.NATIVE, this.channelList, this.channelAds);
        selectedAds = buildChannelMap(channelList);
        AdChannel selectedChannel = null;

        // If neither case applies, or the chosen list is empty, selectedChannel stays null, so no
        // plugin is returned and every candidate may be queued.
        switch (adSource) {
            case PROFITABILITY: // 聚合渠道高收益广告,取渠道列表第一个高收益的广告
                if (channelList != null && channelList.size() > 0) {
                    selectedChannel = channelList.get(0);
                }
                break;
            case NON_PROFITABILITY: // 聚合渠道低收益广告,取非盈利广告
                // Reads nonProfitChannels without a null check, so init must have supplied a list.
                if (nonProfitChannels.size() > 0) {
                    selectedChannel = nonProfitChannels.get(0);
                }
                break;
        }

        // Backups from an earlier selection are dropped so that the queue only reflects this call.
        cacheQueue.clear();
        if (selectedAds != null && selectedAds.size() > 0) {
            for (Map.Entry<AdChannel, IAd> adEntry : selectedAds.entrySet()) {
                AdChannel key = adEntry.getKey();
                IAd value = adEntry.getValue();
                // Enum constants, so identity comparison is enough.
                if (key == selectedChannel) {
                    result = value;
                } else {
                    if (pos != null) {
                        // 缓存备用渠道的请求：广告位不能为空
                        if (!AdChannelSelector.isHermesAdEnabled()) {
                            if (key == AdChannel.HERMES_AD) {
                                continue;
                            }
                        }
                        NativeAdRequest request = new NativeAdRequest();
                        request.setChannel(key);
                        request.setPos(pos);
                        request.setDestroyOnDismissed(destroyOnDismissed);
                        request.setContainer(container);
                        request.setListener(listener);
                        cacheQueue.offer(request);
                        cacheReady.set(true);
                        LogUtils.d(TAG, "[native ad cache " + request.getChannel() + " channel plugin] " + request.getPos());
                        CPDebugLogUtils.d("[native ad cache " + request.getChannel() + " channel plugin] " + request.getPos());
                    }
                }
            }
        }

        // Tracking fires only when a plugin was actually found, split by whether it is the
        // HERMES_AD channel.
        if (result != null) {
            LogUtils.d(TAG, "[native select's channel ad sdk] " + selectedChannel);
            CPDebugLogUtils.d("[native select's channel ad sdk] " + selectedChannel);
            if (result.getAdChannel() == AdChannel.HERMES_AD) {
                EventTracker.getInstance().trackCustom("call_hermes_ad");
            } else {
                EventTracker.getInstance().trackCustom("call_channel_ad");
            }
        }
        return result;
    }

    /**
     * Removes and returns the head backup request. Returns null when nothing was cached or the
     * queue is empty.
     */
    final NativeAdRequest pollCache() {
        if (cacheReady.get() && cacheQueue != null) {
            return cacheQueue.poll();
        }
        return null;
    }

    /**
     * Empties the backups and lowers the flag, so pollCache returns null until a new selection
     * queues something.
     */
    final void clearCache() {
        cacheQueue.clear();
        cacheReady.set(false);
    }

    /**
     * The lists and map are held by reference, not copied. Registering the callback listener here
     * replaces whatever listener ChannelCallbackHelper held before.
     */
    public void init(Map<AdChannel, IAd> channelAds,
                     List<AdChannel> channels, List<AdChannel> nonProfitChannels) {
        this.channelAds = channelAds;
        this.channelList = channels;
        this.nonProfitChannels = nonProfitChannels;

        containerViews = new HashMap<>(1);
        cacheQueue = new ConcurrentLinkedQueue<>();
        cacheReady = new AtomicBoolean(false);
        useCachedAd = new AtomicBoolean(false);
        ChannelCallbackHelper.getInstance().setAdInnerCallbackListener(new NativeAdCallbackListener(this));
    }

    /**
     * 判断是否有广告可用，并记录可用的广告供展示时使用
     */
    public boolean hasNativeAd(Activity activity, String pos) {
        // Availability check: the primary plugin is tried first, then the other candidates in
        // order; the first plugin that reports an ad is recorded for the next show.
        adShowing = false;
        // Backups queued on this path carry a null container and listener. They are replaced only
        // if showNativeAd has to select again.
        IAd ad = selectNativeAd(null, pos, false, null);
        if (ad != null) {
            ad.setNativeAdSize(nativeAdWidth, nativeAdHeight);
        }
        boolean hasAd = ad != null && ad.hasNativeAd(activity, pos);
        // The fallback loop only runs when the primary plugin is missing or reported no ad.
        if (!hasAd && selectedAds != null && selectedAds.size() > 0) {
            for (Map.Entry<AdChannel, IAd> adEntry : selectedAds.entrySet()) {
                AdChannel key = adEntry.getKey();
                IAd value = adEntry.getValue();
                // HERMES_AD is tried as a fallback only when it is both enabled and replaceable.
                if (key == AdChannel.HERMES_AD && (!AdChannelSelector.isHermesAdEnabled() || !AdChannelSelector.isReplaceable())) {
                    continue;
                }
                if (value == null) {
                    continue;
                }
                // 跳过已检查过的主选广告
                if (value.equals(ad)) {
                    continue;
                }
                // Each fallback gets the current size before it is asked.
                value.setNativeAdSize(nativeAdWidth, nativeAdHeight);
                hasAd = value.hasNativeAd(activity, pos);
                if (hasAd) {
                    ad = value;
                    break;
                }
            }
        }
        // currentAd may still hold the primary plugin when hasAd is false. useCachedAd is false in
        // that case, so showNativeAd selects again.
        currentAd = ad;
        useCachedAd.set(hasAd);
        return hasAd;
    }

    public void showNativeAd(Activity activity,
                             ViewGroup container,
                             String pos,
                             boolean destroyOnDismissed,
                             INativeAdListener listener) {
        if (activity == null) {
            ChannelCallbackHelper.getInstance().onAdCallback(null, AdCallbackType.ERROR_AD, 1501,
                    "activity is null", AdType.NATIVE, pos, destroyOnDismissed);
            if (listener != null) {
                listener.onAdError(1501, "activity is null");
            }
            return;
        }

        // getAndSet consumes the flag, so one successful hasNativeAd covers only one show.
        boolean hasAds = useCachedAd.getAndSet(false);
        IAd ad = currentAd;

        if (!hasAds) {
            // A fresh selection here passes the real container and listener, so the queued backups
            // can show into the same place.
            ad = selectNativeAd(container, pos, destroyOnDismissed, listener);
        }

        if (ad != null) {
            AdChannel channel = ad.getAdChannel();
            ad.setNativeAdSize(nativeAdWidth, nativeAdHeight);
            LogUtils.d(TAG, "[request " + channel + " channel native ad] " + pos);
            CPDebugLogUtils.d("[request " + channel + " channel native ad] " + pos);
            adShowing = true;
            ad.showNativeAd(activity, container, pos, destroyOnDismissed, listener);
        } else {
            CPDebugLogUtils.e("[request channel native ad error] channel ad plugin is null.");
            if (listener != null) {
                // 1508 covers the case where no plugin could be chosen.
                listener.onAdError(1508, "can't show or don't support.");
            }
        }
        // Stored even when null, which makes closeAd and dispatchTouchEvent do nothing until the
        // next show.
        currentAd = ad;
        currentContainer = container;
        currentListener = listener;
    }

    /**
     * Validates the size, builds or reuses this activity's FrameLayout at (x, y) with the given
     * size, then delegates to showNativeAd.
     */
    public void requestNativeAd(Activity activity,
                                String pos,
                                boolean destroyOnDismissed,
                                int x, int y, int width, int height,
                                INativeAdListener listener) {
        if (activity == null) {
            ChannelCallbackHelper.getInstance().onAdCallback(null, AdCallbackType.ERROR_AD, 1501,
                    "activity is null", AdType.NATIVE, pos, destroyOnDismissed);
            if (listener != null) {
                listener.onAdError(1501, "activity is null");
            }
            return;
        }

        LogUtils.d(TAG, "[request channel native ad] " + pos + ",x=" + x + ",y=" + y
                + ",width=" + width + ",height=" + height);
        CPDebugLogUtils.d("[request channel native ad] " + pos + ",x=" + x + ",y=" + y
                + ",width=" + width + ",height=" + height);
        // Both sides must exceed 100 pixels; 100 itself is rejected with 1505.
        if (width <= 100 || height <= 100) {
            ChannelCallbackHelper.getInstance().onAdCallback(null, AdCallbackType.ERROR_AD, 1505,
                    "width or height error.", AdType.NATIVE, pos, destroyOnDismissed);
            if (listener != null) {
                listener.onAdError(1505,
                        "width or height error.");
            }
            return;
        }

        // Negative offsets are mirrored, so x = -30 is placed as 30.
        if (x < 0) {
            x = -x;
        }
        if (y < 0) {
            y = -y;
        }

        LogUtils.d(TAG, "[request channel banner ad,current activity] " + activity);
        CPDebugLogUtils.d("[request channel banner ad,current activity] " + activity);
        FrameLayout decorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Activities are told apart only by their hashCode.
        FrameLayout targetSubView = (FrameLayout) containerViews.get(activity.hashCode());
        if (targetSubView == null) {
            // 已销毁的Activity的容器不再保留
            for (Iterator<ViewGroup> it = containerViews.values().iterator(); it.hasNext(); ) {
                if (((Activity) it.next().getContext()).isDestroyed()) {
                    it.remove();
                }
            }
            // Created with the activity as its context, which the destroyed-activity cast above
            // relies on.
            targetSubView = new FrameLayout(activity);
            containerViews.put(activity.hashCode(), targetSubView);
        }
        targetSubView.setVisibility(View.GONE);
        // Detached before re-adding, because addView throws when the view already has a parent.
        decorView.removeView(targetSubView);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        // Right and bottom margins fill the rest of the screen. For example, with a 1080-pixel
        // screen width, x = 40 and width = 1000, the right margin is 1080 - 40 - 1000 = 40.
        lp.setMargins(x, y, ScreenUtils.getScreenWidth(activity) - x - width,
                ScreenUtils.getScreenHeight(activity) - y - height);
        decorView.addView(targetSubView, lp);

        showNativeAd(activity, targetSubView, pos, destroyOnDismissed, listener);
    }

    public void closeAd() {
        if (currentAd != null) {
            currentAd.closeAd(AdType.NATIVE);
        }
    }

    /**
     * Asks every registered plugin to hide, not only currentAd.
     */
    public void hideNativeAd() {
        if (channelAds != null && channelAds.size() > 0) {
            for (Map.Entry<AdChannel, IAd> adEntry : channelAds.entrySet()) {
                IAd value = adEntry.getValue();
                if (value != null) {
                    value.hideNativeAd();
                }
            }
        }
    }

    /**
     * Takes effect at the next check or show, when it is pushed into the plugin.
     */
    public void setNativeAdSize(int width, int height) {
        nativeAdWidth = width;
        nativeAdHeight = height;
    }

    /**
     * Drops the backups and the current plugin, empties every container and forgets all of them,
     * so the next requestNativeAd creates a new FrameLayout.
     */
    public void reset() {
        clearCache();
        currentAd = null;
        if (containerViews != null) {
            for (Map.Entry<Integer, ViewGroup> entry : containerViews.entrySet()) {
                ViewGroup value = entry.getValue();
                if (value != null) {
                    value.removeAllViews();
                }
            }
            containerViews.clear();
        }
    }

    public void dispatchTouchEvent(MotionEvent event) {
        if (currentAd != null) {
            currentAd.dispatchTouchEvent(event);
        }
    }

    /**
     * Builds an ordered map from the selector's channels to their plugins; values are null for
     * channels without a plugin. When replaceable, the first non-profit channel is appended. For
     * example, [A, B] with non-profit [N] gives {A, B, N}. If N is already listed, it keeps its
     * earlier position, because LinkedHashMap keeps insertion order when a key is put again.
     */
    private Map<AdChannel, IAd> buildChannelMap(List<AdChannel> list) {
        // This local shadows the channelAds field; the field is read as this.channelAds.
        Map<AdChannel, IAd> channelAds = null;
        if (list != null && this.channelAds != null) {
            channelAds = new LinkedHashMap<>(2);
            for (AdChannel adChannel : list) {
                channelAds.put(adChannel, this.channelAds.get(adChannel));
            }
            // 增加一个非盈利广告源
            if (nonProfitChannels != null && nonProfitChannels.size() > 0 && AdChannelSelector.isReplaceable()) {
                AdChannel nonProfitChannel = nonProfitChannels.get(0);
                channelAds.put(nonProfitChannel, this.channelAds.get(nonProfitChannel));
            }
        }
        return channelAds;
    }

}

/*
 * Shows native icon ads, and only through the plugin stored under HERMES_AD, and only while Hermes
 * ads are enabled. requestNativeIconAt places a per-activity FrameLayout into the activity's
 * content view at the given rectangle and shows the icon inside it. requestNativeIconAd shows the
 * icon with no container. Failures go to ChannelCallbackHelper and to the listener with codes 1701
 * and 1705, and to the listener alone with 1708. setChannelAds must run before any request because
 * it creates the layout map; release empties and forgets those containers.
 */
package com.zeus.sdk.ad.channel.dispatch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.analytics.event.EventTracker;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.channel.AdChannelSelector;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.plugin.IAd;
import com.zeus.sdk.ad.tool.ScreenUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NativeIconAdController {

    private static final String LOG_TAG = "com.zeus.sdk.ad.a.a.d.e";

    /**
     * Plugin that last showed an icon; close and hide go to it, and it is left unchanged when no
     * plugin is found.
     */
    private IAd currentAd;

    /**
     * Plugin map from setChannelAds; only the HERMES_AD key is read.
     */
    private Map<AdChannel, IAd> channelAds;

    // Windows layout容器
    private Map<Integer, ViewGroup> layoutsByActivity;

    /**
     * Null activity reports 1701 to both the helper and the listener. When Hermes ads are disabled
     * or no HERMES_AD plugin exists, only the listener hears about it, with 1708, and currentAd
     * keeps its earlier value.
     */
    private void showNativeIconAd(Activity activity, ViewGroup container, String adId, boolean hermesAd, INativeIconAdListener nativeIconAdListener) {
        if (activity == null) {
            ChannelCallbackHelper.getInstance().onAdCallback(null, AdCallbackType.ERROR_AD, 1701,
                    "activity is null", AdType.NATIVE_ICON, adId, hermesAd);
            if (nativeIconAdListener != null) {
                nativeIconAdListener.onAdError(1701, "activity is null");
            }
        } else {
            IAd ad = null;
            if (AdChannelSelector.isHermesAdEnabled()) {
                ad = channelAds.get(AdChannel.HERMES_AD);
            }
            if (ad != null) {
                AdChannel adChannel = ad.getAdChannel();
                currentAd = ad;
                LogUtils.d(LOG_TAG, "[request " + adChannel + " channel native icon ad] " + adId);
                CPDebugLogUtils.d("[request " + adChannel + " channel native icon ad] " + adId);
                ad.showNativeIconAd(activity, container, adId, hermesAd, nativeIconAdListener);

                if (ad.getAdChannel() == AdChannel.HERMES_AD) {
                    EventTracker.getInstance().trackCustom("call_hermes_ad");
                } else {
                    EventTracker.getInstance().trackCustom("call_channel_ad");
                }

            } else {
                if (nativeIconAdListener != null) {
                    nativeIconAdListener.onAdError(1708, "can't show or don't support.");
                }
            }

        }
    }

    /**
     * Closes only the NATIVE_ICON type on the current plugin; it does nothing before the first
     * successful show.
     */
    public void closeNativeIconAd() {
        if (currentAd != null) {
            currentAd.closeAd(AdType.NATIVE_ICON);
        }
    }

    /**
     * Rejects a zero or negative width or height with 1705 before touching any view. Negative x
     * and y are replaced by their absolute values, so x = -20 becomes 20. The container is sized
     * width by height, with right and bottom margins taking the rest of the screen.
     */
    public void requestNativeIconAt(Activity activity, String adId, boolean hermesAd, int x, int y, int width, int height,
                                    INativeIconAdListener nativeIconAdListener) {
        if (activity == null) {
            ChannelCallbackHelper.getInstance().onAdCallback(null, AdCallbackType.ERROR_AD,
                    1701, "activity is null", AdType.NATIVE_ICON, adId, hermesAd);
            if (nativeIconAdListener != null) {
                nativeIconAdListener.onAdError(1701,
                        "activity is null");
            }
        } else {
            LogUtils.d(LOG_TAG, "[request channel native icon ad] " + adId + ","
                    + "x=" + x + ",y=" + y + ",width=" + width + ",height=" + height);
            CPDebugLogUtils.d("[request channel native icon ad] " + adId + ","
                    + "x=" + x + ",y=" + y + ",width=" + width + ",height=" + height);
            if (width <= 0 || height <= 0) {
                ChannelCallbackHelper.getInstance().onAdCallback(null, AdCallbackType.ERROR_AD,
                        1705, "width or height error.", AdType.NATIVE_ICON, adId, hermesAd);
                if (nativeIconAdListener != null) {
                    nativeIconAdListener.onAdError(1705, "width or height error.");
                }
                return;
            }
            if (x < 0) {
                x = -x;
            }
            if (y < 0) {
                y = -y;
            }
            LogUtils.d(LOG_TAG, "[request channel native icon ad,current activity] " + activity);
            // Containers are keyed by activity.hashCode(), so each activity reuses one FrameLayout
            // across calls.
            CPDebugLogUtils.d("[request channel native icon ad,current activity] " + activity);
            FrameLayout windows = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            //必须调用次remove再新增
            FrameLayout adWindowsContainer = (FrameLayout) layoutsByActivity.get(activity.hashCode());
            // Pruning runs only when a new container is needed. Each stored container was built
            // with an Activity as its context, which makes the cast hold, and the containers of
            // destroyed activities are removed first.
            if (adWindowsContainer == null) {
                // 已销毁的Activity的容器不再保留
                for (Iterator<ViewGroup> it = layoutsByActivity.values().iterator(); it.hasNext(); ) {
                    if (((Activity) it.next().getContext()).isDestroyed()) {
                        it.remove();
                    }
                }
                adWindowsContainer = new FrameLayout(activity);
                layoutsByActivity.put(activity.hashCode(), adWindowsContainer);
            }
            // The container is hidden and detached before being added again, because addView
            // throws IllegalStateException for a view that already has a parent.
            adWindowsContainer.setVisibility(View.GONE);
            windows.removeView(adWindowsContainer);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            // Example: a screen 1080 wide with x = 20 and width = 200 gives a right margin of 1080
            // - 20 - 200 = 860.
            lp.setMargins(x, y, ScreenUtils.getScreenWidth(activity) - x - width, ScreenUtils.getScreenHeight(activity) - y - height);
            windows.addView(adWindowsContainer, lp);

            showNativeIconAd(activity, adWindowsContainer, adId, hermesAd, nativeIconAdListener);
        }
    }

    /**
     * Same activity check and 1701 reporting as requestNativeIconAt, but it does no size
     * validation and passes a null container to the plugin.
     */
    public void requestNativeIconAd(Activity activity, String adId,
                                           boolean hermesAd, INativeIconAdListener nativeIconAdListener) {
        if (activity == null) {
            ChannelCallbackHelper.getInstance().onAdCallback(null, AdCallbackType.ERROR_AD,
                    1701, "activity is null", AdType.NATIVE_ICON, adId, hermesAd);
            if (nativeIconAdListener != null) {
                nativeIconAdListener.onAdError(1701,
                        "activity is null");
            }
        } else {
            LogUtils.d(LOG_TAG, "[request channel native icon ad,current activity] " + activity);
            CPDebugLogUtils.d("[request channel native icon ad,current activity] " + activity);
            showNativeIconAd(activity, null, adId, hermesAd, nativeIconAdListener);
        }
    }

    /**
     * Also starts a new, empty layout map, so containers made before this call are no longer
     * tracked or pruned here.
     */
    public void setChannelAds(Map<AdChannel, IAd> adChannelMap) {
        layoutsByActivity = new HashMap<>(1);
        channelAds = adChannelMap;
    }

    /**
     * Removes the children of each tracked container and forgets the containers, but it does not
     * detach the containers from their windows. The null check allows release before
     * setChannelAds.
     */
    public void release() {
        currentAd = null;
        if (layoutsByActivity != null) {
            for (Map.Entry<Integer, ViewGroup> entry : layoutsByActivity.entrySet()) {
                ViewGroup viewGroup = entry.getValue();
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
            }
            layoutsByActivity.clear();
        }
    }

    /**
     * Delegates hiding to the current plugin, and does nothing if no icon has been shown.
     */
    public void hideNativeIconAd() {
    	if (currentAd != null) {
            currentAd.hideNativeIconAd();
        }
	}
}

/*
 * Central sink for ad plugin events. onAdCallback logs each event and records an analytics AdEvent
 * for the stages that have one. It then forwards the event to every registered inner listener in
 * registration order. The single static instance keeps listeners in a CopyOnWriteArrayList, so a
 * listener can be added while a callback is iterating.
 */
package com.zeus.sdk.ad.plugin;

import com.zeus.analytics.entity.AdEvent;
import com.zeus.analytics.event.EventTracker;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告插件的回调：交给每个分发管理器的内部监听，并记录广告统计
 */
public class ChannelCallbackHelper {

    private static final String TAG = "com.zeus.sdk.ad.plugin.ChannelCallbackHelper";
    private static final ChannelCallbackHelper instance = new ChannelCallbackHelper();

    private final List<AdInnerCallbackListener> innerListeners = new CopyOnWriteArrayList<>();

    public static ChannelCallbackHelper getInstance() {
        return instance;
    }

    /**
     * Appends without checking for duplicates, so registering the same listener twice makes it run
     * twice per callback.
     */
    public void setAdInnerCallbackListener(AdInnerCallbackListener listener) {
        innerListeners.add(listener);
    }

    public void onAdCallback(AdChannel adChannel, AdCallbackType callbackType, int code, String msg,
                             AdType adType, String eventType, boolean isReward) {
        LogUtils.d(TAG, "[ad callback] " + adChannel + "," + adType + "," + callbackType + "," + code + "," + msg);
        // Tracking happens before the listeners run, so the event is recorded even if a listener
        // later throws.
        trackAd(adChannel, callbackType, msg, adType, eventType);
        for (AdInnerCallbackListener listener : innerListeners) {
            // Listeners receive msg as errorMsg for every callback type, not only for errors; code
            // appears only in the log line above.
            listener.onInnerAdCallback(adChannel, adType, callbackType, msg, adChannel == AdChannel.HERMES_AD);
        }
    }

    private static void trackAd(AdChannel adChannel, AdCallbackType callbackType, String msg, AdType adType,
                                String eventType) {
        AdEvent.AdEventType event;
        // Maps each stage to its analytics event; for example, READY_AD becomes CHANNEL_RETURN and
        // ON_REWARD becomes SUCCESS.
        switch (callbackType) {
            case REQUEST_AD:
                event = AdEvent.AdEventType.CHANNEL_REQUEST;
                break;
            case READY_AD:
                event = AdEvent.AdEventType.CHANNEL_RETURN;
                break;
            case ERROR_AD:
                event = AdEvent.AdEventType.CHANNEL_RETURN_FAILED;
                break;
            case SHOW_AD:
                event = AdEvent.AdEventType.SHOW;
                break;
            case CLICK_AD:
                event = AdEvent.AdEventType.CLICK;
                break;
            case ON_REWARD:
                event = AdEvent.AdEventType.SUCCESS;
                break;
            // CLOSE_AD has no analytics event, so it returns here without tracking.
            default:
                return;
        }
        AdEvent adEvent = new AdEvent();
        adEvent.setAdEvent(event);
        // A null channel or ad type is recorded as null instead of failing. The platform is sent
        // as its config name, such as hermes, and the type in lower case.
        adEvent.setAdPlatform(adChannel == null ? null : adChannel.getValue());
        adEvent.setAdType(adType == null ? null : adType.name().toLowerCase(Locale.US));
        // The caller's eventType becomes the scene, and msg becomes the detail.
        adEvent.setScene(eventType);
        adEvent.setDetail(msg);
        EventTracker.getInstance().trackAd(adEvent);
    }
}

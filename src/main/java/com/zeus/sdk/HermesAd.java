/*
 * Connects the HermesSplashAd, HermesBannerAd, HermesInterstitialAd, HermesNativeAd,
 * HermesNativeIconAd and HermesExitAd wrappers to the IAdAdapter plugin interface for
 * AdChannel.HERMES_AD. init checks the SDK version, assigns placement ids and schedules
 * checkExtraParams, which copies the base host, headers and URLs from PluginTools into MagicSDK;
 * every has/show method except showSplashAd calls it again first. For each type except splash, one
 * cached wrapper is kept, and mActivityHashValue holds the hash of the Activity it was built for.
 * A call from a different Activity destroys and rebuilds the wrapper, and closeAd destroys
 * wrappers and clears their entries.
 */
package com.zeus.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.prirara.sdk.api.MagicExtraParams;
import com.prirara.sdk.api.MagicSDK;
import com.zeus.sdk.ad.HermesBannerAd;
import com.zeus.sdk.ad.HermesExitAd;
import com.zeus.sdk.ad.HermesInterstitialAd;
import com.zeus.sdk.ad.HermesNativeAd;
import com.zeus.sdk.ad.HermesNativeIconAd;
import com.zeus.sdk.ad.HermesSplashAd;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IExitAdListener;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.plugin.IAdAdapter;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class HermesAd extends IAdAdapter {

    private static final String TAG = HermesAd.class.getName();

    private static final int AD_SDK_VERSION = 10400; // 适配的广告SDK版本，用于校验广告SDK版本

    /**
     * The first two keys are used both to read URLs from PluginTools.getUrl and as keys in the map
     * given to MagicExtraParams.setUrl. The image host key is only read.
     */
    private static String KEY_LOAD_HERMES_AD = "load_hermes_ad"; // 获取广告地址的key
    private static String KEY_UPLOAD_HERMES_AD_EVENT = "upload_hermes_ad_event";// 上报广告事件地址的key
    private static String KEY_LOAD_IMAGE_HOST = "load_image_host"; // 图片地址的key


    /**
     * Maps each ad type to the hashCode of the Activity its cached wrapper was created with. No
     * entry means no binding yet, so the first call for a type never destroys anything. Splash
     * never gets an entry.
     */
    private Map<AdType, Integer> mActivityHashValue = new HashMap<>();

    /**
     * Cached wrappers, null until their type is first shown or created, and set back to null by
     * the matching close method.
     */
    private HermesSplashAd mSplashAd;
    private HermesBannerAd mBannerAd;
    private HermesInterstitialAd mInterstitialAd;
    private HermesNativeAd mNativeAd;
    private HermesNativeIconAd mNativeIconAd;
    private HermesExitAd mExitAd;

    // 广告位id
    private String mSplashPosId;
    /**
     * Every id stays null until init runs. The show and create paths test for null and report a
     * posId error, so calls made before init do not build a wrapper with a null id.
     */
    private String mBannerPosId;
    private String mInterstitialPosId;
    private String mNativePosId;
    private String mNativeIconPosId;
    private String mExitPosId;

    public HermesAd(Activity activity) {
    }

    @Override
    public void init() {
        LogUtils.i(TAG, "hermes plugin init." +
                "plugin version=v1.9.0" + ",sdk version=" + PluginTools.getAdSdkVersion(AdChannel.HERMES_AD));
        PluginTools.checkAdSdkVersion(AD_SDK_VERSION);

        // 如果所有广告类型都用相同的广告位id，可以简单这样处理
        mSplashPosId = "111";
        mBannerPosId = "111";
        mInterstitialPosId = "111";
        mNativeIconPosId = "111";
        mExitPosId = "111";
        mNativePosId = "111";

        // 10秒后执行checkExtraParams
        PluginTools.post(new Runnable() {
            @Override
            public void run() {
                // If the host or headers are not ready yet this returns silently; later has/show
                // calls try again.
                checkExtraParams();
            }
        }, 10000L);
    }

    /**
     * 检查更新ad sdk的参数
     */
    private void checkExtraParams() {//前提是BaseHost和请求头都已经更新了
        // 判断BaseHost和请求头是否为空
        if (TextUtils.isEmpty(PluginTools.getBaseHost()) || PluginTools.getExtraHeader() == null) {
            // Precondition: both the base host and the extra header must be available. Until then
            // nothing is pushed to MagicSDK, and the first has/show call after they appear pushes
            // the parameters.
            return;
        }
        // 读取各接口地址
        String loadHermesAdUrl = PluginTools.getUrl(KEY_LOAD_HERMES_AD);
        String uploadHermesAdEventUrl = PluginTools.getUrl(KEY_UPLOAD_HERMES_AD_EVENT);
        String loadImageHost = PluginTools.getUrl(KEY_LOAD_IMAGE_HOST);
        // Only non-empty URLs enter the map. If the upload URL is empty, for example, the map
        // holds only KEY_LOAD_HERMES_AD.
        Map<String, String> urlMap = new HashMap<>();
        if (!TextUtils.isEmpty(loadHermesAdUrl)) {
            urlMap.put(KEY_LOAD_HERMES_AD, loadHermesAdUrl);
        }
        if (!TextUtils.isEmpty(uploadHermesAdEventUrl)) {
            urlMap.put(KEY_UPLOAD_HERMES_AD_EVENT, uploadHermesAdEventUrl);
        }
        //初始化Magic的额外参数
        MagicExtraParams magicExtraParams = new MagicExtraParams.Builder()
                .setImageHost(!TextUtils.isEmpty(loadImageHost) ? loadImageHost : PluginTools.getBaseHost())
                .setBaseHost(PluginTools.getBaseHost())
                .setHeader(PluginTools.getExtraHeader())
                .setUrl(urlMap)
                .build();
        // The parameters are rebuilt and set on every call that passes the precondition, so
        // MagicSDK receives the values PluginTools returns at that moment. The image host falls
        // back to the base host when no image host URL is configured.
        MagicSDK.getInstance().setMagicExtraParams(magicExtraParams);
    }

    @Override
    public AdChannel getAdChannel() {
        return AdChannel.HERMES_AD;
    }

    @Override
    public void showSplashAd(Activity activity,
                                Class<Activity> targetActivity,
                                ViewGroup container,
                                int defaultSplashId,
                                String eventType,
                                ISplashAdListener listener) {
        // Splash failures go straight to the caller's listener instead of ChannelCallbackHelper.
        // Each successful call builds a new HermesSplashAd, without the Activity-hash check the
        // other types use.
        if (mSplashPosId == null) {
            if (listener != null) {
                listener.onAdFailed("splash posId is null.");
            }
            return;
        }
        if (activity == null) {
            if (listener != null) {
                listener.onAdFailed("activity is null.");
            }
            return;
        }
        if (container == null) {
            if (listener != null) {
                listener.onAdFailed("splash container is null.");
            }
            return;
        }
        mSplashAd = new HermesSplashAd(activity, container, mSplashPosId, eventType, listener);
    }

    @Override
    public void showBannerAd(Activity activity, ViewGroup container, String eventType, boolean isReward) {
        // Unlike splash, banner errors are reported through ChannelCallbackHelper with a per-case
        // error code, and eventType and isReward are passed along.
        checkExtraParams();
        if (mBannerPosId == null) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.ERROR_AD, 1303, "banner posId is null.", AdType.BANNER, eventType, isReward);
            return;
        }
        if (container == null) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.ERROR_AD, 1304, "banner container is null.", AdType.BANNER, eventType, isReward);
            return;
        }
        if (activity == null) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.ERROR_AD, 1301, "activity is null.", AdType.BANNER, eventType, isReward);
            return;
        }
        // The stored Integer is unboxed against the int hash, so values are compared, not
        // references. Example: the banner is first shown in Activity A (hash 123) and then in
        // Activity B (hash 456). Since 123 != 456 and a wrapper exists, it is destroyed and a new
        // one is built for B. Showing it again in A would rebuild it once more.
        if (mActivityHashValue.get(AdType.BANNER) != null && mActivityHashValue.get(AdType.BANNER) != activity.hashCode() && mBannerAd != null) {
            mBannerAd.destroyAd();
            mBannerAd = null;
        }
        // The hash is recorded even when the wrapper is reused, so the next comparison is always
        // against the most recent caller.
        mActivityHashValue.put(AdType.BANNER, activity.hashCode());
        // The container is only given at construction, so a reused banner keeps its first
        // container even if a different one is passed for the same Activity.
        if (mBannerAd == null) {
            mBannerAd = new HermesBannerAd(activity, mBannerPosId, container);
        }
        // Set on every call so that the load below uses this call's eventType and isReward, not
        // those of an earlier call.
        mBannerAd.setParams(eventType, isReward);
        mBannerAd.loadAd();
    }

    @Override
    public boolean hasInterstitialAd(final Activity activity, final String eventType) {
        checkExtraParams();
        // With a wrapper, this returns its readiness. Without one, it returns false at once and
        // posts creation plus a preload with isReward false, so a later call can find the ad
        // ready.
        boolean intersAdReady;
        if (mInterstitialAd != null) {
            intersAdReady = mInterstitialAd.hasInterstitialAd();
        } else {
            intersAdReady = false;
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    // Creation fails and reports an error when the posId or Activity is missing;
                    // the guard keeps loadAd from running on a null wrapper.
                    if (createInterstitialAd(activity, eventType, false)) {
                        mInterstitialAd.loadAd(true);
                    }
                }
            });
        }

        return intersAdReady;
    }

    /**
     * Shared by hasInterstitialAd and showInterstitialAd. A true result means mInterstitialAd is
     * non-null and bound to this Activity's hash. Params are only set on a freshly built wrapper.
     */
    private boolean createInterstitialAd(Activity activity, String eventType, boolean isReward) {
        if (mInterstitialPosId == null) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.ERROR_AD, 1403, "interstitial posId is null.", AdType.INTERSTITIAL, eventType, isReward);
            return false;
        }
        if (activity == null) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.ERROR_AD, 1401, "activity is null.", AdType.INTERSTITIAL, eventType, isReward);
            return false;
        }
        if (mActivityHashValue.get(AdType.INTERSTITIAL) != null && mActivityHashValue.get(AdType.INTERSTITIAL) != activity.hashCode() && mInterstitialAd != null) {
            mInterstitialAd.destroyAd();
            mInterstitialAd = null;
        }
        mActivityHashValue.put(AdType.INTERSTITIAL, activity.hashCode());
        if (mInterstitialAd == null) {
            mInterstitialAd = new HermesInterstitialAd(activity, mInterstitialPosId);
            mInterstitialAd.setParams(eventType, isReward);
        }
        return true;
    }

    @Override
    public void showInterstitialAd(Activity activity, String eventType, boolean isReward) {
        checkExtraParams();
        if (createInterstitialAd(activity, eventType, isReward)) {
            // Needed because createInterstitialAd sets params only when it builds a wrapper. A
            // reused one, such as one preloaded by hasInterstitialAd with isReward false, would
            // otherwise keep those old values.
            mInterstitialAd.setParams(eventType, isReward);
            mInterstitialAd.loadAd();
        }
    }

    @Override
    public boolean hasNativeAd(final Activity activity, final String eventType) {
        checkExtraParams();
        // Same pattern as hasInterstitialAd: false at once when no wrapper exists, with creation
        // and a load posted for a later call.
        boolean hasAd = false;
        if (mNativeAd != null) {
            hasAd = mNativeAd.hasNativeAd();
        } else {
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    if (createNativeAd(activity, eventType, false)) {
                        mNativeAd.loadAd();
                    }
                }
            });
        }
        return hasAd;
    }

    /**
     * Mirrors createInterstitialAd for the native type: the same null checks, the Activity-hash
     * rebuild rule, and params set only on a new wrapper.
     */
    private boolean createNativeAd(Activity activity, String eventType, boolean isReward) {
        if (mNativePosId == null) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.ERROR_AD, 1504, "native posId is null.", AdType.NATIVE, eventType, isReward);
            return false;
        }
        if (activity == null) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.ERROR_AD, 1501, "activity is null.", AdType.NATIVE, eventType, isReward);
            return false;
        }
        if (mActivityHashValue.get(AdType.NATIVE) != null && mActivityHashValue.get(AdType.NATIVE) != activity.hashCode() && mNativeAd != null) {
            mNativeAd.destroyAd();
            mNativeAd = null;
        }
        mActivityHashValue.put(AdType.NATIVE, activity.hashCode());
        if (mNativeAd == null) {
            mNativeAd = new HermesNativeAd(activity, mNativePosId);
            mNativeAd.setParams(eventType, isReward);
        }
        return true;
    }

    @Override
    public void showNativeAd(Activity activity, ViewGroup container, String eventType, boolean isReward, INativeAdListener listener) {
        // The posId is checked here before checkExtraParams, and createNativeAd checks it again.
        if (mNativePosId == null) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.ERROR_AD, 1504, "native posId is null.", AdType.NATIVE, eventType, isReward);
            return;
        }
        checkExtraParams();
        if (createNativeAd(activity, eventType, isReward)) {
            // Reapplied because a reused wrapper keeps the params from its creation, which may
            // come from a hasNativeAd preload.
            mNativeAd.setParams(eventType, isReward);
            mNativeAd.show(listener);
        }
    }

    @Override
    public void onNativeAdShow(final View v) {
        // mNativeAd is read when the posted runnable runs, so if closeAd cleared it in between,
        // the event is dropped.
        PluginTools.post(new Runnable() {
            @Override
            public void run() {
                if (mNativeAd != null) {
                    mNativeAd.onNativeAdShow(v);
                }
            }
        });
    }

    @Override
    public void onNativeAdClick(final View v) {
        // Same deferred lookup as onNativeAdShow: the click reaches whichever native wrapper
        // exists when the runnable runs, or none.
        PluginTools.post(new Runnable() {
            @Override
            public void run() {
                if (mNativeAd != null) {
                    mNativeAd.onNativeAdClick(v);
                }
            }
        });
    }

    @Override
    public void showNativeIconAd(Activity activity, ViewGroup container, String eventType, boolean isReward, INativeIconAdListener listener) {
        checkExtraParams();
        if (mNativeIconPosId == null) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.ERROR_AD, 1704, "native icon posId is null.", AdType.NATIVE_ICON, eventType, isReward);
        }
        // This type has no create helper. The Activity-hash rebuild rule is applied inline, and
        // params are set on every call, not only on creation.
        if (activity == null) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.ERROR_AD, 1501, "activity is null.", AdType.NATIVE_ICON, eventType, isReward);
        } else {
            if (mActivityHashValue.get(AdType.NATIVE_ICON) != null && mActivityHashValue.get(AdType.NATIVE_ICON) != activity.hashCode() && mNativeIconAd != null) {
                mNativeIconAd.destroyAd();
                mNativeIconAd = null;
            }
            mActivityHashValue.put(AdType.NATIVE_ICON, activity.hashCode());
            if (mNativeIconAd == null) {
                mNativeIconAd = new HermesNativeIconAd(activity, mNativeIconPosId);
            }
            mNativeIconAd.setParams(eventType, isReward);
            mNativeIconAd.show(container, listener);
        }
    }

    @Override
    public void hideNativeIconAd() {
        // Posted like the native callbacks; does nothing if no native icon wrapper exists at that
        // point.
        PluginTools.post(new Runnable() {
            @Override
            public void run() {
                if (mNativeIconAd != null) {
                    mNativeIconAd.hideNativeAd();
                }
            }
        });
    }

    @Override
    public void showExitAd(Activity activity, String eventType, IExitAdListener listener) {
        LogUtils.d(TAG, "showExitAd");
        checkExtraParams();
        if (mExitPosId == null) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.ERROR_AD, 1804, "exit posId is null.", AdType.EXIT, eventType, false);
        }

        if (activity == null) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.HERMES_AD, AdCallbackType.ERROR_AD, 1501, "activity is null.", AdType.EXIT, eventType, false);
        } else {
            if (mActivityHashValue.get(AdType.EXIT) != null && mActivityHashValue.get(AdType.EXIT) != activity.hashCode() && mExitAd != null) {
                mExitAd.destroyAd();
                mExitAd = null;
            }
            mActivityHashValue.put(AdType.EXIT, activity.hashCode());
            if (mExitAd == null) {
                mExitAd = new HermesExitAd(activity, mExitPosId, listener);
            }
            // The listener is given at construction and set again here, so a reused exit wrapper
            // reports to the latest caller's listener.
            mExitAd.setListener(listener);
            // isReward is always false for the exit type, matching the false passed to the error
            // callbacks above.
            mExitAd.setParams(eventType, false);
            mExitAd.loadAd();
        }
    }

    @Override
    public void closeAd(AdType adType) {
        // A null type closes all six ad types.
        if (adType == null) {
            closeBannerAd();
            closeInterstitialAd();
            closeSplashAd();
            closeNativeAd();
            closeNativeIconAd();
            closeExitAd();
        } else {
            switch (adType) {
                case SPLASH:
                    closeSplashAd();
                    break;
                case BANNER:
                    closeBannerAd();
                    break;
                case INTERSTITIAL:
                    closeInterstitialAd();
                    break;
                case NATIVE:
                    closeNativeAd();
                    break;
                case NATIVE_ICON:
                    closeNativeIconAd();
                    break;
                case EXIT:
                    closeExitAd();
                    break;
                // Other AdType values are ignored.
                default:
                    break;
            }
        }
    }

    /**
     * Each close method destroys the wrapper and removes its hash entry, so the next show for that
     * type builds a fresh wrapper with no stale Activity to compare against.
     */
    private void closeBannerAd() {
        if (mBannerAd != null) {
            mBannerAd.destroyAd();
            mBannerAd = null;
        }
        mActivityHashValue.remove(AdType.BANNER);
    }

    private void closeInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroyAd();
            mInterstitialAd = null;
        }
        mActivityHashValue.remove(AdType.INTERSTITIAL);
    }

    private void closeSplashAd() {
        if (mSplashAd != null) {
            mSplashAd.destroyAd();
            mSplashAd = null;
        }
        mActivityHashValue.remove(AdType.SPLASH);
    }

    private void closeNativeAd() {
        if (mNativeAd != null) {
            mNativeAd.destroyAd();
            mNativeAd = null;
        }
        mActivityHashValue.remove(AdType.NATIVE);
    }

    private void closeNativeIconAd() {
        if (mNativeIconAd != null) {
            mNativeIconAd.destroyAd();
            mNativeIconAd = null;
        }
        mActivityHashValue.remove(AdType.NATIVE_ICON);
    }

    private void closeExitAd() {
        if (mExitAd != null) {
            mExitAd.destroyAd();
            mExitAd = null;
        }
        mActivityHashValue.remove(AdType.EXIT);
    }

    @Override
    public void exit() {
        // Only MagicSDK is told to exit. The cached wrappers and mActivityHashValue are left as
        // they are.
        MagicSDK.getInstance().exit();
    }

}

/*
 * Holds remote switches as one JSON object. load first applies the cached copy, then fetches a
 * fresh one in the background; once that reply parses, it replaces both the in-memory object and
 * the cache. getString looks a name up in the sub-object keyed by the current ad platform before
 * falling back to the top level. getBoolean treats only a case-insensitive "true" as on. Before
 * load has run, lookups return null, so getBoolean gives false.
 */
package com.zeus.core.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.Callback;
import com.zeus.core.internal.http.HttpClient;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.core.utils.LogUtils;

import java.net.URLEncoder;

/**
 * 远程开关：启动时从服务器加载并缓存，服务器不可用时使用缓存。
 * 开关可按广告平台配置：{"show_normal_ad_2":"false","hermes":{"show_normal_ad_2":"true"}}
 */
public class ZeusConfig {

    private static final String TAG = "com.zeus.core.api.ZeusConfig";
    private static final String CACHE_KEY = "core_remote_config";
    private static final ZeusConfig instance = new ZeusConfig();

    /**
     * Replaced as a whole on a successful fetch rather than changed in place; getString copies it
     * to a local so one lookup sees a single object.
     */
    private JSONObject config;
    private String adPlatform;

    public static ZeusConfig getInstance() {
        return instance;
    }

    public void load() {
        // The cached copy is applied before the network call, so lookups still work when the URL
        // is missing or the request fails.
        config = parse(ZeusCache.getInstance().getString(CACHE_KEY));
        String url = RequestProxy.getUrlByKey("load_remote_config");
        if (TextUtils.isEmpty(url)) {
            LogUtils.e(TAG, "[load remote config failed] url is null");
            return;
        }
        try {
            url = url + "?appKey=" + URLEncoder.encode(ZeusSDK.getInstance().getAppKey(), "UTF-8")
                    + "&channel=" + URLEncoder.encode(ZeusSDK.getInstance().getChannelName(), "UTF-8");
        } catch (Exception e) {
            LogUtils.e(TAG, "[encode url failed] " + e);
        }
        HttpClient.get(url, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = parse(result);
                if (json != null) {
                    config = json;
                    // The raw text is cached only after it parsed, so a malformed reply never
                    // overwrites a good cache.
                    ZeusCache.getInstance().saveString(CACHE_KEY, result);
                    LogUtils.d(TAG, "[load remote config success] " + result);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.w(TAG, "[load remote config failed,use cache] " + code + "," + msg);
            }
        });
    }

    /**
     * Returns null for null, empty or unparsable text, which callers treat as keeping what they
     * already have.
     */
    private static JSONObject parse(String json) {
        try {
            return TextUtils.isEmpty(json) ? null : JSON.parseObject(json);
        } catch (Exception e) {
            LogUtils.e(TAG, "[parse remote config failed] " + json);
            return null;
        }
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public String getString(String name) {
        JSONObject current = config;
        if (current == null) {
            return null;
        }
        // Example: with platform "hermes" and config
        // {"show_normal_ad_2":"false","hermes":{"show_normal_ad_2":"true"}}, the result is "true".
        // A name absent from the platform object falls through to the top level.
        JSONObject platform = adPlatform == null ? null : current.getJSONObject(adPlatform);
        if (platform != null && platform.containsKey(name)) {
            return platform.getString(name);
        }
        return current.getString(name);
    }

    public boolean getBoolean(String name) {
        return "true".equalsIgnoreCase(getString(name));
    }
}

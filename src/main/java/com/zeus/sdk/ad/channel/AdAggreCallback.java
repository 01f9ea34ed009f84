/*
 * Handles the HTTP result for the ad aggregation config. A non-empty JSON array of AdAggre is
 * applied through AdChannelSelector and then cached under ads_aggre_config. Empty, unparsable or
 * failed responses are only logged and change nothing.
 */
package com.zeus.sdk.ad.channel;

import com.alibaba.fastjson.JSON;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.Callback;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.module.AdAggre;

import java.util.List;

/**
 * 服务器返回的广告聚合配置：生效并缓存
 */
final class AdAggreCallback implements Callback<String> {

    @Override
    public void onSuccess(String json) {
        try {
            List<AdAggre> ads = JSON.parseArray(json, AdAggre.class);
            if (ads != null && ads.size() > 0) {
                // The config is applied before it is saved, so if applying it throws, the catch
                // below runs and the config is never cached.
                AdChannelSelector.parseAggregateConfig(ads);
                ZeusCache.getInstance().saveString("ads_aggre_config", json);
                LogUtils.d(AdChannelSelector.TAG, "[load ad aggre success] " + ads);
            }
        } catch (Exception e) {
            LogUtils.w(AdChannelSelector.TAG, "[load ad aggre failed,parse json exception] " + json);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.w(AdChannelSelector.TAG, "[load ad aggre failed] " + code + "," + msg);
    }
}

/*
 * Keeps a map from channel id to channel name. Each init clears the map and rebuilds it from
 * SdkConfig, so afterwards it holds exactly one entry; before the first init it is empty.
 * getChannelNames returns the live map, not a copy.
 */
package com.zeus.sdk.bootstrap;

import android.content.Context;

import com.zeus.sdk.config.SdkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录当前包的渠道号与渠道名
 */
public class SdkBootstrap {

    private static final SdkBootstrap instance = new SdkBootstrap();

    private final Map<Integer, String> channelNames = new HashMap<>();

    public static SdkBootstrap getInstance() {
        return instance;
    }

    public void init(Context context) {
        channelNames.clear();
        channelNames.put(SdkConfig.getChannelId(), SdkConfig.getChannelName());
    }

    public Map<Integer, String> getChannelNames() {
        return channelNames;
    }
}

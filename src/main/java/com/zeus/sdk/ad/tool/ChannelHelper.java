/*
 * Reads the current package's channel name from ZeusSDK; PluginTools.getChannel delegates here.
 */
package com.zeus.sdk.ad.tool;

import com.zeus.core.ZeusSDK;

public class ChannelHelper {

    /**
     * @return 当前包的渠道名
     */
    public static String getChannel() {
        return ZeusSDK.getInstance().getChannelName();
    }
}

package com.zeus.sdk.ad.channel;

import com.zeus.core.api.ZeusConfig;
import com.zeus.sdk.ad.base.AdType;

import java.util.Locale;

/**
 * 广告位的广告类型策略：远程开关"<广告类型>_<广告位>"为false时关闭，默认开启
 */
public class AdStrategyHelper {

    public static boolean isAdTypeEnabled(AdType adType, String pos) {
        // The key is the lower-cased constant name, an underscore and pos. Only the value "false",
        // in any letter case, disables the type, so a missing or any other value keeps it on.
        String name = adType.name().toLowerCase(Locale.US) + "_" + pos;
        return !"false".equalsIgnoreCase(ZeusConfig.getInstance().getString(name));
    }
}

/*
 * Ad platforms, each carrying the name used for config lookups and analytics.
 */
package com.zeus.sdk.ad.base;

/**
 * 广告平台，值与聚合配置、开屏渠道配置中的平台名一致
 */
public enum AdChannel {
    HERMES_AD("hermes"),
    TT_AD("toutiao");

    private final String value;

    AdChannel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

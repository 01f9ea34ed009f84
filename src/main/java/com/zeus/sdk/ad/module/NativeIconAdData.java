/*
 * Holds a native icon ad's title and description, delivered through
 * INativeIconAdListener.onAdShow. Unlike NativeAdData, it carries no URLs.
 */
package com.zeus.sdk.ad.module;

/**
 * 给游戏展示的原生icon广告内容
 */
public class NativeIconAdData {

    private String adTitle;
    private String adDesc;

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    @Override
    public String toString() {
        return "NativeIconAdData{adTitle='" + adTitle + "', adDesc='" + adDesc + "'}";
    }
}

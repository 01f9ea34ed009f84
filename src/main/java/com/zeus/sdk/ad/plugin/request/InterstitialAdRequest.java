/*
 * Mutable record of one interstitial request: a channel, an ad id and a Hermes flag. These default
 * to null, null and false until their setters run.
 */
package com.zeus.sdk.ad.plugin.request;

import com.zeus.sdk.ad.base.AdChannel;

/**
 * 缓存的插屏请求：当前渠道失败时用下一个
 */
public class InterstitialAdRequest {

    private AdChannel channel;
    private String adId;
    private boolean hermesAd;

    public AdChannel getChannel() {
        return channel;
    }

    public void setChannel(AdChannel channel) {
        this.channel = channel;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public boolean isHermesAd() {
        return hermesAd;
    }

    public void setHermesAd(boolean hermesAd) {
        this.hermesAd = hermesAd;
    }
}

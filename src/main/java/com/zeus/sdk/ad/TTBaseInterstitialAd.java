package com.zeus.sdk.ad;

/**
 * Contract for interstitial ads, adding a refresh-aware load and an availability check.
 */
public interface TTBaseInterstitialAd {

    void setParams(String eventType, boolean isReward);

    void loadAd();

    void loadAd(boolean isRefresh);

    boolean hasInterstitialAd();

    void destroyAd();

}

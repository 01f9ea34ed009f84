/*
 * Contract shared by the banner ad types: set parameters, load, then destroy.
 */
package com.zeus.sdk.ad;

public interface TTBaseBannerAd {

    void setParams(String eventType, boolean isReward);

    void loadAd();

    void destroyAd();

}

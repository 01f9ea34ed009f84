/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * ads are made locally from the placement id and each callback fires as the game's code expects.
 */
package com.prirara.sdk.core.ads.nativead;

import com.prirara.sdk.api.nativead.INativeAdListener;

public interface NativeAdDelegate {

    void loadAd();

    void setAdListener(INativeAdListener listener);

    void destroy();
}

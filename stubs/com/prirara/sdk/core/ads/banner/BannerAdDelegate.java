/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * ads are made locally from the placement id and each callback fires as the game's code expects.
 */
package com.prirara.sdk.core.ads.banner;

import android.view.View;

import com.prirara.sdk.api.banner.IBannerAdListener;

public interface BannerAdDelegate {

    void loadAd();

    View getAdView();

    void setAdListener(IBannerAdListener listener);

    void destroy();
}

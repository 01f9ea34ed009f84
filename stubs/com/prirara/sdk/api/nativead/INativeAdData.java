/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * ads are made locally from the placement id and each callback fires as the game's code expects.
 */
package com.prirara.sdk.api.nativead;

import android.view.View;

public interface INativeAdData {

    boolean isAdValid();

    String getIconUrl();

    String getImgUrl();

    String getLogoUrl();

    String getAdTitle();

    String getAdDesc();

    void onAdShow(View view);

    void onAdClick(View view);
}

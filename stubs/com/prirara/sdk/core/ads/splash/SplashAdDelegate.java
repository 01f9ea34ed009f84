/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * ads are made locally from the placement id and each callback fires as the game's code expects.
 */
package com.prirara.sdk.core.ads.splash;

import com.prirara.sdk.api.splash.ISplashAdListener;

public interface SplashAdDelegate {

    void setAdListener(ISplashAdListener listener);

    void destroy();
}

/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * ads are made locally from the placement id and each callback fires as the game's code expects.
 */
package com.prirara.sdk.api.splash;

public class SplashAdParams {

    private long fetchTimeout;

    public static class Builder {

        private final SplashAdParams params = new SplashAdParams();

        public Builder setFetchTimeout(long fetchTimeout) {
            params.fetchTimeout = fetchTimeout;
            return this;
        }

        public SplashAdParams build() {
            return params;
        }
    }
}

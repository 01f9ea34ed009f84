/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * ads are made locally from the placement id and each callback fires as the game's code expects.
 */
package com.prirara.sdk.api.banner;

public class BannerAdParams {

    private long refreshTime;
    private long fetchTimeout;

    public static class Builder {

        private final BannerAdParams params = new BannerAdParams();

        public Builder setRefreshTime(long refreshTime) {
            params.refreshTime = refreshTime;
            return this;
        }

        public Builder setFetchTimeout(long fetchTimeout) {
            params.fetchTimeout = fetchTimeout;
            return this;
        }

        public BannerAdParams build() {
            return params;
        }
    }
}

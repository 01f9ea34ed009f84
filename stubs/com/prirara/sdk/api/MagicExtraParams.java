/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * ads are made locally from the placement id and each callback fires as the game's code expects.
 */
package com.prirara.sdk.api;

import java.util.Map;

public class MagicExtraParams {

    private String imageHost;
    private String baseHost;
    private Map<String, String> header;
    private Map<String, String> url;

    public String getImageHost() {
        return imageHost;
    }

    public static class Builder {

        private final MagicExtraParams params = new MagicExtraParams();

        public Builder setImageHost(String imageHost) {
            params.imageHost = imageHost;
            return this;
        }

        public Builder setBaseHost(String baseHost) {
            params.baseHost = baseHost;
            return this;
        }

        public Builder setHeader(Map<String, String> header) {
            params.header = header;
            return this;
        }

        public Builder setUrl(Map<String, String> url) {
            params.url = url;
            return this;
        }

        public MagicExtraParams build() {
            return params;
        }
    }
}

/*
 * Bean tree for the server's ad aggregation config, which AdAggreCallback fills with fastjson.
 * Each AdAggre names a channel and lists ad types, and each AdType lists platforms with integer
 * ratios. Setters let the JSON parser bind each key, and the toString methods nest to produce the
 * success log line.
 */
package com.zeus.sdk.ad.module;

import java.util.List;

/**
 * 服务器的广告聚合配置：渠道 -> 广告类型 -> 广告平台的比例
 */
public class AdAggre {

    private String channel;
    private List<AdType> types;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public List<AdType> getTypes() {
        return types;
    }

    public void setTypes(List<AdType> types) {
        this.types = types;
    }

    @Override
    public String toString() {
        return "AdAggre{channel='" + channel + "', types=" + types + "}";
    }

    /**
     * Static nested, so the parser can create it without an enclosing AdAggre instance.
     */
    public static class AdType {

        private String adtype;
        private List<AdPlat> plats;

        public String getAdtype() {
            return adtype;
        }

        public void setAdtype(String adtype) {
            this.adtype = adtype;
        }

        public List<AdPlat> getPlats() {
            return plats;
        }

        public void setPlats(List<AdPlat> plats) {
            this.plats = plats;
        }

        @Override
        public String toString() {
            return "{adtype='" + adtype + "', plats=" + plats + "}";
        }

        public static class AdPlat {

            private String adplat;
            /**
             * Primitive int, so a platform whose JSON omits the ratio gets 0.
             */
            private int ratio;

            public String getAdplat() {
                return adplat;
            }

            public void setAdplat(String adplat) {
                this.adplat = adplat;
            }

            public int getRatio() {
                return ratio;
            }

            public void setRatio(int ratio) {
                this.ratio = ratio;
            }

            @Override
            public String toString() {
                // Prints as platform:ratio, for example hermes:100, the form that appears inside
                // types in the success log.
                return adplat + ":" + ratio;
            }
        }
    }
}

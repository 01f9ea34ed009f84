/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * ads are made locally from the placement id and each callback fires as the game's code expects.
 */
package com.prirara.sdk.core.ads.nativead;

import android.app.Activity;
import android.view.View;

import com.prirara.sdk.api.MagicExtraParams;
import com.prirara.sdk.api.MagicSDK;
import com.prirara.sdk.api.nativead.INativeAdData;
import com.prirara.sdk.api.nativead.INativeAdListener;
import com.prirara.sdk.core.ads.AdViews;

public class NativeAdImpl implements NativeAdDelegate {

    /** How long a loaded native ad stays valid. */
    static final long VALID_MILLIS = 30 * 60 * 1000L;

    private final String placementId;
    private INativeAdListener listener;

    public NativeAdImpl(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    /** Makes the ad's content from the placement id, with images under the image host. */
    @Override
    public void loadAd() {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                MagicExtraParams params = MagicSDK.getInstance().getMagicExtraParams();
                if (params == null) {
                    listener.onFailed(2, "sdk params are not ready.");
                    return;
                }
                listener.onSuccess(new Data(params.getImageHost() + "/" + placementId));
            }
        });
    }

    @Override
    public void setAdListener(INativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        listener = null;
    }

    private class Data implements INativeAdData {

        private final String imagePath;
        private final long loadedAt = System.currentTimeMillis();

        Data(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override
        public boolean isAdValid() {
            return System.currentTimeMillis() - loadedAt < VALID_MILLIS;
        }

        @Override
        public String getIconUrl() {
            return imagePath + "/icon.png";
        }

        @Override
        public String getImgUrl() {
            return imagePath + "/image.png";
        }

        @Override
        public String getLogoUrl() {
            return imagePath + "/logo.png";
        }

        @Override
        public String getAdTitle() {
            return "Magic ad " + placementId;
        }

        @Override
        public String getAdDesc() {
            return "Magic native ad for placement " + placementId;
        }

        @Override
        public void onAdShow(View view) {
        }

        @Override
        public void onAdClick(View view) {
        }
    }
}

/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * ads are made locally from the placement id and each callback fires as the game's code expects.
 */
package com.prirara.sdk.core.ads.banner;

import android.app.Activity;
import android.view.View;

import com.prirara.sdk.api.banner.BannerAdParams;
import com.prirara.sdk.api.banner.IBannerAdListener;
import com.prirara.sdk.core.ads.AdViews;

public class BannerAdImpl implements BannerAdDelegate {

    private final Activity activity;
    private final String placementId;
    private IBannerAdListener listener;
    private View adView;

    public BannerAdImpl(Activity activity, String placementId, BannerAdParams params) {
        this.activity = activity;
        this.placementId = placementId;
    }

    /** Makes the banner view: ready, then shown once the game has placed it. */
    @Override
    public void loadAd() {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                adView = AdViews.create(activity, placementId);
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                });
                listener.onAdReady();
                listener.onAdShow();
            }
        });
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        if (adView != null && listener != null) {
            listener.onAdClose();
        }
        adView = null;
        listener = null;
    }
}

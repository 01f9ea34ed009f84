/*
 * Public facade for banner ads that passes all work to a BannerAdImpl delegate built in the
 * constructor. Once destroyAd has cleared the delegate, every call does nothing and getAdView
 * returns null.
 */
package com.prirara.sdk.api.banner;

import android.app.Activity;
import android.view.View;

import com.prirara.sdk.core.ads.banner.BannerAdDelegate;
import com.prirara.sdk.core.ads.banner.BannerAdImpl;

public class BannerAd {
    private BannerAdDelegate delegate;

    public BannerAd(Activity activity, String placementId) {
        this(activity, placementId, null);
    }

    /**
     * A null params is replaced by defaults of 4000 ms refresh time and 8000 ms fetch timeout;
     * params that are supplied are passed through unchanged.
     */
    public BannerAd(Activity activity, String placementId, BannerAdParams params) {
        if (params == null) {
            params = new BannerAdParams.Builder()
                    .setRefreshTime(4 * 1000L)
                    .setFetchTimeout(8 * 1000L)// 8 seconds
                    .build();
        }

        delegate = new BannerAdImpl(activity, placementId, params);
    }

    /**
     * Clearing the delegate after destroy makes repeated destroy calls and later loads do nothing.
     */
    public void destroyAd() {
        if (this.delegate != null) {
            this.delegate.destroy();
            this.delegate = null;
        }
    }

    public View getAdView() {
        return this.delegate != null ? this.delegate.getAdView() : null;
    }

    /**
     * Begin to load ad.
     */
    public void loadAd() {
        if (this.delegate != null) {
            this.delegate.loadAd();
        }
    }

    public void setAdListener(IBannerAdListener listener) {
        if (this.delegate != null) {
            this.delegate.setAdListener(listener);
        }
    }
}

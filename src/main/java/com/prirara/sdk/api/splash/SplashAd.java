/*
 * Public facade for splash ads that builds a SplashAdImpl at construction and passes listener and
 * destroy calls to it.
 */
package com.prirara.sdk.api.splash;

import android.app.Activity;

import com.prirara.sdk.core.ads.splash.SplashAdDelegate;
import com.prirara.sdk.core.ads.splash.SplashAdImpl;

public class SplashAd {
    private SplashAdDelegate delegate;

    public SplashAd(Activity activity, String placementId) {
        this(activity, placementId, null);
    }

    /**
     * Unlike BannerAd, a null params is handed to the delegate as is, with no defaults filled in.
     */
    public SplashAd(Activity activity, String placementId, SplashAdParams params) {
        delegate = new SplashAdImpl(activity, placementId, params);
    }

    /**
     * Clearing the delegate makes later setAdListener and destroy calls do nothing.
     */
    public void destroyAd() {
        if (this.delegate != null) {
            this.delegate.destroy();
            this.delegate = null;
        }
    }

    public void setAdListener(ISplashAdListener listener) {
        if (this.delegate != null) {
            this.delegate.setAdListener(listener);
        }
    }
}

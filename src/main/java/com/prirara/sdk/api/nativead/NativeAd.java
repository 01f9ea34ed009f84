/*
 * Thin public facade that passes load, listener and destroy calls to a NativeAdImpl created in the
 * constructor.
 */
package com.prirara.sdk.api.nativead;

import android.app.Activity;

import com.prirara.sdk.core.ads.nativead.NativeAdDelegate;
import com.prirara.sdk.core.ads.nativead.NativeAdImpl;

public class NativeAd {
    private NativeAdDelegate delegate;

    public NativeAd(Activity activity, String placementId) {
        delegate = new NativeAdImpl(activity, placementId);
    }

    /**
     * The delegate is not cleared here, so loadAd or setAdListener after destroyAd still reach the
     * same delegate.
     */
    public void destroyAd() {
        if (this.delegate != null) {
            this.delegate.destroy();
        }
    }

    public void loadAd() {
        if (this.delegate != null) {
            this.delegate.loadAd();
        }
    }

    public void setAdListener(INativeAdListener listener) {
        if (this.delegate != null) {
            this.delegate.setAdListener(listener);
        }
    }
}

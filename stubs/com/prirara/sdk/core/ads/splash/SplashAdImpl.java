/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * ads are made locally from the placement id and each callback fires as the game's code expects.
 */
package com.prirara.sdk.core.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.prirara.sdk.api.splash.ISplashAdListener;
import com.prirara.sdk.api.splash.SplashAdParams;
import com.prirara.sdk.core.ads.AdViews;

public class SplashAdImpl implements SplashAdDelegate {

    /** How long the splash stays on screen. */
    static final long SHOW_MILLIS = 3000L;

    private final Activity activity;
    private final String placementId;
    private ISplashAdListener listener;
    private View adView;

    public SplashAdImpl(Activity activity, String placementId, SplashAdParams params) {
        this.activity = activity;
        this.placementId = placementId;
    }

    /** The splash shows over the activity once it has a listener, and closes after SHOW_MILLIS. */
    @Override
    public void setAdListener(ISplashAdListener listener) {
        this.listener = listener;
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
    }

    private void show() {
        if (listener == null) {
            return;
        }
        if (activity.isFinishing()) {
            listener.onAdFailed(1, "activity is finishing.");
            return;
        }
        adView = AdViews.create(activity, placementId);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        AdViews.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, SHOW_MILLIS);
    }

    private void close() {
        if (adView != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
            adView = null;
            if (listener != null) {
                listener.onAdClose();
            }
        }
    }

    @Override
    public void destroy() {
        close();
        listener = null;
    }
}

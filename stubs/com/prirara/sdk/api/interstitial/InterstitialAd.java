/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * ads are made locally from the placement id and each callback fires as the game's code expects.
 */
package com.prirara.sdk.api.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.prirara.sdk.core.ads.AdViews;

public class InterstitialAd {

    private final Activity activity;
    private final String placementId;
    private IInterstitialAdListener listener;
    private boolean ready;
    private Dialog dialog;

    public InterstitialAd(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdViews.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    ready = true;
                    listener.onAdReady();
                }
            }
        });
    }

    /** Shows the loaded ad in a dialog: a tap on it is a click, dismissing it closes the ad. */
    public void showAd() {
        if (!ready || listener == null) {
            if (listener != null) {
                listener.onAdFailed(3, "ad is not ready.");
            }
            return;
        }
        ready = false;
        View adView = AdViews.create(activity, placementId);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(adView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialog = null;
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        dialog.show();
        listener.onAdShow();
    }

    public void destroyAd() {
        listener = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

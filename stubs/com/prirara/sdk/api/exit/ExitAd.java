/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * ads are made locally from the placement id and each callback fires as the game's code expects.
 */
package com.prirara.sdk.api.exit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.prirara.sdk.core.ads.AdViews;

public class ExitAd {

    private final Activity activity;
    private final String placementId;
    private IExitAdListener listener;
    private AlertDialog dialog;

    public ExitAd(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void setAdListener(IExitAdListener listener) {
        this.listener = listener;
    }

    /** Asks whether to leave the game, with the ad in the dialog: confirming exits, cancelling closes the ad. */
    public void loadAd() {
        if (listener == null) {
            return;
        }
        View adView = AdViews.create(activity, placementId);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        dialog = new AlertDialog.Builder(activity)
                .setTitle("退出游戏？")
                .setView(adView)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onExit();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }
                })
                .create();
        dialog.show();
        listener.onAdShow();
    }

    public void destroyAd() {
        listener = null;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}

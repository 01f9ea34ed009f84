/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * ads are made locally from the placement id and each callback fires as the game's code expects.
 */
package com.prirara.sdk.core.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/** The locally made ad views, and the main thread the callbacks run on. */
public final class AdViews {

    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static TextView create(Context context, String placementId) {
        TextView view = new TextView(context);
        view.setText("Magic ad " + placementId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(0xFFFFC107);
        return view;
    }
}

/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * the members the reward video screen and the download receiver call, doing the work with plain Android and HTTP.
 */
package com.prirara.sdk.core.util;

import android.view.View;

public class ViewUtils {

    /** Whether the view and all its parents are visible on screen. */
    public static boolean isVisible(View view) {
        return view != null && view.isShown();
    }
}

/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * the members the reward video screen and the download receiver call, doing the work with plain Android and HTTP.
 */
package com.prirara.sdk.core;

import android.os.Handler;
import android.os.Looper;

public class AdConfig {

    private static final AdConfig instance = new AdConfig();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AdConfig getInstance() {
        return instance;
    }

    /** Runs on the main thread. */
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}

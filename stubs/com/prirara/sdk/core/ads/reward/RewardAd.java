/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * the members the reward video screen and the download receiver call, doing the work with plain Android and HTTP.
 */
package com.prirara.sdk.core.ads.reward;

import com.prirara.sdk.util.Logger;

/** The reward video ad being played: reports what the player screen tells it. */
public class RewardAd {

    public static final String TAG = "MagicRewardAd";

    private final String placementId;

    public RewardAd(String placementId) {
        this.placementId = placementId;
    }

    public void onAdShow() {
        Logger.log(TAG, "show " + placementId);
    }

    public void onStartPlay() {
        Logger.log(TAG, "start " + placementId);
    }

    public void onPlayCompletion() {
        Logger.log(TAG, "completion " + placementId);
    }

    public void onPlayError(int what, String msg) {
        Logger.log(TAG, "error " + placementId + " " + what + " " + msg);
    }
}

/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * the members the reward video screen and the download receiver call, doing the work with plain Android and HTTP.
 */
package com.prirara.sdk.core.ads.reward.impl;

import com.prirara.sdk.core.ads.reward.RewardAd;

public class RewardAdFactory {

    private static final RewardAd rewardAd = new RewardAd("reward");

    /** The reward ad the player screen plays. */
    public static RewardAd getRewardAd() {
        return rewardAd;
    }
}

/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * the members the reward video screen and the download receiver call, doing the work with plain Android and HTTP.
 */
package com.prirara.sdk.core.player.video;

public interface VideoPlayerListener {

    void onPrepared();

    void onPlayStart();

    void onCompletion();

    void onError(int what, String msg);
}

/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * ads are made locally from the placement id and each callback fires as the game's code expects.
 */
package com.prirara.sdk.api.exit;

public interface IExitAdListener {

    void onExit();

    void onAdShow();

    void onAdFailed(int errorCode, String errorMsg);

    void onAdClick();

    void onAdClose();
}

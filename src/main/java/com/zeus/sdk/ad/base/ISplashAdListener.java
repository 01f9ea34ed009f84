/*
 * Splash ad events: shown on a channel, failed with a message, clicked or closed.
 */
package com.zeus.sdk.ad.base;

public interface ISplashAdListener {

    void onAdShow(AdChannel adChannel);

    void onAdFailed(String msg);

    void onAdClick();

    void onAdClose();
}

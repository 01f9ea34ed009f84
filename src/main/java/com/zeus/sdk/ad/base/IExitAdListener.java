/*
 * Single callback passed to IAd.showExitAd for the exit ad flow.
 */
package com.zeus.sdk.ad.base;

public interface IExitAdListener {

    void onExit();
}

/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * ads are made locally from the placement id and each callback fires as the game's code expects.
 */
package com.prirara.sdk.api;

public class MagicSDK {

    /** The SDK version the Hermes plugin checks. */
    public static final int SDK_VERSION = 10400;

    private static final MagicSDK instance = new MagicSDK();

    private MagicExtraParams magicExtraParams;

    public static MagicSDK getInstance() {
        return instance;
    }

    public MagicExtraParams getMagicExtraParams() {
        return magicExtraParams;
    }

    public void setMagicExtraParams(MagicExtraParams magicExtraParams) {
        this.magicExtraParams = magicExtraParams;
    }

    /** Leaves the SDK: the server parameters are dropped. */
    public void exit() {
        magicExtraParams = null;
    }
}

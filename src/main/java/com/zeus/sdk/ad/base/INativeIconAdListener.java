/*
 * Receives a shown native icon ad's content, or an error code and message.
 */
package com.zeus.sdk.ad.base;

import com.zeus.sdk.ad.module.NativeIconAdData;

public interface INativeIconAdListener {

    void onAdShow(NativeIconAdData nativeIconAdData);

    void onAdError(int code, String msg);
}

/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * the members the reward video screen and the download receiver call, doing the work with plain Android and HTTP.
 */
package com.prirara.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A handler that hands its messages to a listener. */
public class MessageHandler extends Handler {

    public interface RewardListener {

        void handleMessage(Message msg);
    }

    private final RewardListener listener;

    public MessageHandler(Looper looper, RewardListener listener) {
        super(looper);
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        listener.handleMessage(msg);
    }
}

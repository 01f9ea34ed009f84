/*
 * Mutable record of one native ad request: channel, position, destroy-on-dismiss flag, target
 * container and listener. Channel, pos and the flag have getters. In this class the container and
 * listener can only be set.
 */
package com.zeus.sdk.ad.plugin.request;

import android.view.ViewGroup;

import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.INativeAdListener;

/**
 * 缓存的原生广告请求：当前渠道失败时用下一个
 */
public class NativeAdRequest {

    private AdChannel channel;
    private String pos;
    private boolean destroyOnDismissed;
    private ViewGroup container;
    private INativeAdListener listener;

    public AdChannel getChannel() {
        return channel;
    }

    public void setChannel(AdChannel channel) {
        this.channel = channel;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public boolean isDestroyOnDismissed() {
        return destroyOnDismissed;
    }

    public void setDestroyOnDismissed(boolean destroyOnDismissed) {
        this.destroyOnDismissed = destroyOnDismissed;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setListener(INativeAdListener listener) {
        this.listener = listener;
    }
}

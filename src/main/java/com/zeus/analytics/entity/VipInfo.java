/*
 * Holds a VIP level; VipEvent tells whether it went up or down.
 */
package com.zeus.analytics.entity;

public class VipInfo {

    public enum VipEvent {
        VIP_UP, VIP_DOWN
    }

    private int vip;

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}

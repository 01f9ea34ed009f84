/*
 * Stored count for one prop id, as read from or written to the props table by SessionStore.
 */
package com.zeus.analytics.event.storage.entity;

/**
 * 道具余量
 */
public class PropsRecord {

    private String propsId;
    private int propsNum;

    public String getPropsId() {
        return propsId;
    }

    public void setPropsId(String propsId) {
        this.propsId = propsId;
    }

    public int getPropsNum() {
        return propsNum;
    }

    public void setPropsNum(int propsNum) {
        this.propsNum = propsNum;
    }
}

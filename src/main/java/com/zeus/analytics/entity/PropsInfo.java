/*
 * Names a prop by category and id, with a count. PropsEvent says whether the count was gained or
 * consumed. toString shows only the id and the count.
 */
package com.zeus.analytics.entity;

public class PropsInfo {

    public enum PropsEvent {
        GET, CONSUME
    }

    private String propsCategory;
    private String propsId;
    /**
     * The number gained or consumed in one event, kept as given with no sign or range check.
     */
    private int propsNum;

    public String getPropsCategory() {
        return propsCategory;
    }

    public void setPropsCategory(String propsCategory) {
        this.propsCategory = propsCategory;
    }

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

    @Override
    public String toString() {
        return "PropsInfo{propsId='" + propsId + "', propsNum=" + propsNum + "}";
    }
}

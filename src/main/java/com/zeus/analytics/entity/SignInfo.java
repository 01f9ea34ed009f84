/*
 * Sign-in data: a behavior flag, a count of sign times and a category string. toString leaves out
 * the flag.
 */
package com.zeus.analytics.entity;

public class SignInfo {

    private boolean behavior;
    /**
     * The count is kept as given; nothing here bounds it or ties it to the category.
     */
    private int signTimes;
    private String signCategory;

    public boolean isBehavior() {
        return behavior;
    }

    public void setBehavior(boolean behavior) {
        this.behavior = behavior;
    }

    public int getSignTimes() {
        return signTimes;
    }

    public void setSignTimes(int signTimes) {
        this.signTimes = signTimes;
    }

    public String getSignCategory() {
        return signCategory;
    }

    public void setSignCategory(String signCategory) {
        this.signCategory = signCategory;
    }

    @Override
    public String toString() {
        return "SignInfo{signTimes=" + signTimes + ", signCategory='" + signCategory + "'}";
    }
}

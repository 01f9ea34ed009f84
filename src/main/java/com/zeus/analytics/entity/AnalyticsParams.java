/*
 * Upload endpoint and app key for analytics. AnalyticsConfig builds one only when both are
 * non-empty, and EventDispatcher reads both on every upload.
 */
package com.zeus.analytics.entity;

/**
 * 统计上报参数
 */
public class AnalyticsParams {

    private String uploadUrl;
    private String appKey;

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}

/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * the members the reward video screen and the download receiver call, doing the work with plain Android and HTTP.
 */
package com.prirara.sdk.core.data.model;

import com.alibaba.fastjson.JSON;
import com.prirara.sdk.core.params.DownloadParams;

/** An app the SDK downloaded, kept until it is installed. */
public class AppInfo {

    private String packageName;
    private String title;
    private String iconUrl;
    private String launchData;
    private int notificationId;
    private long downloadTime;

    public static AppInfo of(DownloadParams params) {
        AppInfo appInfo = new AppInfo();
        appInfo.packageName = params.packageName;
        appInfo.title = params.title;
        appInfo.iconUrl = params.iconUrl;
        appInfo.launchData = params.launchData;
        appInfo.notificationId = params.notificationId;
        appInfo.downloadTime = System.currentTimeMillis();
        return appInfo;
    }

    public static AppInfo fromJson(String json) {
        return JSON.parseObject(json, AppInfo.class);
    }

    public String toJson() {
        return JSON.toJSONString(this);
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLaunchData() {
        return launchData;
    }

    public void setLaunchData(String launchData) {
        this.launchData = launchData;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }
}

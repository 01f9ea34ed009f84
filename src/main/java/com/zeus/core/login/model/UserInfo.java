/*
 * Holds a user's app id, SDK id and extension string, read from and written to fastjson objects.
 * Instances come only from fromJson because the constructor is private.
 */
package com.zeus.core.login.model;

import com.alibaba.fastjson.JSONObject;

public class UserInfo {

    private Long appUserId;
    private String sdkUserId;

    private String extension;

    private UserInfo() {
    }

    public static UserInfo fromJson(JSONObject jsonObject) {
        UserInfo userInfo = new UserInfo();
        // getLongValue yields 0 when the key is missing, so appUserId is not null right after
        // parsing. setAppUserId can still set it to null.
        userInfo.appUserId = jsonObject.getLongValue("appUserId");
        userInfo.sdkUserId = jsonObject.getString("sdkUserId");
        userInfo.extension = jsonObject.getString("extension");
        return userInfo;
    }

    public Long getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(Long appUserId) {
        this.appUserId = appUserId;
    }

    public String getSdkUserId() {
        return sdkUserId;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appUserId", appUserId);
        jsonObject.put("sdkUserId", sdkUserId);
        jsonObject.put("extension", extension);
        return jsonObject.toString();
    }

}

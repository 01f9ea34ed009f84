/*
 * Immutable holder of a platform name, an open id and an access token. toJsonObject is
 * package-private and writes the three values under the keys that LoginInfo.fromJson reads back.
 */
package com.zeus.core.login.model;

import com.alibaba.fastjson.JSONObject;

/**
 * 第三方平台的登录凭证
 */
public class ThirdCredentials {

    private final String platform;
    private final String openId;
    private final String accessToken;

    public ThirdCredentials(String platform, String openId, String accessToken) {
        this.platform = platform;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getPlatform() {
        return platform;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    JSONObject toJsonObject() {
        // Builds a new object on each call, so changes to the returned object do not affect this
        // holder.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("platform", platform);
        jsonObject.put("openId", openId);
        jsonObject.put("accessToken", accessToken);
        return jsonObject;
    }
}

/*
 * Parsed server login data: a token, a login time, optional user info, and the exact source text
 * kept for caching.
 */
package com.zeus.core.login.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 服务器返回的登录结果
 */
public class LoginResult {

    private String token;
    private long loginTime;
    private UserInfo userInfo;
    private String rawData;

    public static LoginResult fromJson(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        LoginResult result = new LoginResult();
        result.token = jsonObject.getString("token");
        // getLongValue gives 0 when loginTime is absent.
        result.loginTime = jsonObject.getLongValue("loginTime");
        JSONObject user = jsonObject.getJSONObject("userInfo");
        result.userInfo = user == null ? null : UserInfo.fromJson(user);
        // rawData keeps the input string unchanged, so saving it and parsing it again yields the
        // same fields.
        result.rawData = json;
        return result;
    }

    public String getToken() {
        return token;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getRawData() {
        return rawData;
    }
}

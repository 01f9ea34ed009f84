/*
 * Describes a login request of type AUTO or THIRD, with a device id, user id, sign, extension and
 * optional third-party credentials, and converts it to and from JSON. toJson also stamps the
 * current app key and channel from ZeusSDK. fromJson reads back only the type, device id, user id,
 * extension and credentials.
 */
package com.zeus.core.login.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;

/**
 * 登录请求信息
 */
public class LoginInfo {

    public enum LoginType {
        AUTO, THIRD
    }

    /**
     * Fixed at construction; it is the only field that cannot change later.
     */
    private final LoginType loginType;
    private String deviceId;
    private String userId;
    private String sign;
    private String extension;
    private ThirdCredentials thirdCredentials;

    public LoginInfo(LoginType loginType) {
        this.loginType = loginType;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public ThirdCredentials getThirdCredentials() {
        return thirdCredentials;
    }

    public void setThirdCredentials(ThirdCredentials thirdCredentials) {
        this.thirdCredentials = thirdCredentials;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        // name() gives "AUTO" or "THIRD", which fromJson turns back into the enum with valueOf.
        jsonObject.put("loginType", loginType.name());
        jsonObject.put("appKey", ZeusSDK.getInstance().getAppKey());
        jsonObject.put("channel", ZeusSDK.getInstance().getChannelName());
        jsonObject.put("deviceId", deviceId);
        jsonObject.put("userId", userId);
        jsonObject.put("sign", sign);
        jsonObject.put("extension", extension);
        // Credentials are written only when set; otherwise fromJson finds no such key and leaves
        // them null.
        if (thirdCredentials != null) {
            jsonObject.put("thirdCredentials", thirdCredentials.toJsonObject());
        }
        return jsonObject.toJSONString();
    }

    public static LoginInfo fromJson(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        // valueOf throws for a missing or unknown type name, e.g. null or "GUEST", so such JSON
        // makes fromJson throw.
        LoginInfo loginInfo = new LoginInfo(LoginType.valueOf(jsonObject.getString("loginType")));
        loginInfo.deviceId = jsonObject.getString("deviceId");
        loginInfo.userId = jsonObject.getString("userId");
        // sign is not read, so a round trip through toJson and fromJson drops it.
        loginInfo.extension = jsonObject.getString("extension");
        JSONObject third = jsonObject.getJSONObject("thirdCredentials");
        if (third != null) {
            // Example: {"platform":"p","openId":"o","accessToken":"t"} becomes
            // ThirdCredentials("p","o","t").
            loginInfo.thirdCredentials = new ThirdCredentials(third.getString("platform"),
                    third.getString("openId"), third.getString("accessToken"));
        }
        return loginInfo;
    }
}

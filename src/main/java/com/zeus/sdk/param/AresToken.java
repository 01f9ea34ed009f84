/*
 * Immutable login result handed to the game. appUserId is a boxed Long, so it can hold null.
 */
package com.zeus.sdk.param;

/**
 * 登录成功后给游戏的用户凭证
 */
public class AresToken {

    private final String token;
    private final String sdkUserId;
    private final Long appUserId;

    public AresToken(String token, String sdkUserId, Long appUserId) {
        this.token = token;
        this.sdkUserId = sdkUserId;
        this.appUserId = appUserId;
    }

    public String getToken() {
        return token;
    }

    public String getSdkUserId() {
        return sdkUserId;
    }

    public Long getAppUserId() {
        return appUserId;
    }
}

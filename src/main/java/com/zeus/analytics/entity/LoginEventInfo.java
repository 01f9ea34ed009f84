/*
 * Pairs a user id with one step of the login flow. LoginEventTask uses it only in its log line,
 * through toString.
 */
package com.zeus.analytics.entity;

public class LoginEventInfo {

    /**
     * Steps from starting login, through the SDK and channel outcomes, to logout.
     */
    public enum LoginEvent {
        LOGIN, LOGIN_FAILED, LOGIN_SUCCESS, LOGIN_CHANNEL_FAILED, LOGIN_CHANNEL_SUCCESS, LOGOUT
    }

    private String userId;
    private LoginEvent loginEvent;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public LoginEvent getLoginEvent() {
        return loginEvent;
    }

    public void setLoginEvent(LoginEvent loginEvent) {
        this.loginEvent = loginEvent;
    }

    @Override
    public String toString() {
        return "LoginEventInfo{userId='" + userId + "', loginEvent=" + loginEvent + "}";
    }
}

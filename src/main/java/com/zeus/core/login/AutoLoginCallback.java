/*
 * Handles the result of automatic login and holds the shared success and failure steps that
 * ThirdLoginCallback reuses. Success stores the user as the non-third-party user, marks
 * LoginManager as logged in, sets the agent headers and reports a login-success event. Failure
 * writes to both logs and reports a login-failed event.
 */
package com.zeus.core.login;

import android.os.Build;

import com.zeus.analytics.entity.LoginEventInfo;
import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.Callback;
import com.zeus.core.login.model.LoginResult;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.user.plugin.ChannelUserAnalytics;

/**
 * 自动(游客)登录的结果
 */
final class AutoLoginCallback implements Callback<LoginResult> {

    @Override
    public void onSuccess(LoginResult result) {
        // Saving runs before onLoggedIn, so the cache already holds the user when the logged-in
        // flag turns on.
        LoginCache.saveUser(result, false);
        onLoggedIn(result);
        LogUtils.d(LoginManager.logTag, "[auto login success] " + result.getRawData());
        CPDebugLogUtils.d("[auto login success] ");
    }

    @Override
    public void onFailed(int code, String msg) {
        onLoginFailed(code, msg);
    }

    /**
     * 登录成功：记录登录状态与请求头，统计登录成功
     */
    static void onLoggedIn(LoginResult result) {
        LoginManager.loggedIn = true;
        ZeusSDK sdk = ZeusSDK.getInstance();
        // Example: app key "k", channel "c", version "1.0", release "13" and model "X" give
        // "Zeus/k/c/1.0" and "Android/13 (X)".
        LoginManager.setAgentHeaders("Zeus/" + sdk.getAppKey() + "/" + sdk.getChannelName() + "/" + sdk.getAppVersionName(),
                "Android/" + Build.VERSION.RELEASE + " (" + Build.MODEL + ")");
        LoginEventInfo eventInfo = new LoginEventInfo();
        // A result without user info is reported with an empty user id.
        eventInfo.setUserId(result.getUserInfo() != null ? result.getUserInfo().getSdkUserId() : "");
        eventInfo.setLoginEvent(LoginEventInfo.LoginEvent.LOGIN_SUCCESS);
        ChannelUserAnalytics.analytics(eventInfo);
    }

    static void onLoginFailed(int code, String msg) {
        LogUtils.e(LoginManager.logTag, "[login failed] " + code + "," + msg);
        CPDebugLogUtils.e("[login failed] " + code + "," + msg);
        LoginEventInfo eventInfo = new LoginEventInfo();
        eventInfo.setUserId("");
        eventInfo.setLoginEvent(LoginEventInfo.LoginEvent.LOGIN_FAILED);
        ChannelUserAnalytics.analytics(eventInfo);
    }
}

/*
 * Builds guest (AUTO) and third-party (THIRD) login requests and sends them. Each public entry
 * point checks network and app key first and reports failures through the callback with a numeric
 * code. login signs the request, serializes it, and passes a checksum of the JSON to HttpClient.
 * It wraps the caller's callback in LoginResultCallback, which writes cachedToken and LoginCache
 * on success. getToken reads cachedToken and falls back to LoginCache when it is empty.
 */
package com.zeus.core.login;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.internal.security.SignUtils;
import com.zeus.core.internal.http.HttpClient;
import com.zeus.core.internal.device.DeviceUtils2;
import com.zeus.core.callback.Callback;
import com.zeus.core.login.model.LoginInfo;
import com.zeus.core.login.model.LoginResult;
import com.zeus.core.login.model.ThirdCredentials;
import com.zeus.core.utils.AppUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.NetworkUtils;

public class LoginHelper {

    static final String logTag = "com.zeus.core.b.b.g";
    /**
     * Package-visible so that LoginResultCallback can set it after a successful login.
     */
    static String cachedToken;

    /**
     * Returns null unless credentials exist and either openId or extension is non-empty. The user
     * id is always set to an empty string.
     */
    private static LoginInfo createThirdLoginInfo(Context context, ThirdCredentials credentials, String extension) {
        LoginInfo loginInfo = null;
        if (credentials != null
                && (!TextUtils.isEmpty(credentials.getOpenId()) || !TextUtils.isEmpty(extension))) {
            loginInfo = new LoginInfo(LoginInfo.LoginType.THIRD);
            loginInfo.setDeviceId(DeviceUtils2.getDeviceId(context));
            loginInfo.setUserId("");
            loginInfo.setThirdCredentials(credentials);
            loginInfo.setExtension(extension);
        }
        return loginInfo;
    }

    public static String getToken(Context context) {
        if (TextUtils.isEmpty(cachedToken)) {
            cachedToken = LoginCache.getCachedToken(context);
        }
        return cachedToken;
    }

    /**
     * loginInfo must be non-null. The sign is set before toJson so that it is part of the
     * serialized data. An empty JSON string fails with 201 before any network call.
     */
    private static void login(Context context, final LoginInfo loginInfo,
                             Callback<LoginResult> callback) {
        loginInfo.setSign(AppUtils.getSign(context));
        String loginData = loginInfo.toJson();
        if (TextUtils.isEmpty(loginData)) {
            if (callback != null) {
                callback.onFailed(201, "login data error.");
            }
            return;
        }
        LogUtils.d(logTag, "[login] " + loginData);
        String checksum = SignUtils.checksum(loginData);
        LogUtils.d(logTag, "[checksum] " + checksum);
        // HttpClient receives SignUtils.checksum of the JSON, not the raw JSON.
        HttpClient.login(checksum, new LoginResultCallback(context, loginInfo,
                callback));
    }

    /**
     * Failure codes are -4 for no network, 204 for a missing app key, and 201 for online games.
     * Only offline games proceed to login.
     */
    public static void autoLogin(Context context, Callback<LoginResult> callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            LogUtils.e(logTag, "[auto login failed] network is unavailable.");
            if (callback != null) {
                callback.onFailed(-4, "[auto login failed] network is unavailable.");
            }
            return;
        }

        if (TextUtils.isEmpty(ZeusSDK.getInstance().getAppKey())) {
            LogUtils.e(logTag, "[auto login failed] app key is null.");
            if (callback != null) {
                callback.onFailed(204, "[auto login failed] app key is null.");
            }
        } else if (ZeusSDK.getInstance().isOfflineGame()) {
            // 单机游戏
            LoginInfo autoLoginInfo = LoginCache.getAutoLoginInfo(context);
            if (autoLoginInfo == null) {
                autoLoginInfo = createAutoLoginInfo(context);
            }
            LogUtils.d(logTag, "[login type] " + autoLoginInfo.getLoginType());
            login(context, autoLoginInfo, callback);
        } else {
            LogUtils.d(logTag, "[auto login failed] online game.");
            callback.onFailed(201, "[auto login failed] online game.");
        }
    }

    /**
     * Checks run in order: network (-4), app key (204), then openId and extension both empty
     * (202). Only the first failure is reported.
     */
    public static void thirdLogin(Context context, String platform, String openId,
                                  String accessToken, String extension, Callback<LoginResult> callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            LogUtils.e(logTag, "[third login failed] network is unavailable.");
            if (callback != null) {
                callback.onFailed(-4, "[third login failed] network is unavailable.");
            }
            return;
        }

        if (TextUtils.isEmpty(ZeusSDK.getInstance().getAppKey())) {
            LogUtils.e(logTag, "[third login failed] app key is null.");
            if (callback != null) {
                callback.onFailed(204, "[third login failed] app key is null.");
            }
            return;
        }

        // 第三方登录信息为空
        if (TextUtils.isEmpty(openId) && TextUtils.isEmpty(extension)) {
            LogUtils.e(logTag, "[third login failed] third info is null.");
            if (callback != null) {
                callback.onFailed(202, "[third login failed] third info is null.");
            }
            return;
        }

        ThirdCredentials thirdCredentials = new ThirdCredentials(platform, openId, accessToken);
        LoginInfo thirdLoginInfo = createThirdLoginInfo(context, thirdCredentials, extension);
        if (thirdLoginInfo != null) {
            login(context, thirdLoginInfo, callback);
        } else {
            LogUtils.e(logTag, "[third login failed] third info is null.");
            if (callback != null) {
                callback.onFailed(202, "[third login failed] third info is null.");
            }
        }
    }

    /**
     * A guest request carries only the device id and an empty user id, with no credentials.
     */
    private static LoginInfo createAutoLoginInfo(Context context) {
        LoginInfo autoLoginInfo = new LoginInfo(LoginInfo.LoginType.AUTO);
        autoLoginInfo.setDeviceId(DeviceUtils2.getDeviceId(context));
        autoLoginInfo.setUserId("");
        return autoLoginInfo;
    }

}

/*
 * Persists login state in ZeusCache under fixed keys: a token, two LoginInfo records, the
 * automatic and third-party users as raw server JSON, and two long timestamps. Readers parse the
 * stored JSON again on each call and return null when nothing is stored, so each read gives a new
 * object.
 */
package com.zeus.core.login;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.cache.ZeusCache;
import com.zeus.core.login.model.LoginInfo;
import com.zeus.core.login.model.LoginResult;

/**
 * 登录信息的缓存，保存在ZeusCache中
 */
final class LoginCache {

    private static final String KEY_TOKEN = "login_token";
    private static final String KEY_AUTO_LOGIN_INFO = "login_auto_login_info";
    private static final String KEY_LOGIN_INFO = "login_login_info";
    private static final String KEY_AUTO_USER = "login_auto_user";
    private static final String KEY_THIRD_USER = "login_third_user";
    private static final String KEY_LAST_USER = "login_last_user";
    private static final String KEY_LAST_LOGIN_TIME = "login_last_login_time";
    private static final String KEY_LOGIN_TIMESTAMP = "login_timestamp";

    private static ZeusCache cache() {
        return ZeusCache.getInstance();
    }

    private static LoginResult user(String key) {
        String json = cache().getString(key);
        // Empty or missing text means no user. Stored text is the raw login JSON, so the parsed
        // result's getRawData equals the stored string.
        return TextUtils.isEmpty(json) ? null : LoginResult.fromJson(json);
    }

    private static LoginInfo loginInfo(String key) {
        String json = cache().getString(key);
        return TextUtils.isEmpty(json) ? null : LoginInfo.fromJson(json);
    }

    static String getCachedToken(Context context) {
        return cache().getString(KEY_TOKEN);
    }

    static String getToken(Context context) {
        // Same value as getCachedToken; both read KEY_TOKEN.
        return getCachedToken(context);
    }

    static void saveToken(Context context, String token) {
        cache().saveString(KEY_TOKEN, token);
    }

    static LoginInfo getAutoLoginInfo(Context context) {
        return loginInfo(KEY_AUTO_LOGIN_INFO);
    }

    static void saveAutoLoginInfo(Context context, LoginInfo loginInfo) {
        // The stored JSON includes sign, appKey and channel, but LoginInfo.fromJson restores none
        // of them, so a LoginInfo read back has no sign.
        cache().saveString(KEY_AUTO_LOGIN_INFO, loginInfo.toJson());
    }

    static LoginInfo getLoginInfo() {
        return loginInfo(KEY_LOGIN_INFO);
    }

    static void saveLoginInfo(Context context, LoginInfo loginInfo) {
        cache().saveString(KEY_LOGIN_INFO, loginInfo.toJson());
    }

    /**
     * @return 游客(自动登录)用户
     */
    static LoginResult getCachedUser(Context context) {
        // getCachedUser and getAutoUserInfo read the same key, so they return equal content.
        return user(KEY_AUTO_USER);
    }

    static LoginResult getAutoUserInfo() {
        return user(KEY_AUTO_USER);
    }

    static LoginResult getThirdUserInfo(Context context) {
        return user(KEY_THIRD_USER);
    }

    /**
     * @return 旧版本保存的第三方登录用户
     */
    static LoginResult getLastUserInfo(Context context) {
        return user(KEY_LAST_USER);
    }

    static long getLastLoginTime(Context context) {
        // Reads as 0 when nothing has been saved.
        return cache().getLong(KEY_LAST_LOGIN_TIME);
    }

    static long getLoginTimestamp(Context context) {
        return cache().getLong(KEY_LOGIN_TIMESTAMP);
    }

    /**
     * 保存登录成功的用户
     */
    static void saveUser(LoginResult result, boolean thirdUser) {
        // The thirdUser flag picks the key, so automatic and third-party users are kept side by
        // side. Both timestamps are updated on every save, whichever kind is saved.
        cache().saveString(thirdUser ? KEY_THIRD_USER : KEY_AUTO_USER, result.getRawData());
        // KEY_LAST_LOGIN_TIME holds the server's loginTime, while KEY_LOGIN_TIMESTAMP holds the
        // device clock at save time, so the two can differ.
        cache().saveLong(KEY_LAST_LOGIN_TIME, result.getLoginTime());
        cache().saveLong(KEY_LOGIN_TIMESTAMP, System.currentTimeMillis());
    }
}

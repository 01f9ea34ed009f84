/*
 * Handles the server reply for one login request. On success it stores the token in
 * LoginHelper.cachedToken and LoginCache. If a third-party login follows an earlier guest login
 * that has cached user data, it saves the new login info and hands off to HttpClient.syncUser with
 * a SyncUserCallback, returning without calling the caller. Otherwise it persists the login info
 * under AUTO or non-AUTO storage and forwards the result. Failures pass through unchanged.
 */
package com.zeus.core.login;

import android.content.Context;

import com.zeus.core.ZeusSDK;
import com.zeus.core.internal.http.HttpClient;
import com.zeus.core.callback.Callback;
import com.zeus.core.login.model.LoginInfo;
import com.zeus.core.login.model.LoginResult;
import com.zeus.core.login.model.UserInfo;
import com.zeus.core.utils.LogUtils;

/**
 * Holds one login's context, request and caller callback.
 */
final class LoginResultCallback implements Callback<LoginResult> {

    final Context context;
    final LoginInfo loginInfo;
    final Callback<LoginResult> callback;

    LoginResultCallback(Context context, LoginInfo loginInfo, Callback<LoginResult> callback) {
        this.context = context;
        this.loginInfo = loginInfo;
        this.callback = callback;
    }

    /**
     * The token is stored first, so it is saved on both the sync path and the direct path.
     */
    @Override
    public void onSuccess(LoginResult loginResult) {
        // 记录缓存token
        LoginHelper.cachedToken = loginResult.getToken();
        LoginCache.saveToken(context, loginResult.getToken());
        if (loginInfo.getLoginType() == LoginInfo.LoginType.THIRD) {
            // 第三方登录
            LoginInfo autoLoginInfo = LoginCache.getAutoLoginInfo(context);
            // Sync needs a cached login of type AUTO and a previous user result, taken from the
            // cached user or else the third-party user info, that has non-null user info.
            if (autoLoginInfo != null && autoLoginInfo.getLoginType() == LoginInfo.LoginType.AUTO) {
                // 先有游客登录，之后进行第三方登录
                LoginResult autoLoginResult = LoginCache.getCachedUser(context);
                if (autoLoginResult == null) {
                    autoLoginResult = LoginCache.getThirdUserInfo(context);
                }
                UserInfo autoUserInfo = autoLoginResult != null ? autoLoginResult.getUserInfo() : null;
                if (autoLoginResult != null && autoUserInfo != null) {
                    // Login info is saved before the sync call. The early return below leaves
                    // completion to SyncUserCallback, which receives this instance and the new
                    // result.
                    LoginCache.saveLoginInfo(context, loginInfo);
                    LogUtils.d(LoginHelper.logTag, "[start sync auto user] " + autoLoginResult.getLoginTime());
                    HttpClient.syncUser(loginInfo.getThirdCredentials().getAccessToken(),
                            autoUserInfo.getSdkUserId(),
                            String.valueOf(autoLoginResult.getLoginTime()),
                            new SyncUserCallback(this, loginResult));
                    return;
                }
            }
        } else {
            // 兼容旧版本第三方登录信息
            LoginResult oldLoginInfo = LoginCache.getLastUserInfo(context);
            if (oldLoginInfo != null && oldLoginInfo.getUserInfo() != null) {
                String packageName = context.getPackageName();
                // Only for this package on the "alipay" channel. The new result's appUserId is
                // replaced with the old cached one. For example, old id 42 and new id 7 give the
                // caller 42.
                if ("com.dordevo.puppyblast.iapppay".equals(packageName)
                        && "alipay".equals(ZeusSDK.getInstance().getChannelName())) {
                    LogUtils.d(LoginHelper.logTag, "[compat old third login info] " + oldLoginInfo.getRawData());
                    Long oldAppUserId = oldLoginInfo.getUserInfo().getAppUserId();
                    UserInfo newUserInfo = loginResult.getUserInfo();
                    if (newUserInfo != null) {
                        newUserInfo.setAppUserId(oldAppUserId);
                    }
                }
            }
        }
        // AUTO info is stored separately from other login info, so a later third-party login can
        // find the earlier guest login through getAutoLoginInfo.
        if (loginInfo.getLoginType() == LoginInfo.LoginType.AUTO) {
            LoginCache.saveAutoLoginInfo(context, loginInfo);
        } else {
            LoginCache.saveLoginInfo(context, loginInfo);
        }
        if (callback != null) {
            callback.onSuccess(loginResult);
        }
    }

    @Override
    public void onFailed(int status, String message) {
        if (callback != null) {
            callback.onFailed(status, message);
        }
    }

}

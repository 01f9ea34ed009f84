/*
 * Finishes a third-party login. Success saves the user under the third-party key, runs the shared
 * logged-in steps and passes the game an AresToken built from the token, the sdk user id and the
 * app user id. Failure runs the shared failure reporting and forwards the code and message.
 */
package com.zeus.core.login;

import com.zeus.core.callback.Callback;
import com.zeus.core.login.model.LoginResult;
import com.zeus.core.login.model.UserInfo;
import com.zeus.sdk.param.AresToken;

/**
 * 第三方登录的结果，转成AresToken交给游戏
 */
final class ThirdLoginCallback implements Callback<LoginResult> {

    private final Callback<AresToken> callback;

    ThirdLoginCallback(Callback<AresToken> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(LoginResult result) {
        LoginCache.saveUser(result, true);
        AutoLoginCallback.onLoggedIn(result);
        UserInfo userInfo = result.getUserInfo();
        if (callback != null) {
            // Without user info the token is still delivered, with both ids null.
            callback.onSuccess(new AresToken(result.getToken(),
                    userInfo != null ? userInfo.getSdkUserId() : null,
                    userInfo != null ? userInfo.getAppUserId() : null));
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        AutoLoginCallback.onLoginFailed(code, msg);
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }
}

/*
 * Completes a third-party login after the guest account has been synced. Success hands the
 * original third-party LoginResult, not the sync reply, to the owner's callback, and failure goes
 * to the owner's onFailed.
 */
package com.zeus.core.login;

import com.zeus.core.callback.Callback;
import com.zeus.core.login.model.LoginResult;
import com.zeus.core.utils.LogUtils;

/**
 * 游客用户同步到第三方用户后，完成第三方登录
 */
final class SyncUserCallback implements Callback<LoginResult> {

    private final LoginResultCallback owner;
    private final LoginResult loginResult;

    SyncUserCallback(LoginResultCallback owner, LoginResult loginResult) {
        this.owner = owner;
        this.loginResult = loginResult;
    }

    @Override
    public void onSuccess(LoginResult syncResult) {
        LogUtils.d(LoginHelper.logTag, "[sync auto user success] " + syncResult.getRawData());
        if (owner.callback != null) {
            // The sync reply is only logged; the caller receives the loginResult given at
            // construction.
            owner.callback.onSuccess(loginResult);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.e(LoginHelper.logTag, "[sync auto user failed] " + code + "," + msg);
        // Failure is routed through the owner itself rather than straight to its callback.
        owner.onFailed(code, msg);
    }
}

/*
 * Receives a login's result: user data on success, or code and message.
 */
package com.zeus.user.api;

import com.zeus.user.entity.UserInfo;

public interface UserLoginListener {

    void onLoginSuccess(UserInfo data);

    void onLoginFailed(int code, String msg);
}

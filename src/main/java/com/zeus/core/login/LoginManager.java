/*
 * Public entry points for login, plus read-only access to cached login state. autoLogin and
 * thirdLogin first send a LOGIN analytics event with an empty user id. They then call LoginHelper,
 * wrapping the caller's callback in AutoLoginCallback or ThirdLoginCallback. Most getters delegate
 * straight to LoginCache. The static loggedIn flag gates getAgentHeaders, which combines the
 * stored agent strings with the cached token.
 */
package com.zeus.core.login;

import android.content.Context;

import com.zeus.analytics.entity.LoginEventInfo;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusConfig;
import com.zeus.core.callback.Callback;
import com.zeus.core.login.model.LoginInfo;
import com.zeus.core.login.model.LoginResult;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.param.AresToken;
import com.zeus.user.plugin.ChannelUserAnalytics;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {

    static final String logTag = "com.zeus.core.b.b.d";
    /**
     * Package-visible static flag, read by isLoggedIn and getAgentHeaders.
     */
    static boolean loggedIn;

    private static String selfAgent;
    private static String customUa;

    public static long getLastLoginTime(Context context) {
        return LoginCache.getLastLoginTime(context);
    }

    /**
     * These values are only sent out through getAgentHeaders after login.
     */
    public static void setAgentHeaders(String selfAgent, String customUa) {
        LoginManager.selfAgent = selfAgent;
        LoginManager.customUa = customUa;
    }

    /**
     * The analytics event is sent before LoginHelper validates anything, so a login that fails
     * validation is still counted. Only exceptions thrown synchronously become code -1. Other
     * failures arrive through ThirdLoginCallback.
     */
    public static void thirdLogin(String platform, String openId, String accessToken, String extension,
                                  Callback<AresToken> callback) {
        try {
            LoginEventInfo eventInfo = new LoginEventInfo();
            eventInfo.setUserId("");
            eventInfo.setLoginEvent(LoginEventInfo.LoginEvent.LOGIN);
            ChannelUserAnalytics.analytics(eventInfo);
            LogUtils.d(logTag, "[start third login] ");
            CPDebugLogUtils.d("[start third login] ");
            LoginHelper.thirdLogin(ZeusSDK.getInstance().getContext(), platform, openId, accessToken, extension, new ThirdLoginCallback(callback));
        } catch (Exception e) {
            LogUtils.e(logTag, "[third login exception] " + e);
            CPDebugLogUtils.e("[third login exception] " + e);
            if (callback != null) {
                callback.onFailed(-1, "[third login exception] " + e);
            }
        }
    }

    public static LoginResult getCachedUser(Context context) {
        return LoginCache.getCachedUser(context);
    }

    public static LoginInfo getLoginInfo() {
        return LoginCache.getLoginInfo();
    }

    public static LoginResult getLastUserInfo(Context context) {
        return LoginCache.getLastUserInfo(context);
    }

    public static LoginResult getAutoUserInfo() {
        return LoginCache.getAutoUserInfo();
    }

    /**
     * Returns the token held by LoginHelper, which is memoized in memory with a LoginCache
     * fallback.
     */
    public static String getSdkUserId(Context context) {
        return LoginHelper.getToken(context);
    }

    public static long getLoginTimestamp(Context context) {
        return LoginCache.getLoginTimestamp(context);
    }

    /**
     * Returns null when not logged in. The token is read directly from LoginCache rather than
     * LoginHelper's in-memory copy. A header value is null if setAgentHeaders was never called.
     */
    public static Map<String, String> getAgentHeaders() {
        Map<String, String> map = null;
        if (isLoggedIn()) {
            map = new HashMap<>();
            map.put("Self-Agent", selfAgent);
            map.put("Custom-UA", customUa);
            map.put("token", LoginCache.getCachedToken(ZeusSDK.getInstance().getContext()));
        }
        return map;
    }

    public static LoginResult getThirdUserInfo(Context context) {
        return LoginCache.getThirdUserInfo(context);
    }

    /**
     * Auto login starts only for offline games whose channel is not one that needs channel
     * authorization.
     */
    public static void autoLoginIfOffline() {
        // 单机游戏并且不是需要渠道授权的渠道包
        if (ZeusSDK.getInstance().isOfflineGame() && !isChannelAuthorized()) {
            autoLogin();
        }
    }

    public static String getToken(Context context) {
        return LoginCache.getToken(context);
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Skips silently for online games. Exceptions are only logged, because there is no caller
     * callback to report them to.
     */
    public static void autoLogin() {
        try {
            if (ZeusSDK.getInstance().isOfflineGame()) {
                LogUtils.d(logTag, "[start auto login] ");
                CPDebugLogUtils.d("[start auto login] ");
                LoginEventInfo eventInfo = new LoginEventInfo();
                eventInfo.setUserId("");
                eventInfo.setLoginEvent(LoginEventInfo.LoginEvent.LOGIN);
                ChannelUserAnalytics.analytics(eventInfo);
                LoginHelper.autoLogin(ZeusSDK.getInstance().getContext(), new AutoLoginCallback());
            }
        } catch (Exception e) {
            LogUtils.e(logTag, "[auto login exception] " + e);
            CPDebugLogUtils.e("[auto login exception] " + e);
        }
    }

    /**
     * Returns false whenever needPackage is set, whatever the channel. Otherwise it matches the
     * listed channel names exactly, so "Huawei" with a capital letter does not match. It also
     * returns true when both the userAuth config flag and isNeedExtraAuth are true.
     */
    public static boolean isChannelAuthorized() {
        if (ZeusSDK.getInstance().isNeedPackage()) {
            return false;
        }

        String channel = ZeusSDK.getInstance().getChannelName();
        boolean isChannelAuthorized = "oppo".equals(channel) || "opposerving".equals(channel)
                || "huawei".equals(channel) || "vivo".equals(channel)
                || "vivoserving".equals(channel) || "vivoonline".equals(channel)
                || "xiaomi".equals(channel) || "samsung".equals(channel)
                || (ZeusConfig.getInstance().getBoolean("userAuth")
                && ZeusSDK.getInstance().isNeedExtraAuth());
        return isChannelAuthorized;
    }

}

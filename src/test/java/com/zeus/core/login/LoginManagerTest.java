/*
 * Checks login behaviour against the test server: the guest login done at start-up, third-party
 * logins that take over the guest account, and the error codes reported for bad input, no network,
 * a stopped server and missing app settings. The thirdLogin helper starts a wechat login with a
 * fixed access token and blocks until its callback reports either a token or a failure code. Some
 * steps change shared state (network info, the server, SdkConfig statics), and the network and
 * server are put back afterwards.
 */
package com.zeus.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.Callback;
import com.zeus.core.login.model.LoginResult;
import com.zeus.sdk.config.SdkConfig;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.param.SDKParams;
import com.zeus.stub.ServerTest;
import com.zeus.stub.ZeusServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest extends ServerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Records what a login callback got. */
    private static class Result implements Callback<AresToken> {
        /**
         * Stays null until onSuccess; code stays null until onFailed, which is how the helper
         * tells the two outcomes apart.
         */
        AresToken token;
        Integer code;

        @Override
        public void onSuccess(AresToken result) {
            token = result;
        }

        @Override
        public void onFailed(int code, String msg) {
            this.code = code;
        }
    }

    private static Result thirdLogin(String openId, String extension) throws Exception {
        Result result = new Result();
        LoginManager.thirdLogin("wechat", openId, "at-1", extension, result);
        // Polling on either field lets a failure end the wait as promptly as a success.
        await(() -> result.token != null || result.code != null);
        return result;
    }

    @Test
    public void startLogsTheGuestIn() throws Exception {
        // The guest login is started by SDK start-up, so the test only waits for its token.
        await(() -> LoginManager.getToken(context) != null);
        assertTrue(LoginManager.isLoggedIn());
        String token = LoginManager.getToken(context);
        assertTrue(token.startsWith("token-guest-"));
        assertEquals(token, LoginHelper.getToken(context));
        Map<String, String> headers = LoginManager.getAgentHeaders();
        assertTrue(headers.get("Self-Agent").startsWith("Zeus/fashionboutique/official/"));
        assertTrue(headers.get("Custom-UA").startsWith("Android/"));
        assertEquals(token, headers.get("token"));
        // Stripping the "token-" prefix gives the guest user id, e.g. token-guest-abc gives
        // guest-abc, which a login_success event must carry.
        String guest = token.substring("token-".length());
        await(() -> server.events("login_success").stream().anyMatch(e -> guest.equals(e.getString("user_id"))));
        assertTrue(!server.events("login").isEmpty());
    }

    @Test
    public void thirdLoginSyncsTheGuestIntoTheThirdUser() throws Exception {
        await(() -> LoginManager.getCachedUser(context) != null);
        LoginResult guest = LoginManager.getCachedUser(context);
        AresToken first = thirdLogin("openid-1", "").token;
        assertEquals("wechat-openid-1", first.getSdkUserId());
        assertEquals("token-wechat-openid-1", first.getToken());
        // The newest sync record must describe the guest being merged: its sdk user id, its login
        // time as a string and the third party's access token.
        JSONObject sync = server.syncs.get(server.syncs.size() - 1);
        assertEquals(guest.getUserInfo().getSdkUserId(), sync.getString("sdkUserId"));
        assertEquals(String.valueOf(guest.getLoginTime()), sync.getString("loginTime"));
        assertEquals("at-1", sync.getString("accessToken"));

        AresToken second = thirdLogin("openid-2", "").token;
        // A second third-party login replaces the first one, and the stored token becomes the
        // newest.
        assertNotEquals(first.getSdkUserId(), second.getSdkUserId());
        assertEquals("token-wechat-openid-2", LoginManager.getToken(context));
    }

    @Test
    public void loginErrors() throws Exception {
        // An empty open id is expected to fail with 202.
        assertEquals(Integer.valueOf(202), thirdLogin("", "").code);

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the login is expected to fail with -4; the saved network info is
        // restored afterwards so later steps have a network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(Integer.valueOf(-4), thirdLogin("openid-1", "").code);
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // With the server stopped the request fails with -1; finally restarts the server and
        // stores the new instance even if the assertion fails.
        ZeusServer.stop();
        try {
            assertEquals(Integer.valueOf(-1), thirdLogin("openid-1", "").code);
        } finally {
            server = start();
        }

        // Blanking the app key and replacing params with an empty map is expected to yield 204.
        setStatic("appKey", "");
        setStatic("params", new SDKParams(new HashMap<String, String>()));
        assertEquals(Integer.valueOf(204), thirdLogin("openid-1", "").code);
    }

    /**
     * Writes a private static SdkConfig field by reflection; the receiver is null because the
     * field is static.
     */
    private static void setStatic(String name, Object value) throws Exception {
        Field field = SdkConfig.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

package org.cocos2dx.cpp;

import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusConfig;
import com.zeus.core.login.LoginManager;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.config.SdkConfig;
import com.zeus.stub.ServerTest;
import com.zeus.stub.ZeusServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the stand-in server, then the application and AppActivity under
 * Robolectric, and prints what the SDK did.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher extends ServerTest {

    @Test
    public void startTheGame() throws Exception {
        System.out.println("[start] stand-in server on 127.0.0.1:" + ZeusServer.PORT + " with switches " + server.switches);
        System.out.println("[start] application " + RuntimeEnvironment.getApplication().getClass().getName()
                + " started for " + RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("[start] settings: appKey=" + SdkConfig.getAppKey() + " channel=" + SdkConfig.getChannelName()
                + " host=" + SdkConfig.getHost() + " needPackage=" + ZeusSDK.getInstance().isNeedPackage());
        // setup() drives the activity through create, start and resume, which is what sets off the
        // SDK's startup requests.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("[start] activity " + activity.getClass().getName() + " started; ad plugin "
                + AresAdSdk.getInstance().getAd(AdChannel.HERMES_AD).getClass().getName() + " for " + AdChannel.HERMES_AD);
        // Both conditions must hold, so the report is printed only after the server has recorded
        // at least one.
        await(() -> ZeusConfig.getInstance().getString("show_hermes_ad") != null && server.reports.size() > 0);
        System.out.println("[start] remote switches loaded: show_hermes_ad=" + ZeusConfig.getInstance().getBoolean("show_hermes_ad"));
        System.out.println("[start] app info reported: " + server.reports);
        await(() -> LoginManager.getToken(RuntimeEnvironment.getApplication()) != null);
        System.out.println("[start] auto login: loggedIn=" + LoginManager.isLoggedIn() + " headers=" + LoginManager.getAgentHeaders());
        // Login_success is only sent after the token arrives, so this wait comes after the token
        // wait.
        await(() -> !server.events("launch").isEmpty() && !server.events("login_success").isEmpty());
        System.out.println("[start] analytics received: " + server.events);
    }
}

package org.cocos2dx.cpp;

import android.app.Application;

import com.zeus.analytics.event.EventTracker;
import com.zeus.core.ZeusSDK;
import com.zeus.core.login.LoginManager;

public class GameProxyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ZeusSDK.getInstance().init(this);
        EventTracker.getInstance().init2(this);
        LoginManager.autoLoginIfOffline();
    }
}

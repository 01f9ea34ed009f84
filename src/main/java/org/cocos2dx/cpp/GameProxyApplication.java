/*
 * At process start, initializes the SDK and event tracker, then requests splash channel config,
 * loads the ad setup from cache and then fresh, and tries offline auto-login, in that order.
 */
package org.cocos2dx.cpp;

import android.app.Application;

import com.zeus.analytics.event.EventTracker;
import com.zeus.core.ZeusSDK;
import com.zeus.core.login.LoginManager;
import com.zeus.sdk.ad.channel.AdChannelSelector;
import com.zeus.sdk.ad.channel.SplashChannelConfig;

public class GameProxyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ZeusSDK.getInstance().init(this);
        EventTracker.getInstance().init2(this);
        SplashChannelConfig.requestChannelConfig();
        AdChannelSelector.loadAdAggreFromCache();
        AdChannelSelector.loadAdAggre();
        LoginManager.autoLoginIfOffline();
    }
}

package org.cocos2dx.cpp;

import android.app.Application;

public class GameProxyApplication extends Application {
}

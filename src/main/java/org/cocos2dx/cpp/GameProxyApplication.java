package org.cocos2dx.cpp;

public class GameProxyApplication {
}

/*
 * Launch modes; each constant carries the string passed into the launch event's parameters.
 */
package com.zeus.analytics.api;

/**
 * 游戏的启动方式
 */
public enum LaunchType {
    DESKTOP("desktop");

    private final String value;

    LaunchType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

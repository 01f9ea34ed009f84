/*
 * Picks which fixed key string ZeusSDK's cipher uses.
 */
package com.zeus.core;

/**
 * 解密资源使用的AES密钥
 */
public enum KeyType {
    TYPE_A("Zeus#SdkConfig@A"),
    TYPE_B("Zeus#AdConfig##B");

    /**
     * The UTF-8 bytes of this string form the AES key.
     */
    final String key;

    KeyType(String key) {
        this.key = key;
    }
}

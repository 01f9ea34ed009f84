/*
 * Pairs encryption and decryption with the same TYPE_A key through ZeusSDK, so decrypt is meant to
 * reverse what checksum produces.
 */
package com.zeus.core.internal.security;

import com.zeus.core.KeyType;
import com.zeus.core.ZeusSDK;

public class SignUtils {

    /**
     * 加密：明文 -> AES(TYPE_A) -> Base64
     */
    public static String checksum(String content) {
        // Encryption is a static call on ZeusSDK, while decryption goes through the instance.
        return ZeusSDK.encryption(content, KeyType.TYPE_A);
    }

    /**
     * 解密checksum加密的内容
     */
    public static String decrypt(String content) {
        return ZeusSDK.getInstance().decryption(content, KeyType.TYPE_A);
    }
}

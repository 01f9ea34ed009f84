/*
 * Encodes with the basic Base64 alphabet and decodes with the MIME decoder, which skips line
 * breaks and other characters outside the alphabet, so wrapped text also decodes.
 */
package com.zeus.core.utils;

import java.nio.charset.Charset;
import java.util.Base64;

public class Base64Utils {

    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text.getBytes(Charset.forName("UTF-8")));
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}

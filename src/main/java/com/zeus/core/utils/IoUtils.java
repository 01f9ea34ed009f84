/*
 * Closes a possibly null Closeable and prints then swallows any exception, so a failed close does
 * not throw to the caller.
 */
package com.zeus.core.utils;

import java.io.Closeable;

public class IoUtils {

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

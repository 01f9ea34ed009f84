/*
 * Reads the app's label, version name and signing-certificate digest from the package manager.
 * Lookup failures become empty strings.
 */
package com.zeus.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class AppUtils {

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // "" is returned if the package lookup fails.
            return "";
        }
    }

    /**
     * @return 应用签名的MD5，无签名时为空
     */
    public static String getSign(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // An app with no signatures gives "".
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            StringBuilder sign = new StringBuilder();
            // Only the first signature is hashed. Each byte becomes two lowercase hex digits, e.g.
            // 0x0A gives "0a", so the result has 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray())) {
                sign.append(String.format("%02x", b));
            }
            return sign.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * the members the reward video screen and the download receiver call, doing the work with plain Android and HTTP.
 */
package com.prirara.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class AppInfoUtils {

    /** The installed app's launch intent, with the launch data as its data; null when it can't be launched. */
    public static Intent getLaunchIntent(Context context, String packageName, String launchData) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(launchData)) {
                intent.setData(Uri.parse(launchData));
            }
        }
        return intent;
    }

    public static void launchApp(Context context, String packageName, String launchData) {
        Intent intent = getLaunchIntent(context, packageName, launchData);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}

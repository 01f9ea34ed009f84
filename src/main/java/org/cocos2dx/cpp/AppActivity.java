/*
 * Game main activity that initialises the ad SDK with itself on every creation, including
 * recreations, which only update the stored activity.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

import com.zeus.sdk.ad.AresAdSdk;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AresAdSdk.getInstance().init(this);
    }
}

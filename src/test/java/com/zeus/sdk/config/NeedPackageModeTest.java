/*
 * Starts SdkConfig with a context whose assets come from the system resources, so the game's own
 * config files are absent. With no developer config, the SDK is expected to need packaging, use
 * the package name as the app key, use the channel test and run in debug mode. The test server is
 * not involved.
 */
package com.zeus.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NeedPackageModeTest {

    @Test
    public void withoutDeveloperConfigTheSdkNeedsPackaging() {
        Context app = RuntimeEnvironment.getApplication();
        SdkConfig.init(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        assertTrue(SdkConfig.getNeedPackage());
        assertEquals(app.getPackageName(), SdkConfig.getAppKey());
        assertEquals("test", SdkConfig.getChannelName());
        assertTrue(SdkConfig.isDebug());
    }
}

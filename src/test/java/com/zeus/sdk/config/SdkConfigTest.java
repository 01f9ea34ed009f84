/*
 * Checks the settings that SdkConfig and ZeusConfig read at start-up, and their fallbacks. The
 * tests cover the shipped host, entry paths and ad config, switches served by the test server and
 * then read from the cache when the server is down, a channel number taken from a marker entry in
 * the APK, and how missing or encrypted asset files are handled.
 */
package com.zeus.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zeus.core.KeyType;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusConfig;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.core.utils.Base64Utils;
import com.zeus.stub.ServerTest;
import com.zeus.stub.ZeusServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigTest extends ServerTest {

    @Test
    public void startReadsSettingsAndSwitches() throws Exception {
        assertFalse(SdkConfig.getNeedPackage());
        assertEquals("fashionboutique", SdkConfig.getAppKey());
        assertEquals("official", SdkConfig.getChannelName());
        assertEquals("127.0.0.1:18626", SdkConfig.getHost());
        assertEquals("/zeus/user/login", SdkConfig.getEntry("login"));
        assertEquals("https://127.0.0.1:18626/zeus/user/login", RequestProxy.getUrlByKey("login"));
        assertEquals("1", SdkConfig.getAdConfig().get("hermes").get("splashAd"));
        assertTrue(SdkConfig.isSelfAdEnabled());
        await(() -> ZeusConfig.getInstance().getBoolean("show_hermes_ad"));
        await(() -> !server.reports.isEmpty());
        // The first report the server received names the game's package.
        assertEquals("com.kiwego.fashionboutique.free", server.reports.get(0).getString("packageName"));
    }

    @Test
    public void switchesComeFromTheCacheWhenTheServerIsDown() throws Exception {
        await(() -> ZeusConfig.getInstance().getBoolean("show_hermes_ad"));
        // Once the switches are cached, stopping the server makes the reload fail, yet the cached
        // switch values are still read.
        ZeusServer.stop();
        try {
            ZeusConfig.getInstance().load();
            Thread.sleep(200);
            await(() -> true);
            assertTrue(ZeusConfig.getInstance().getBoolean("show_hermes_ad"));
            ZeusConfig.getInstance().setAdPlatform("hermes");
            assertTrue(ZeusConfig.getInstance().getBoolean("show_normal_ad_2"));
        } finally {
            server = start();
        }
    }

    @Test
    public void channelFromTheApkMarker() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = File.createTempFile("game", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // An empty entry is enough, since the expected channel 7 comes from the entry's name.
            zip.putNextEntry(new ZipEntry("META-INF/Zeus_Channel_7"));
        }
        // Points the app's source path at the temporary zip so the channel is read from it.
        context.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals(7, SdkConfig.getChannel(context));
    }

    @Test
    public void missingOrUndecryptableAssets() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(SdkConfig.loadProperties(context, "missing.properties").isEmpty());
        // Reads the first whitespace-separated token of the asset as the encrypted payload.
        String channelConfig = new Scanner(context.getAssets().open("ares_channel_config.properties")).next();
        // Key type A is expected to yield null for this payload; type B decrypts it, and its
        // Base64-decoded UTF-8 text is JSON naming hermes as the ad platform.
        assertNull(ZeusSDK.getInstance().decryption(channelConfig, KeyType.TYPE_A));
        String json = new String(Base64Utils.decode(ZeusSDK.getInstance().decryption(channelConfig, KeyType.TYPE_B)), "UTF-8");
        assertTrue(json.contains("\"adplatform\":\"hermes\""));
    }
}

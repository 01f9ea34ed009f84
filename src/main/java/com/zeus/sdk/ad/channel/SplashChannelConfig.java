/*
 * Holds the splash channel configuration: a list of platform, channel and percentage entries read
 * from a packaged asset by loadChannelConfig. SplashConfigLoader stores the list in the shared
 * static splashChannelConfig on a background executor after requestChannelConfig is called.
 * AdChannelSelector queries it through isConfigMissing and shouldShowChannel. Until that task
 * finishes, or when loading fails, the list is null and splash selection falls back to the normal
 * enable switches.
 */
package com.zeus.sdk.ad.channel;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.KeyType;
import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.Base64Utils;
import com.zeus.core.utils.IoUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.internal.manager.executor.TaskExecutor;
import com.zeus.sdk.ad.tool.ChannelHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SplashChannelConfig {
    static final String TAG = "com.zeus.sdk.ad.a.a.a.m";
    static List<ChannelConfigEntry> splashChannelConfig;

    public SplashChannelConfig() {
    }

    /**
     * Uses the first entry whose adplatform equals the channel value. Its channel field is either
     * one name or a comma-separated list whose items are trimmed before comparing; a single name
     * is compared untrimmed. On a match, value is a percentage: nextInt(100) gives 0..99, so value
     * 30 passes about 30% of calls, 0 or less never passes and 100 or more always passes.
     */
    public static boolean shouldShowChannel(AdChannel adPlatform) {
        if (splashChannelConfig == null || adPlatform == null) {
            return false;
        }

        ChannelConfigEntry configEntry = null;
        for (ChannelConfigEntry entry : splashChannelConfig) {
            if (adPlatform.getValue().equals(entry.adPlatform)) {
                configEntry = entry;
                break;
            }
        }

        if (configEntry == null) {
            return false;
        }

        String channel = configEntry.channel;
        int value = configEntry.value;
        String currentChannel = ChannelHelper.getChannel();

        if (channel.contains(",")) {
            String[] channels = channel.split(",");
            if (channels.length <= 0) {
                return false;
            }

            for (String ch : channels) {
                if (ch.trim().equals(currentChannel)) {
                    Random random = new Random();
                    return (random.nextInt(100) < value);
                }
            }
        } else if (channel.equals(currentChannel)) {
            Random random = new Random();
            return (random.nextInt(100) < value);
        }

        return false;
    }

    static List<ChannelConfigEntry> loadChannelConfig(Context context, String filePath) {
        if (context == null) {
            return null;
        }

        // Only the exact asset name is accepted; any other name, or an empty one, gives null.
        if (TextUtils.isEmpty(filePath) || !"ares_channel_config.properties".equals(filePath)) {
            return null;
        }

        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            is = context.getAssets().open(filePath);
            baos = new ByteArrayOutputStream();
            int len;
            byte[] buffer = new byte[1024];
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.flush();
            String src = new String(baos.toByteArray(), "UTF-8");
            if (TextUtils.isEmpty(src)) {
                return null;
            }

            // The asset text goes through the SDK's decryption with key type B, and the result is
            // Base64-decoded into the JSON array text. Any exception along the way is logged, and
            // the method returns null.
            String decryptedString = ZeusSDK.getInstance().decryption(src, KeyType.TYPE_B);
            byte[] data = Base64Utils.decode(decryptedString);
            String content = new String(data, "UTF-8");
            if (TextUtils.isEmpty(content)) {
                return null;
            }

            JSONArray array = JSON.parseArray(content);
            if (array == null) {
                return null;
            }
            List<ChannelConfigEntry> channelConfig = new ArrayList<ChannelConfigEntry>();

            for (int i = 0; i < array.size(); ++i) {
                JSONObject element = array.getJSONObject(i);

                // Entries without adplatform or channel are skipped. A missing value reads as 0,
                // which shouldShowChannel never passes.
                String adPlatform = element.getString("adplatform");
                String channel = element.getString("channel");
                int value = element.getIntValue("value");
                if (!TextUtils.isEmpty(adPlatform) && !TextUtils.isEmpty(channel)) {
                    ChannelConfigEntry entry = new ChannelConfigEntry();
                    entry.adPlatform = adPlatform;
                    entry.channel = channel;
                    entry.value = value;
                    channelConfig.add(entry);
                }
            }
            return channelConfig;
        } catch (Exception e) {
            LogUtils.e(TAG, "[load ares_channel_config.properties file exception] " + e.getMessage());
        } finally {
            // Both streams are closed whether loading succeeded or failed.
            IoUtils.close(baos);
            IoUtils.close(is);
        }
        return null;
    }

    public static boolean isConfigMissing() {
        return (splashChannelConfig == null);
    }

    /**
     * Returns at once; the list stays null until the submitted task has run.
     */
    public static void requestChannelConfig() {
        TaskExecutor.getInstance().execute(new SplashConfigLoader());
    }

    static class ChannelConfigEntry {
        String adPlatform;
        String channel;
        int value;

        ChannelConfigEntry() {
        }

        @Override
        public String toString() {
            return "Config{" +
                    "adplatform='" + adPlatform + '\'' +
                    ", channel='" + channel + '\'' +
                    ", value=" + value +
                    '}';
        }
    }
}

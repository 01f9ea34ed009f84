/*
 * Resolves which distribution channel a product belongs to and reads the product-to-channel table
 * from an encrypted asset. getChannelName checks the static channelMap first, then a value in
 * ZeusCache, and keeps the first non-empty answer in channelName for all later calls.
 * loadChannelIds only reads and returns a table. It does not store it in channelMap.
 * registerChannelListener attaches a ChannelListener to the event dispatcher.
 */
package com.zeus.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.KeyType;
import com.zeus.core.ZeusSDK;
import com.zeus.core.internal.event.EventDispatcher;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.Base64Utils;
import com.zeus.core.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ChannelConfig {

    /**
     * Once non-empty, this value is returned for every product code, so it acts as a process-wide
     * cache.
     */
    static String channelName;
    static Map<String, String> channelMap;

    /**
     * The productCode argument only matters until a name is found. For example, if the first call
     * passes "p1" and the map has p1 -> "a", it returns "a". A later call with "p2" still returns
     * "a".
     */
    public static String getChannelName(String productCode) {
        if (TextUtils.isEmpty(channelName)) {
            if (channelMap != null) {
                channelName = channelMap.get(productCode);
            }
            if (TextUtils.isEmpty(channelName)) {
                channelName =
                        ZeusCache.getInstance().getString("core_iapppay_extra_channel_name");
            }
        }
        return channelName;
    }

    static Map<String, String> loadChannelIds(Context context, String fileName) {
        Map<String, String> channelMap = null;
        // Only this exact asset name is accepted. Any other name, or a null context, returns null
        // without opening anything.
        if (context != null && !TextUtils.isEmpty(fileName)
                && "ares_iapppay_channel_id.properties".equals(fileName)) {
            InputStream inputStream = null;
            ByteArrayOutputStream outputStream = null;
            try {
                inputStream = context.getAssets().open(fileName);
                outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
                byte[] bytes = outputStream.toByteArray();
                String content = new String(bytes, "UTF-8");
                if (!TextUtils.isEmpty(content)) {
                    // The steps must run in this order: decrypt with key type B, then
                    // Base64-decode to UTF-8, then parse the JSON object.
                    String resultStr = ZeusSDK.getInstance().decryption(content, KeyType.TYPE_B);
                    resultStr = new String(Base64Utils.decode(resultStr), "UTF-8");
                    if (!TextUtils.isEmpty(resultStr)) {
                        JSONObject jsonObject = JSON.parseObject(resultStr);
                        if (jsonObject != null) {
                            Map<String, String> idMap = new HashMap<>();
                            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                                String productCode = entry.getKey();
                                // A value that is not a String throws ClassCastException, which is
                                // caught below. Because channelMap is assigned only after the
                                // loop, the whole method then returns null rather than a partial
                                // map.
                                String channelId = (String) entry.getValue();
                                // Entries with an empty product code or channel id are dropped.
                                // Keys are unique because they come from a JSON object.
                                if (!TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(channelId)) {
                                    idMap.put(productCode, channelId);
                                }
                            }
                            channelMap = idMap;
                        }
                    }
                }
            } catch (Exception ex) {
                // Any failure, such as a missing asset, a decrypt error or bad JSON, is only
                // printed, and the method returns null.
                ex.printStackTrace();
            } finally {
                IoUtils.close(outputStream);
                IoUtils.close(inputStream);
            }
        }
        return channelMap;
    }

    public static void registerChannelListener() {
        EventDispatcher.getInstance().register(new ChannelListener());
    }

}

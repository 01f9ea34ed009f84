/*
 * Loads SDK settings from app assets and the manifest into static state. init runs the steps in
 * order. It reads the encrypted developer config, whose presence clears needPackage, and
 * optionally loads the ad config. It then wraps the developer config in SDKParams and derives host
 * and debug flags from those. Next it reads manifest metadata, starts SdkBootstrap, and loads the
 * entry map. The getters read these statics, so they reflect init only after it has run.
 */
package com.zeus.core.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.internal.security.SignUtils;
import com.zeus.core.utils.Base64Utils;
import com.zeus.core.utils.IoUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.internal.SdkBootstrap;
import com.zeus.sdk.param.SDKParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SdkConfig {

    /**
     * Tag string passed to every LogUtils call in this class.
     */
    private static final String logTag = "com.zeus.core.b.c.c";

    private static String packageName;

    /**
     * Starts true. init resets it to true and clears it only when the developer config asset
     * yields at least one entry.
     */
    private static boolean needPackage = true;
    private static boolean debugMode;
    private static boolean testHost;

    /**
     * Starts empty so that getHost can fill it from the ZEUS_HOST parameter.
     */
    private static String host = "";
    private static SDKParams params;

    private static Bundle metaData;
    private static Map<String, Map<String, String>> adConfig;
    private static Map<String, String> entryMap;

    /**
     * While needPackage is true, host is overwritten with the fixed test host on each call.
     * Otherwise ZEUS_HOST is read only while host is still empty. A value set once is kept, so a
     * host set while needPackage was true stays after it turns false.
     */
    public static String getHost() {
        if (SdkConfig.isNeedPackage()) {
            SdkConfig.host = "test.sdk-host.example";
        }
        if (TextUtils.isEmpty(SdkConfig.host) && SdkConfig.params != null
                && SdkConfig.params.contains("ZEUS_HOST")) {
            SdkConfig.host = SdkConfig.params.getString("ZEUS_HOST");
        }
        return SdkConfig.host;
    }

    /**
     * Reads an asset as Java properties into a map. The three named files are decrypted with
     * SignUtils and then Base64-decoded first. Any other file is parsed as plain UTF-8 properties.
     * The method never returns null, and a failure before the copy loop yields an empty map.
     */
    public static Map<String, String> loadProperties(Context context, String fileName) {
        Map<String, String> map = new HashMap<>();
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            Properties properties = new Properties();
            if ("ares_developer_config.properties".equals(fileName)
                    || "ares_ad_config.properties".equals(fileName)
                    || "zeus_entry".equals(fileName)) {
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
                    content = SignUtils.decrypt(content);
                    bytes = Base64Utils.decode(content);
                    properties.load(new InputStreamReader(new ByteArrayInputStream(bytes), "UTF-8"));
                } else {
                    // Empty file content leaves the properties empty, so the result is an empty
                    // map.
                    LogUtils.e(logTag, "Read " + fileName + " file error.");
                }
            } else {
                inputStream = context.getAssets().open(fileName);
                properties.load(new InputStreamReader(inputStream, "UTF-8"));
            }
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                // Keys and values are trimmed. The containsKey check keeps only the first of keys
                // that become equal after trimming, for example "a" and "a ".
                String key = entry.getKey().toString().trim();
                String val = entry.getValue().toString().trim();
                if (!map.containsKey(key)) {
                    map.put(key, val);
                }
            }
        } catch (Exception e) {
            // Every exception, including decrypt or decode errors, is logged with the same "not
            // found" message.
            LogUtils.e(logTag, "Assets file " + fileName + " not found:" + e);
        } finally {
            IoUtils.close(outputStream);
            IoUtils.close(inputStream);
        }
        return map;
    }

    /**
     * The order matters. needPackage and params must be set before applyDebugFlags, because it
     * reads both through getHost and ZEUS_DEBUG. context must be non-null, since getPackageName is
     * called on it first.
     */
    public static void init(Context context) {
        SdkConfig.packageName = context.getPackageName();
        SdkConfig.needPackage = true;
        Map<String, String> developerConfig = loadProperties(context,
                "ares_developer_config.properties");
        if (developerConfig != null && !developerConfig.isEmpty()) {
            SdkConfig.needPackage = false;
        }
        if (developerConfig != null && !developerConfig.isEmpty()
                && "true".equals(developerConfig.get("ZEUS_SDK_ADD_AD"))) {
            SdkConfig.adConfig = loadAdConfig(context, "ares_ad_config.properties");
        }
        SdkConfig.params = new SDKParams(developerConfig);
        applyDebugFlags();
        // Metadata is read before SdkBootstrap.init runs.
        SdkConfig.metaData = readMetaData(context);
        SdkBootstrap.getInstance().init(context);
        SdkConfig.entryMap = loadProperties(context, "zeus_entry");
    }

    public static Bundle getMetaData() {
        return SdkConfig.metaData;
    }

    /**
     * Returns an empty Bundle, never null, when context or PackageManager is null, the app has no
     * metadata, or the package lookup fails. getMetaData returns null only before init.
     */
    private static Bundle readMetaData(Context context) {
        if (context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    // 获取metaData
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
                    if (applicationInfo != null && applicationInfo.metaData != null) {
                        return applicationInfo.metaData;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return new Bundle();
    }

    /**
     * Decrypts and Base64-decodes the ad asset, then parses a JSON array of objects into a map
     * keyed by each object's adChannel value. It returns null for any other file name, empty
     * content, or any exception.
     */
    public static Map<String, Map<String, String>> loadAdConfig(Context context, String fileName) {
        Map<String, Map<String, String>> resultMap = null;
        if (context != null && !TextUtils.isEmpty(fileName)
                && "ares_ad_config.properties".equals(fileName)) {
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
                    content = SignUtils.decrypt(content);
                    bytes = Base64Utils.decode(content);
                    String resultStr = new String(bytes, "UTF-8");
                    if (!TextUtils.isEmpty(resultStr)) {
                        JSONArray jsonArray = JSON.parseArray(resultStr);
                        if (jsonArray != null) {
                            Map<String, Map<String, String>> adMap = new HashMap<>();
                            for (int i = 0, size = jsonArray.size(); i < size; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Map<String, String> map = new HashMap<>();
                                String key = null;
                                for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                                    if ("adChannel".equals(entry.getKey())) {
                                        // For example, {"adChannel":"x","id":"1"} becomes "x" ->
                                        // {adChannel:"x", id:"1"}. Objects without adChannel are
                                        // skipped. A later object with the same adChannel replaces
                                        // an earlier one.
                                        key = (String) entry.getValue();
                                    }
                                    // A non-String value throws ClassCastException, which is
                                    // caught. resultMap is set only after the loop, so nothing
                                    // partial is returned.
                                    map.put(entry.getKey(), (String) entry.getValue());
                                }
                                if (!TextUtils.isEmpty(key)) {
                                    adMap.put(key, map);
                                }
                            }
                            resultMap = adMap;
                        }
                    }
                } else {
                    LogUtils.e(logTag, "read " + fileName + " file error.");
                }
            } catch (Exception e) {
                LogUtils.e(logTag, "Assets file " + fileName + " not found:" + e);
            } finally {
                IoUtils.close(outputStream);
                IoUtils.close(inputStream);
            }
        }
        return resultMap;
    }

    public static boolean isNeedPackage() {
        return SdkConfig.needPackage;
    }

    /**
     * A host starting with "test" forces both debugMode and testHost on. For example, needPackage
     * true gives host "test.sdk-host.example", so both flags are true. Otherwise testHost is
     * false, and debugMode is on only when ZEUS_DEBUG equals "true", ignoring case.
     */
    private static void applyDebugFlags() {
        String host = getHost();
        if (host != null && host.startsWith("test")) {
            SdkConfig.debugMode = true;
            SdkConfig.testHost = true;
        } else {
            SdkConfig.testHost = false;
            SdkConfig.debugMode = false;
            if (SdkConfig.params != null && SdkConfig.params.contains("ZEUS_DEBUG")) {
                SdkConfig.debugMode = "true".equalsIgnoreCase(
                        SdkConfig.params.getString("ZEUS_DEBUG"));
            }
        }
        LogUtils.d(logTag, "check debug, needPackage:" + SdkConfig.needPackage
                + " host:" + host);
    }

}

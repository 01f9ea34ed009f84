/*
 * Holds process-wide SDK settings in static fields, loaded once by init from assets and the app
 * manifest and then read through static getters. init reads the developer properties asset, which
 * for a fixed set of file names is decrypted and Base64-decoded first. It wraps the result in
 * SDKParams, derives the debug and test flags, caches manifest meta-data, starts SdkBootstrap and
 * finally loads the entry map. While the developer file is missing or empty, needPackage stays
 * true, and the host, app key, game name and channel getters return package-name or test values
 * instead of configured ones. Most getters cache their first non-empty result in a static field,
 * so init should run before them.
 */
package com.zeus.sdk.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.internal.report.AppInfoReporter;
import com.zeus.core.internal.security.SignUtils;
import com.zeus.core.utils.AppUtils;
import com.zeus.core.utils.Base64Utils;
import com.zeus.core.utils.IoUtils;
import com.zeus.sdk.bootstrap.SdkBootstrap;
import com.zeus.sdk.param.SDKParams;
import com.zeus.core.utils.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SdkConfig {
	private static final String TAG = "com.zeus.sdk.b.a";

	private static Map<String, String> zeusEntry; // zeus_entry 配置信息
	private static SDKParams params; // 开发者配置信息，便于使用
	private static Map<String, Map<String, String>> adConfig; // 广告配置信息
	/**
	 * Channel number parsed from an APK entry name by getChannel; 0 or less means not yet found,
	 * so the APK is scanned again on the next call.
	 */
	private static int metaChannel;
	/**
	 * Manifest application meta-data cached by init; never null after init, because loadMetaData
	 * falls back to an empty Bundle.
	 */
	private static Bundle metaData;

	private static boolean debugMode = false;

	private static String appKey = "";
	private static String gameName = "";
	private static String host = "";
	private static String callbackUrl = "";
	private static int channelId = 0;

	private static String channelName = "";

	/**
	 * Stays true unless init loads a non-empty developer config; while true, getHost, getAppKey,
	 * getGameName, getChannelName and getChannelId ignore params.
	 */
	private static boolean needPackage = true;
	private static boolean testMode;

	public static boolean getNeedPackage() {
		return needPackage;
	}

	public static boolean isServerOrder() {
		return params != null && params.contains("ZEUS_SDK_SERVER_ORDER")
				? "true".equalsIgnoreCase(params.getString("ZEUS_SDK_SERVER_ORDER"))
				: false;
	}

	public static boolean isTestMode() {
		return testMode;
	}

	/**
	 * Must run after params is set, since getHost may read ZEUS_HOST from it. A host starting with
	 * "test" forces both flags on; for example, with needPackage true getHost returns the built-in
	 * test host, which starts with "test", so debug and test mode are enabled. Otherwise test mode
	 * is off and debug follows ZEUS_DEBUG, compared case-insensitively with "true".
	 */
	private static void initDebugFlags() {
		String host = getHost();
		if (host != null && host.startsWith("test")) {
			debugMode = true;
			testMode = true;
		} else {
			testMode = false;
			if (params != null && params.contains("ZEUS_DEBUG")) {
        		debugMode = "true".equalsIgnoreCase(params.getString("ZEUS_DEBUG"));
			} else {
				debugMode = false;
			}
    	}
		LogUtils.d(TAG, "check debug, needPackage:" + needPackage + " host:" + host);
	}

	public static int getChannel(Context context) {
		// Example: an APK entry "META-INF/Zeus_Channel_1001" makes getApkChannel return "1001", so
		// 1001 is cached. If no entry matches, 0 is stored and the zip is scanned again on every
		// call.
		if (metaChannel <= 0) {
			String metaString = getApkChannel(context, "Zeus_Channel_");
			if (!TextUtils.isEmpty(metaString)) {
				metaChannel = Integer.valueOf(metaString);
			} else {
				metaChannel = 0;
			}
		}
		return metaChannel;
	}

	/**
	 * Lines are concatenated without line separators, so a multi-line file comes back as one line;
	 * returns null when the asset can't be opened or read.
	 */
	public static String readAssetFile(Context context, String assetPath) {
		InputStreamReader is = null;
		BufferedReader reader = null;
		String result = null;
		try {
			is = new InputStreamReader(context.getAssets().open(assetPath));
			reader = new BufferedReader(is);
			String line = null;
			StringBuilder builder = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			result = builder.toString();
		} catch (Exception e) {
			LogUtils.e(TAG, "Exception:" + assetPath + " Config File Not Found.");
		} finally {
			IoUtils.close(reader);
			IoUtils.close(is);
		}
		return result;
	}
	/**
	 * Returns null when the key is empty or when init has not yet loaded zeus_entry.
	 */
	public static String getEntry(String key) {
		if (!TextUtils.isEmpty(key) && zeusEntry != null) {
			return zeusEntry.get(key);
		}
		return null;
	}

	public static boolean isAccountLogin() {
		boolean isLogin = false;
		if (params != null && params.contains("ZEUS_SDK_ACCOUNT_LOGIN")) {
			isLogin = "true".equals(params.getString("ZEUS_SDK_ACCOUNT_LOGIN"));
		}
		return isLogin;
	}

	/**
	 * Returns the connection's Date header in milliseconds since the epoch, or 0 when the header
	 * is absent or the connection fails with an IOException; callers pass http URLs, which the
	 * cast to HttpURLConnection requires.
	 */
	private static long getUrlDate(String urlString) {
		long timeStemp = 0;
		try {
			URL url = new URL(urlString);
			URLConnection urlConnection = url.openConnection();
			urlConnection.connect();
			timeStemp = urlConnection.getDate();
			((HttpURLConnection) urlConnection).disconnect();
		} catch (IOException e) {
			LogUtils.e(TAG, "IOException", e);
		}
		return timeStemp;
	}

	public static Map<String, Map<String, String>> getAdConfig() {
		return adConfig;
	}

	/**
	 * Never returns null: when the asset is missing or reading or decoding throws, the exception
	 * is logged and the map returned is empty.
	 */
	@SuppressWarnings("resource")
	public static Map<String, String> loadProperties(Context context, String file) {
		Properties properties = null;
		Map<String, String> temp = new HashMap<String, String>();
		InputStream in = null;
		ByteArrayOutputStream out = null;
		try {
			// The three listed assets hold the whole properties text as one encrypted string: the
			// raw bytes are read as UTF-8, decrypted by SignUtils, Base64-decoded and only then
			// parsed as properties; any other file name is parsed directly as UTF-8 properties.
			properties = new Properties();
			// 加密文件的解析
			if ("ares_developer_config.properties".equals(file)
					|| "ares_ad_config.properties".equals(file)
					|| "zeus_entry".equals(file)
					) {
				in = context.getAssets().open(file);
				String originStr = null;
				out = new ByteArrayOutputStream();
				byte[] buff = new byte[1024];
				int readLen;
				while ((readLen = in.read(buff)) != -1) {
					out.write(buff, 0, readLen);
				}
				out.flush();
				byte[] byteArr = out.toByteArray();
				String oriText = new String(byteArr, "UTF-8");
				// An empty encrypted file is only logged, which leaves the result map empty.
				if (!TextUtils.isEmpty(oriText)) {
					originStr = SignUtils.decrypt(oriText);
					byte[] propByteArr = Base64Utils.decode(originStr);
					properties.load(new InputStreamReader(new ByteArrayInputStream(propByteArr), "UTF-8"));
				} else {
					LogUtils.e(TAG, "read " + file + " file error.");
				}
			} else {
				properties.load(new InputStreamReader(context.getAssets().open(file), "UTF-8"));
			}
			// Keys and values are trimmed; if two raw keys trim to the same text, only the first
			// one met in the Properties iteration order is kept.
			for (Object key : properties.keySet()) {
				String value = properties.get(key).toString().trim();
				key = key.toString().trim();
				if (!temp.containsKey(key)) {
					temp.put(key.toString(), value);
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "Developer Properties File Not Found." + file + ":" + e);
		}finally {
			IoUtils.close(out);
			IoUtils.close(in);
		}
		return temp;
	}

	/**
	 * Order matters: params must exist before initDebugFlags reads the host, and metaData is
	 * loaded before SdkBootstrap.init runs.
	 */
	public static void init(Context ctx) {
		LogUtils.i(TAG, "Init platform params....v2.9.14");
		needPackage = true;
		Map<String, String> tp = loadProperties(ctx, "ares_developer_config.properties");
		// A non-empty developer config is what turns needPackage off.
		if (tp != null && !tp.isEmpty()) {
			needPackage = false;
		}

		// Ad config is loaded only when the developer config sets ZEUS_SDK_ADD_AD to exactly
		// "true"; otherwise adConfig keeps its earlier value, null on the first init.
		if (tp != null && !tp.isEmpty() && "true".equals(tp.get("ZEUS_SDK_ADD_AD"))) {
			adConfig = loadAdConfig(ctx, "ares_ad_config.properties");
		}

		params = new SDKParams(tp);
		initDebugFlags();
		metaData = loadMetaData(ctx);
		SdkBootstrap.getInstance().init(ctx);

		// zeus_entry passes through the same decrypting branch of loadProperties as the developer
		// config.
		zeusEntry = loadProperties(ctx, "zeus_entry");
	}

	/**
	 * 获取AppId
	 * @return appId
	 */
	public static int getAppId() {
		// Returns 0 when params is unset or lacks ZEUS_APPID.
		int appId = 0;
		if (params != null && params.contains("ZEUS_APPID")) {
			appId = params.getInt("ZEUS_APPID");
		}
		return appId;
	}

	/**
	 * Accepts only the ares_ad_config.properties asset and returns null for any other name or a
	 * null context. The asset is read as UTF-8, decrypted, Base64-decoded and parsed as a JSON
	 * array of objects; each object becomes a string map keyed by its adChannel value.
	 */
	public static Map<String, Map<String, String>> loadAdConfig(Context context, String fileName) {
		Map<String, Map<String, String>> adConfigMap = null;
		ByteArrayOutputStream out = null;
		InputStream in = null;
		String originStr = null;
		try {
			if (context == null) {
				return null;
			}
			if (TextUtils.isEmpty(fileName) || !"ares_ad_config.properties".equals(fileName)) {
				return null;
			}
			in = context.getAssets().open(fileName);

			out = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int readLen;
			while ((readLen = in.read(buff)) != -1) {
				out.write(buff, 0, readLen);
			}
			out.flush();
			byte[] byteArr = out.toByteArray();
			String oriText = new String(byteArr, "UTF-8");
			// An empty file yields null.
			if (TextUtils.isEmpty(oriText)) {
				LogUtils.e(TAG, "read " + fileName + " file error.");
				return adConfigMap;
			}
			originStr = SignUtils.decrypt(oriText);
			byteArr = Base64Utils.decode(originStr);
			originStr = new String(byteArr, "UTF-8");
			if (TextUtils.isEmpty(originStr)) {
				return adConfigMap;
			}
			JSONArray jsonArray = JSON.parseArray(originStr);
			if (jsonArray != null) {
				adConfigMap = new HashMap<String, Map<String, String>>();
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					Map<String, String> jsonObject = new HashMap<String, String>();
					String key = null;
					Iterator<Map.Entry<String, Object>> iter = object.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, Object> entry = iter.next();
						if ("adChannel".equals(entry.getKey())) {
							key = (String) entry.getValue();
						}
						// Every field value is cast to String, so a non-string value throws; the
						// catch block logs it and the whole result becomes null.
						jsonObject.put(entry.getKey(), (String) entry.getValue());
					}
					// Objects without a non-empty adChannel are dropped; a later object with the
					// same adChannel replaces an earlier one.
					if (!TextUtils.isEmpty(key)) {
						adConfigMap.put(key, jsonObject);
					}
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "Developer Properties File Not Found." + fileName + ":" + e);
			adConfigMap = null;
		} finally {
			IoUtils.close(out);
			IoUtils.close(in);
		}
		return adConfigMap;
	}

	/**
	* 是否为离线游戏
	*/
	public static boolean isOfflineGame(Context context) {
		// 默认为离线游戏
		String offlineGame = SdkConfig.getMetaString(context, "is_offline_game");
		// Example: missing or empty meta-data gives true, "FALSE" gives false, and any other value
		// such as "0" gives true.
		return TextUtils.isEmpty(offlineGame) ? true : !"false".equalsIgnoreCase(offlineGame);
	}

	/**
	 * Always returns a non-null Bundle, which is empty when the context is null or the package
	 * lookup fails.
	 */
	private static Bundle loadMetaData(Context ctx) {
		Bundle md = null;
		try {
			if (ctx != null) {
				PackageManager pm = ctx.getPackageManager();
				if (pm != null) {
					ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
					if (ai != null && ai.metaData != null) {
						md = ai.metaData;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e(TAG, "NameNotFoundException", e);
		}
		if (md == null) {
			md = new Bundle();
		}
		return md;
	}

	/**
	 * With needPackage true the package name always wins and is stored; otherwise ZEUS_APPKEY is
	 * read once and then cached while it stays non-empty.
	 */
	public static String getAppKey() {
		if (getNeedPackage()) {
			appKey = getPackageName2();
		}
		if (TextUtils.isEmpty(appKey) && params != null && params.contains("ZEUS_APPKEY")) {
			appKey = params.getString("ZEUS_APPKEY");
		}
		return appKey;
	}

	/**
	 * Scans the APK zip for the first entry whose name starts with META-INF/ followed by the key,
	 * and returns the text after that prefix; the loop stops at the first match, and null comes
	 * back when none matches or the APK can't be opened.
	 */
	public static String getApkChannel(Context context, String key) {
		String channelId = null;
		ZipFile zipfile = null;
		String prefix = "META-INF/" + key;
		String sourceDir = context.getApplicationInfo().sourceDir;
		try {
			zipfile = new ZipFile(sourceDir);
			for (Enumeration<? extends ZipEntry> enumeration = zipfile.entries(); enumeration.hasMoreElements(); ) {
				String entry = enumeration.nextElement().getName();
				if (entry.startsWith(prefix)) {
					if (!TextUtils.isEmpty(entry)) {
						// 取前缀之后的内容
						String []tmplist = entry.split("_");
						if (tmplist != null && tmplist.length >= 2) {
							channelId = entry.substring(prefix.length());
						}
					}
					break;
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "Exception", e);
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (Exception e) {
					LogUtils.e(TAG, "Exception", e);
				}
			}
		}
		return channelId;
	}

	/**
	 * Returns 0 while needPackage is true. A configured value of 0 looks the same as unset, so
	 * params is read again on each call.
	 */
	public static int getChannelId() {
		if (needPackage) {
			return 0;
		}

		if (channelId == 0 && params != null && params.contains("ZEUS_CHANNEL")) {
			channelId = params.getInt("ZEUS_CHANNEL");
		}
		return channelId;
	}

	/**
	 * Reads the manifest anew on each call instead of using the cached metaData; the value becomes
	 * text by string concatenation, so an integer 5 becomes "5" and a null value becomes "null".
	 */
	public static String getMetaString(Context context, String key) {
		String value = null;
		Bundle bundle = loadMetaData(context);
		if (bundle != null && bundle.containsKey(key)) {
			value = bundle.get(key) + "";
		}
		return value;
	}

	/**
	 * Returns "test" while needPackage is true; otherwise ZEUS_CHANNEL_NAME is trimmed and cached,
	 * with "unknown" when the key is present but empty, and "" when params lacks it.
	 */
	public static String getChannelName() {
		if (getNeedPackage()) {
			channelName = "test";
		}
		if (TextUtils.isEmpty(channelName) && params != null && params.contains("ZEUS_CHANNEL_NAME")) {
			String channel = params.getString("ZEUS_CHANNEL_NAME");
			channelName = TextUtils.isEmpty(channel) ? "unknown" : channel.trim();
		}
		return channelName;
	}

	public static String getCustomParam() {
		if (params != null && params.contains("ZEUS_DEV_CUSTOM_PARAM")) {
			return params.getString("ZEUS_DEV_CUSTOM_PARAM");
		}
		return null;
	}

	/**
	 * Same pattern as getAppKey: the package name while needPackage is true, otherwise
	 * ZEUS_GAME_NAME cached once non-empty.
	 */
	public static String getGameName() {
		if (getNeedPackage()) {
			gameName = getPackageName2();
		}
		if (TextUtils.isEmpty(gameName) && params != null && params.contains("ZEUS_GAME_NAME")) {
			gameName = params.getString("ZEUS_GAME_NAME");
		}
		return gameName;
	}

	public static String getOrientation() {
		return params != null && params.contains("GAME_ORIENTATION")
				? params.getString("GAME_ORIENTATION") : null;
	}

	public static String getGamePublisher() {
		if (params != null && params.contains("ZEUS_GAME_PUBLISHER")) {
			return params.getString("ZEUS_GAME_PUBLISHER");
		}
		return null;
	}

	/**
	 * Gives the built-in test host while needPackage is true, otherwise ZEUS_HOST, cached once
	 * non-empty; returns "" when neither applies.
	 */
	public static String getHost() {
		if (getNeedPackage()) {
			host = "test.config-host.example";
		}
		if (TextUtils.isEmpty(host) && params != null && params.contains("ZEUS_HOST")) {
			host = params.getString("ZEUS_HOST");
		}
		return host;
	}

	public static Bundle getMetaData() {
		return metaData;
	}

	public static String getCallbackUrl() {
		if (TextUtils.isEmpty(callbackUrl)) {
			callbackUrl = "http://" + getHost() + "/yunsdk/paycallback" + "/" + getChannelName() + "/"
					+ getChannelId();
		}
		LogUtils.d(TAG, "callbackurl:" + callbackUrl);
		return callbackUrl;
	}

	/**
	 * Requires ZeusSDK to already hold a context; the needPackage fallbacks and reportAppInfo
	 * depend on it.
	 */
	public static String getPackageName2() {
		return ZeusSDK.getInstance().getContext().getPackageName();
	}

	public static Map<Integer, String> getChannelNames() {
		return SdkBootstrap.getInstance().getChannelNames();
	}

	public static String getPrivacyPolicyUrl() {
	    return params != null && params.contains("ZEUS_PRIVACY_POLICY_URL")
                    ? params.getString("ZEUS_PRIVACY_POLICY_URL") : "";
	}

	public static SDKParams getParams() {
		return params;
	}

	/**
	 * Tries a public web server's Date header first, then the configured host; returns 0 when both
	 * fail.
	 */
	public static long getServerTime() {
		long time = getUrlDate("http://www.baidu.com");
		if (time <= 0) {
			time = getUrlDate("http://" + getHost());
		}
		return time;
	}

	public static String getUserProtocolUrl() {
        return params != null && params.contains("ZEUS_USER_PROTOCOL_URL")
                ? params.getString("ZEUS_USER_PROTOCOL_URL") : "";
    }

	public static void reportAppInfo() {
		String appName = AppUtils.getAppName(ZeusSDK.getInstance().getContext());
		String packageName = getPackageName2();
		String channelName = getChannelName();
		AppInfoReporter.report(appName, packageName, channelName);
	}

	/**
	 * Case-sensitive comparison with "true", matching the check in init, unlike isServerOrder and
	 * isExtraAuth, which accept any case.
	 */
	public static boolean isAdEnabled() {
		boolean isAdEnabled = false;
		if (params != null && params.contains("ZEUS_SDK_ADD_AD")) {
			isAdEnabled = "true".equals(params.getString("ZEUS_SDK_ADD_AD"));
		}
		return isAdEnabled;
	}

	public static boolean isPushEnabled() {
		boolean isPushEnabled = false;
		if (params != null && params.contains("ZEUS_SDK_ADD_PUSH")) {
			isPushEnabled = "true".equals(params.getString("ZEUS_SDK_ADD_PUSH"));
		}
		return isPushEnabled;
	}

	public static boolean isSelfAdEnabled() {
	    boolean isSelfAdEnabled = false;
	    if (params != null && params.contains("ZEUS_SDK_ADD_SELF_AD")) {
	        isSelfAdEnabled = "true".equals(params.getString("ZEUS_SDK_ADD_SELF_AD"));
        }
        return isSelfAdEnabled;
    }

	/**
	 * True only when GameOrApp is exactly "false"; a missing key counts as a game.
	 */
	public static boolean isApp() {
		boolean isApp = false;
		if (params != null && params.contains("GameOrApp")) {
			isApp = "false".equals(params.getString("GameOrApp"));
		}
		return isApp;
	}

	/**
	 * Set only by initDebugFlags during init, so it reads false before init.
	 */
	public static boolean isDebug() {
		return debugMode;
	}

	// 额外的验证逻辑，默认：否
    public static boolean isExtraAuth() {
        return params != null && params.contains("ZEUS_SDK_EXTRA_AUTH") ?
                "true".equalsIgnoreCase(params.getString("ZEUS_SDK_EXTRA_AUTH")) : false;
    }
}

/*
 * Singleton core of the SDK. init keeps the application context and a main-thread handler, sets up
 * SdkConfig, records the first launch time, loads ZeusConfig and reports app info. Most getters
 * forward to SdkConfig, the cache or the stored context, so they need init first. It also keeps a
 * running pay total in the cache and offers AES encryption keyed by KeyType.
 */
package com.zeus.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zeus.core.api.ZeusConfig;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.AppUtils;
import com.zeus.core.utils.Base64Utils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.config.SdkConfig;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ZeusSDK {

    private static final String TAG = "com.zeus.core.ZeusSDK";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final ZeusSDK instance = new ZeusSDK();

    private Context context;
    private Handler handler;

    private ZeusSDK() {
    }

    public static ZeusSDK getInstance() {
        return instance;
    }

    /**
     * 读取配置，记录首次启动时间，加载远程开关，上报应用信息
     */
    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so a passed activity is not
        // held.
        this.context = context.getApplicationContext();
        // post runs tasks on the main thread through this handler, so post before init fails on
        // the null handler.
        this.handler = new Handler(Looper.getMainLooper());
        SdkConfig.init(this.context);
        // Written only when no positive time is stored, so later inits keep the first value.
        if (getFirstLaunchedTime() <= 0) {
            ZeusCache.getInstance().saveLong("core_first_launched_time", System.currentTimeMillis());
        }
        ZeusConfig.getInstance().load();
        SdkConfig.reportAppInfo();
    }

    public Context getContext() {
        return context;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public String getAppKey() {
        return SdkConfig.getAppKey();
    }

    public boolean isOfflineGame() {
        return SdkConfig.isOfflineGame(context);
    }

    public boolean isNeedPackage() {
        return SdkConfig.getNeedPackage();
    }

    public String getChannelName() {
        return SdkConfig.getChannelName();
    }

    /**
     * Analytics uses the same channel name as the SDK.
     */
    public String getAnalyticsChannelName() {
        return getChannelName();
    }

    public boolean isNeedExtraAuth() {
        return SdkConfig.isExtraAuth();
    }

    public boolean isAddHermesAd() {
        return SdkConfig.isSelfAdEnabled();
    }

    public String getAppVersionName() {
        return AppUtils.getVersionName(context);
    }

    /**
     * @return 用户累计支付金额(元)
     */
    public float getPayAmount() {
        String amount = ZeusCache.getInstance().getString("core_pay_amount");
        // Stored as a string; empty or missing reads as 0.
        return TextUtils.isEmpty(amount) ? 0f : Float.parseFloat(amount);
    }

    public void addPayAmount(float amount) {
        // Reads, adds and writes back. For example, stored 6.0 plus 12.0 saves "18.0".
        ZeusCache.getInstance().saveString("core_pay_amount", String.valueOf(getPayAmount() + amount));
    }

    public long getFirstLaunchedTime() {
        return ZeusCache.getInstance().getLong("core_first_launched_time");
    }

    /**
     * 解密：Base64 -> AES
     */
    public String decryption(String content, KeyType keyType) {
        try {
            // Trims the input, decodes the Base64, decrypts and reads the bytes as UTF-8. Any
            // failure, null content included, is logged and returns null.
            return new String(cipher(Cipher.DECRYPT_MODE, keyType).doFinal(Base64Utils.decode(content.trim())), UTF_8);
        } catch (Exception e) {
            LogUtils.e(TAG, "decryption failed:" + e);
            return null;
        }
    }

    /**
     * 加密：AES -> Base64，decryption的逆过程
     */
    public static String encryption(String content, KeyType keyType) {
        try {
            // The output round-trips through decryption with the same KeyType.
            return Base64Utils.encode(cipher(Cipher.ENCRYPT_MODE, keyType).doFinal(content.getBytes(UTF_8)));
        } catch (Exception e) {
            LogUtils.e(TAG, "encryption failed:" + e);
            return null;
        }
    }

    private static Cipher cipher(int mode, KeyType keyType) throws Exception {
        // A fresh Cipher each call, so no cipher state is shared between calls.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyType.key.getBytes(UTF_8), "AES"));
        return cipher;
    }
}

/*
 * Wraps one private SharedPreferences file, "zeus_cache", for string, boolean and long values. The
 * file is looked up through the SDK context on every call, so ZeusSDK must have a context before
 * any method here runs. Missing keys read as null, false or 0.
 */
package com.zeus.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zeus.core.ZeusSDK;

/**
 * SDK的本地缓存
 */
public class ZeusCache {

    private static final ZeusCache instance = new ZeusCache();

    public static ZeusCache getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return ZeusSDK.getInstance().getContext().getSharedPreferences("zeus_cache", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences().getString(key, null);
    }

    public void saveString(String key, String value) {
        // apply() writes to disk asynchronously, while later reads in this process see the new
        // value at once.
        preferences().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public long getLong(String key) {
        return preferences().getLong(key, 0L);
    }

    public void saveLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }
}

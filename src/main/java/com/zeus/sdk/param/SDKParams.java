/*
 * Read-only lookups over developer parameters. A null map is replaced by an empty one, so contains
 * and getString work without a null check.
 */
package com.zeus.sdk.param;

import java.util.HashMap;
import java.util.Map;

/**
 * 开发者配置参数
 */
public class SDKParams {

    private final Map<String, String> params;

    public SDKParams(Map<String, String> params) {
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    public String getString(String key) {
        return params.get(key);
    }

    public int getInt(String key) {
        try {
            // A missing key, a blank value or a non-integer value all give 0; " 42 " gives 42
            // after trim, while "4.2" gives 0.
            return Integer.parseInt(params.get(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}

/*
 * Sends ad module requests as HTTP GET through the core HttpClient, which reports the result to
 * the callback.
 */
package com.zeus.sdk.ad.net;

import com.zeus.core.callback.Callback;
import com.zeus.core.internal.http.HttpClient;

/**
 * 广告模块的网络请求
 */
public class HttpRequester {

    public static void request(String url, Callback<String> callback) {
        HttpClient.get(url, callback);
    }
}

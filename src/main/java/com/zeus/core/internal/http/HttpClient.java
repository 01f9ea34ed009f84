/*
 * Runs HTTP requests on a single daemon worker thread, so they execute one at a time in the order
 * submitted, and hands each result to its callback through ZeusSDK.post. get and post share send,
 * which issues a POST with a JSON body when a body is given and a GET otherwise. login and
 * syncUser build JSON bodies, post them to URLs from RequestProxy, and wrap the caller's callback
 * in LoginResponse, which turns the server reply into a LoginResult or a failure.
 */
package com.zeus.core.internal.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.Callback;
import com.zeus.core.login.model.LoginResult;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.core.utils.IoUtils;
import com.zeus.core.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * SDK的网络请求：在后台线程执行，结果回调到主线程
 */
public class HttpClient {

    private static final String TAG = "com.zeus.core.internal.http.HttpClient";

    /**
     * With only one thread, a slow request delays every later one. The daemon flag keeps this
     * thread from holding the process open.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "zeus-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void get(String url, Callback<String> callback) {
        send(url, null, callback);
    }

    public static void post(String url, String body, Callback<String> callback) {
        send(url, body, callback);
    }

    /**
     * 登录：提交加密的登录信息
     */
    public static void login(String checksum, Callback<LoginResult> callback) {
        JSONObject body = new JSONObject();
        body.put("data", checksum);
        // The checksum travels as the only field, e.g. {"data":"<checksum>"}.
        post(RequestProxy.getUrlByKey("login"), body.toJSONString(), new LoginResponse(callback));
    }

    /**
     * 把游客用户同步到第三方登录的用户
     */
    public static void syncUser(String accessToken, String sdkUserId, String loginTime, Callback<LoginResult> callback) {
        JSONObject body = new JSONObject();
        body.put("accessToken", accessToken);
        body.put("sdkUserId", sdkUserId);
        body.put("loginTime", loginTime);
        post(RequestProxy.getUrlByKey("sync_user"), body.toJSONString(), new LoginResponse(callback));
    }

    /**
     * 服务器的用户应答：{"code":0,"data":{登录结果}}
     */
    private static final class LoginResponse implements Callback<String> {

        private final Callback<LoginResult> callback;

        LoginResponse(Callback<LoginResult> callback) {
            this.callback = callback;
        }

        /**
         * Success needs code 0 and a non-null data object. For example, {"code":0,"data":{...}}
         * yields a LoginResult, while {"code":1001,"msg":"m"} becomes onFailed(1001, "m").
         */
        @Override
        public void onSuccess(String response) {
            JSONObject json;
            LoginResult result = null;
            try {
                json = JSON.parseObject(response);
                if (json.getIntValue("code") == 0 && json.getJSONObject("data") != null) {
                    result = LoginResult.fromJson(json.getJSONObject("data").toJSONString());
                }
            } catch (Exception e) {
                // -2 marks a body that could not be read as the expected JSON, distinct from the
                // -1 that send uses for transport errors.
                callback.onFailed(-2, "response error:" + response);
                return;
            }
            // 游戏的回调在解析之外：它抛出的异常不再变成失败回调
            if (result != null) {
                callback.onSuccess(result);
            } else {
                // json is non-null here, since reaching this line means the parsing block finished
                // without throwing.
                callback.onFailed(json.getIntValue("code"), json.getString("msg"));
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            // Transport and HTTP failures pass through unchanged, such as -1 or a 4xx/5xx status
            // with its body as the message.
            callback.onFailed(code, msg);
        }
    }

    private static void send(final String url, final String body, final Callback<String> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String response;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Each 5000 ms timeout applies separately: one to connecting and one to each
                    // read.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // A non-null body switches to POST; an empty string still counts as a body.
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        IoUtils.close(out);
                    }
                    code = connection.getResponseCode();
                    // Statuses of 400 and above carry their body on the error stream. That stream
                    // can be null, which the loop guard turns into an empty response.
                    InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    while (in != null && (len = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, len);
                    }
                    IoUtils.close(in);
                    response = bytes.toString("UTF-8");
                } catch (Exception e) {
                    LogUtils.e(TAG, "[request failed] " + url + " " + e);
                    // -1 is never an HTTP status, so it marks a transport failure, and the
                    // exception text becomes the message.
                    code = -1;
                    response = String.valueOf(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Delivery happens only after the connection has been released in the finally
                // block.
                deliver(callback, code, response);
            }
        });
    }

    /**
     * A null callback drops the result. Only status 200 counts as success: for example, 201 or 204
     * goes to onFailed with the body as the message.
     */
    private static void deliver(final Callback<String> callback, final int code, final String response) {
        if (callback == null) {
            return;
        }
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (code == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailed(code, response);
                }
            }
        });
    }
}

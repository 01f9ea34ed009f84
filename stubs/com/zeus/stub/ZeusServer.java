/*
 * Stand-in for the Zeus server and the analytics server, which can't be had here: a small HTTPS server
 * (JDK com.sun.net.httpserver) on loopback at the port of the shipped ZEUS_HOST, with the self-signed
 * certificate of zeus-server.p12 beside it, which the test run names as its key and trust store. It
 * answers the remote switches and the ad aggregation with the JSON it is given, signs users in (login
 * and guest sync: a token and user ids made from the request), keeps every analytics event and
 * app-info report it receives, and answers every ad image with the placeholder ad-image.png beside it.
 */
package com.zeus.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zeus.core.internal.security.SignUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;

public class ZeusServer {

    /** The port of the shipped ZEUS_HOST (127.0.0.1:18626). */
    public static final int PORT = 18626;
    /** The one ad image, a plain square, from the project's folder the build and the tests run in. */
    static final String AD_IMAGE = "stubs/com/zeus/stub/ad-image.png";

    private static ZeusServer running;

    private final HttpsServer server;
    /** Remote switches and ad aggregation, as JSON; a test may change them. */
    public volatile String switches;
    public volatile String aggregation;
    /** What the server received. */
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<JSONObject> syncs = Collections.synchronizedList(new ArrayList<JSONObject>());

    private ZeusServer(String switches, String aggregation) throws IOException, GeneralSecurityException {
        this.switches = switches;
        this.aggregation = aggregation;
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/zeus/config", new Answer() {
            String answer(JSONObject request) {
                return ZeusServer.this.switches;
            }
        });
        server.createContext("/zeus/ad/aggre", new Answer() {
            String answer(JSONObject request) {
                return ZeusServer.this.aggregation;
            }
        });
        server.createContext("/zeus/app/report", new Answer() {
            String answer(JSONObject request) {
                reports.add(request);
                return "{\"code\":0}";
            }
        });
        server.createContext("/zeus/analytics/event", new Answer() {
            String answer(JSONObject request) {
                for (Object event : request.getJSONArray("events")) {
                    events.add((JSONObject) event);
                }
                return "{\"code\":0}";
            }
        });
        server.createContext("/zeus/user/login", new Answer() {
            String answer(JSONObject request) {
                JSONObject login = JSON.parseObject(SignUtils.decrypt(request.getString("data")));
                JSONObject third = login.getJSONObject("thirdCredentials");
                String sdkUserId = third != null
                        ? third.getString("platform") + "-" + third.getString("openId")
                        : "guest-" + login.getString("deviceId");
                return user(sdkUserId);
            }
        });
        server.createContext("/zeus/user/sync", new Answer() {
            String answer(JSONObject request) {
                syncs.add(request);
                return user(request.getString("sdkUserId"));
            }
        });
        server.createContext("/zeus/image", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, HttpURLConnection.HTTP_OK, "image/png", Files.readAllBytes(Paths.get(AD_IMAGE)));
            }
        });
    }

    /** Starts the server with these switches and aggregation, stopping the one running before. */
    public static synchronized ZeusServer start(String switches, String aggregation) throws IOException, GeneralSecurityException {
        stop();
        running = new ZeusServer(switches, aggregation);
        running.server.start();
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** The analytics events received with this event_name. */
    public List<JSONObject> events(String eventName) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (events) {
            for (JSONObject event : events) {
                if (eventName.equals(event.getString("event_name"))) {
                    found.add(event);
                }
            }
        }
        return found;
    }

    private static String user(String sdkUserId) {
        JSONObject userInfo = new JSONObject();
        userInfo.put("appUserId", Math.abs((long) sdkUserId.hashCode()));
        userInfo.put("sdkUserId", sdkUserId);
        JSONObject data = new JSONObject();
        data.put("token", "token-" + sdkUserId);
        data.put("loginTime", System.currentTimeMillis());
        data.put("userInfo", userInfo);
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("data", data);
        return answer.toJSONString();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private abstract static class Answer implements HttpHandler {

        abstract String answer(JSONObject request);

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            int status = HttpURLConnection.HTTP_OK;
            String body;
            try {
                String text = read(exchange.getRequestBody());
                body = answer(text.isEmpty() ? new JSONObject() : JSON.parseObject(text));
            } catch (Exception e) {
                status = HttpURLConnection.HTTP_INTERNAL_ERROR;
                body = "{\"code\":500,\"msg\":\"" + e + "\"}";
            }
            if (body == null) {
                status = HttpURLConnection.HTTP_NOT_FOUND;
                body = "{}";
            }
            send(exchange, status, "application/json; charset=utf-8", body.getBytes("UTF-8"));
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            return bytes.toString("UTF-8");
        }
    }
}

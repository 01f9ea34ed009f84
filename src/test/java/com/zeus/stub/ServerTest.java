package com.zeus.stub;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.concurrent.Callable;

/**
 * Test support: the stand-in server, started before the application with switches that allow ads, and
 * waiting for the SDK's background work.
 */
public abstract class ServerTest {

    /**
     * Every switch value is a JSON string, even the flags; recommend_ratio holds a JSON array
     * encoded inside that string, with one channel at ratio 100.
     */
    public static final String SWITCHES = "{\"show_hermes_ad\":\"true\",\"show_normal_ad_2\":\"true\","
            + "\"show_reward_ad_2\":\"true\",\"recommend_ratio\":\"[{\\\"channel\\\":\\\"official\\\",\\\"ratio\\\":100}]\"}";

    protected static ZeusServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = start();
    }

    @AfterClass
    public static void stopServer() {
        ZeusServer.stop();
    }

    public static ZeusServer start() throws Exception {
        return ZeusServer.start(SWITCHES, "[]");
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // Each pass idles the main looper so callbacks the SDK posted run before the condition is
        // checked, then sleeps 20 ms.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }
}

package com.zeus.stub;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Test support: the stand-in server with switches that allow ads, and waiting for the SDK's background work. */
public final class Servers {

    public static final String SWITCHES = "{\"show_hermes_ad\":\"true\",\"show_normal_ad_2\":\"true\","
            + "\"show_reward_ad_2\":\"true\",\"recommend_ratio\":\"[{\\\"channel\\\":\\\"official\\\",\\\"ratio\\\":100}]\"}";
    public static final String AGGREGATION = "[]";

    public static ZeusServer start() throws Exception {
        return ZeusServer.start(SWITCHES, AGGREGATION);
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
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

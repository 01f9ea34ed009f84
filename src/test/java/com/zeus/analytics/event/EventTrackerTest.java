/*
 * Exercises the analytics event tracker end to end: each test drives the shared tracker singleton,
 * then reads the JSON events the test server received, matched by event name. The last helper
 * polls until at least one event of a name has arrived and returns the newest one, so a repeated
 * name yields the latest send. Tests rely on state the tracker keeps between calls, such as item
 * balances, payment counts, stage start times and the current level and user id. The invalid-input
 * test checks both what is sent and what is logged.
 */
package com.zeus.analytics.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zeus.analytics.entity.LevelInfo;
import com.zeus.analytics.entity.LoginEventInfo;
import com.zeus.analytics.entity.PackInfo;
import com.zeus.analytics.entity.PayEvent;
import com.zeus.analytics.entity.PropsInfo;
import com.zeus.analytics.entity.SignInfo;
import com.zeus.analytics.entity.VipInfo;
import com.zeus.stub.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest extends ServerTest {

    private final EventTracker tracker = EventTracker.getInstance();

    /**
     * Events arrive asynchronously, so this waits before reading; taking the last element means a
     * repeated event name yields the most recent send.
     */
    private static JSONObject last(String eventName) throws Exception {
        await(() -> !server.events(eventName).isEmpty());
        List<JSONObject> events = server.events(eventName);
        return events.get(events.size() - 1);
    }

    /**
     * Wraps one item of the given id and count in the single-element list the props tracker takes.
     */
    private static List<PropsInfo> props(String id, int num) {
        PropsInfo props = new PropsInfo();
        props.setPropsId(id);
        props.setPropsNum(num);
        return Collections.singletonList(props);
    }

    @Test
    public void startSendsLaunchAndStagesAreTimed() throws Exception {
        // No launch call appears in this test; the launch event is expected to have been sent by
        // SDK start-up alone.
        JSONObject launch = last("launch");
        assertEquals("play", launch.getString("category"));
        assertEquals("desktop", launch.getString("start_from"));
        assertEquals("fashionboutique", launch.getString("app_key"));

        tracker.trackStageStart("main", 3);
        assertEquals("3", last("stage_start").getString("stage_id"));
        // Sleeping one second lets the finish event report a duration of at least 1, which the
        // assertion below checks.
        Thread.sleep(1000);
        tracker.trackStageFinish("main", 3, 40);
        JSONObject success = last("stage_success");
        assertEquals("main", success.getString("stage_segment"));
        assertTrue(success.getIntValue("stage_duration") >= 1);
        // The integer score 40 is expected back as the string "40.0".
        assertEquals("40.0", success.getString("stage_score"));
    }

    @Test
    public void propsKeepTheirBalance() throws Exception {
        tracker.trackProps(PropsInfo.PropsEvent.GET, props("gem", 5), "shop", "buy");
        // Balance trace for gem: get 5 gives 5, consume 2 gives 3, then consume 9 with only 3 left
        // is expected to report 0 rather than a negative balance.
        assertEquals("5", last("props_get").getString("props_left"));
        tracker.trackProps(PropsInfo.PropsEvent.CONSUME, props("gem", 2), "shop", "use");
        assertEquals("3", last("props_consume").getString("props_left"));
        tracker.trackProps(PropsInfo.PropsEvent.CONSUME, props("gem", 9), "shop", "use");
        // Waits for the second consume event specifically, because last alone would return the
        // earlier consume event that is already present.
        await(() -> server.events("props_consume").size() == 2);
        assertEquals("0", last("props_consume").getString("props_left"));
    }

    @Test
    public void paymentsAreCountedAndLaterEventsCarryLevelAndUser() throws Exception {
        PayEvent pay = new PayEvent();
        pay.setPayEvent(PayEvent.PayEventType.CHANNEL_SUCCESS);
        pay.setProductId("gold_pack");
        pay.setPrice(6);
        pay.setBuyNum(2);
        tracker.trackPay(pay);
        tracker.trackPay(pay);
        // Both identical payments must arrive before the second one is read by index.
        await(() -> server.events("channel_success").size() == 2);
        JSONObject second = server.events("channel_success").get(1);
        // The second success is expected to carry a recharge amount of 1200 for price 6 and buy
        // number 2, and event_times of 2, counting both payments.
        assertEquals(1200.0, second.getDoubleValue("recharge_amount"), 0.001);
        assertEquals("2", second.getString("event_times"));

        LevelInfo level = new LevelInfo();
        level.setLevel(4);
        tracker.trackLevel(LevelInfo.LevelEvent.LEVEL_UP, level);
        LoginEventInfo login = new LoginEventInfo();
        login.setLoginEvent(LoginEventInfo.LoginEvent.LOGIN_SUCCESS);
        login.setUserId("u-1");
        tracker.trackLogin(login);
        // Waiting for the login event makes sure the user id is recorded before the custom event
        // is sent.
        last("login_success");
        tracker.trackCustom("open_shop");
        JSONObject custom = last("open_shop");
        // The custom event sets neither level nor user itself; 4 and u-1 come from the earlier
        // level-up and login calls.
        assertEquals("4", custom.getString("level"));
        assertEquals("u-1", custom.getString("user_id"));
    }

    @Test
    public void everyTrackerSendsItsEvent() throws Exception {
        PackInfo pack = new PackInfo();
        pack.setPackId("starter");
        tracker.trackPack(PackInfo.PackEvent.SHOW, pack);
        SignInfo sign = new SignInfo();
        sign.setSignTimes(3);
        tracker.trackSign(sign);
        VipInfo vip = new VipInfo();
        vip.setVip(2);
        tracker.trackVip(VipInfo.VipEvent.VIP_UP, vip);
        Map<String, String> ai = new HashMap<>();
        ai.put("event_name", "ai_hint");
        tracker.trackAiEvent(ai);
        tracker.trackExit();
        // A pack with only an id set is expected to report the category unknown.
        assertEquals("unknown", last("pack_show").getString("pack_category"));
        assertEquals("3", last("sign").getString("event_times"));
        assertEquals("2", last("vip_up").getString("vip"));
        // The map-based AI event is named by its event_name entry and still gets the app key
        // added.
        assertEquals("fashionboutique", last("ai_hint").getString("app_key"));
        assertEquals("play", last("exit").getString("category"));
    }

    @Test
    public void invalidInputSendsNothingAndLogsAnError() throws Exception {
        // Waiting for launch first keeps the start-up event from landing after the snapshot and
        // being counted as new.
        last("launch");
        // Count of events received so far; only events after this index are examined.
        int sent = server.events.size();
        tracker.trackStageStart("main", -1);
        tracker.trackStageFinish("bonus", 1, 10);
        tracker.trackProps(PropsInfo.PropsEvent.GET, Collections.<PropsInfo>emptyList(), "shop", "buy");
        tracker.trackLevel(null, new LevelInfo());
        tracker.trackCustom("");
        // The valid marker is sent last, so its arrival marks the point at which the earlier calls
        // have had their chance to send.
        tracker.trackCustom("marker");
        last("marker");
        List<String> names = new ArrayList<>();
        for (JSONObject event : server.events.subList(sent, server.events.size())) {
            names.add(event.getString("event_name"));
        }
        // removeAll returns true if any forbidden name was found, so the assertion fails with
        // every received name in its message.
        assertFalse(names.toString(), names.removeAll(Arrays.asList("stage_start", "stage_success", "props_get",
                "level_up", "level_down", "")));
        long errors = ShadowLog.getLogsForTag(EventTracker.logTag).stream().filter(log -> log.type == Log.ERROR).count();
        // Five invalid calls were made above, and exactly three error-level lines are expected
        // under the tracker's tag.
        assertEquals(3, errors);
    }
}

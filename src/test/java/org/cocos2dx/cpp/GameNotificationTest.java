/*
 * Checks, under Robolectric, how GameAlarmManager turns a JSON config into alarms and
 * notifications. Each test calls alarmNotify and reads the alarm back from the shadow alarm
 * manager. Going by the assertions, time_type picks the schedule and time_data its amount: 0 fires
 * once after that many seconds, 1 repeats daily at that hour, and 2 repeats every that many
 * seconds. The first test also fires the alarm's PendingIntent and idles the main looper, so the
 * posted notification can be looked up by the config's id.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class GameNotificationTest {

    /**
     * JUnit makes a new instance for each test method, so these fields are looked up again per
     * test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * For example, config(7, 0, 60) gives {"id":7,"title":"Shop","text":"New
     * dresses","ticker":"t","time_type":0,"time_data":60}, which the first test expects to fire
     * once, sixty seconds later.
     */
    private static String config(int id, int timeType, int timeData) {
        return "{\"id\":" + id + ",\"title\":\"Shop\",\"text\":\"New dresses\",\"ticker\":\"t\",\"time_type\":"
                + timeType + ",\"time_data\":" + timeData + "}";
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void alarmFiresNotificationThatOpensTheGame() throws Exception {
        // The time is read before scheduling, so the expected trigger is before + 60 s × 1000 =
        // before + 60000 ms, and the 5000 ms margin absorbs the time the call takes.
        long before = System.currentTimeMillis();
        GameAlarmManager.alarmNotify(context, config(7, 0, 60));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(Math.abs(alarm.getTriggerAtMs() - before - 60000) < 5000);

        // Sending the PendingIntent only queues work, and the idle runs it so the notification
        // exists before it is looked up.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf(notifications).getNotification(7);
        assertNotNull(notification);
        assertEquals("Shop", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New dresses", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notification.getLargeIcon());
        // Tapping the notification must open the game, so the content intent's saved component is
        // checked against AppActivity.
        assertEquals(AppActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dailyAndRepeatingSchedules() {
        // With time_type 1 and time_data 9, the alarm repeats every INTERVAL_DAY, and its first
        // trigger falls at 9 o'clock in the default time zone.
        GameAlarmManager.alarmNotify(context, config(1, 1, 9));
        ShadowAlarmManager.ScheduledAlarm daily = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(daily.getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        alarms.getScheduledAlarms().clear();

        GameAlarmManager.alarmNotify(context, config(2, 2, 30));
        // With time_type 2, time_data 30 seconds becomes an interval of 30 × 1000 = 30000 ms.
        assertEquals(30000L, alarms.getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void elapsedAlarmsCountFromBoot() {
        // With is_elapsed, the alarm counts from boot, so the trigger is compared with
        // SystemClock.elapsedRealtime() rather than the wall clock.
        GameAlarmManager.alarmNotify(context, "{\"id\":3,\"time_type\":0,\"time_data\":60,\"is_elapsed\":true}");
        ShadowAlarmManager.ScheduledAlarm once = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, once.getType());
        assertTrue(Math.abs(once.getTriggerAtMs() - SystemClock.elapsedRealtime() - 60000) < 5000);
        alarms.getScheduledAlarms().clear();

        // triggerOffset 10 moves the first trigger to 10000 ms from now, separately from the 30 s
        // interval, and is_wakeup switches to the wakeup alarm type.
        GameAlarmManager.alarmNotify(context, "{\"id\":4,\"time_type\":2,\"time_data\":30,\"triggerOffset\":10,"
                + "\"is_elapsed\":true,\"is_wakeup\":true}");
        ShadowAlarmManager.ScheduledAlarm repeating = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, repeating.getType());
        assertTrue(Math.abs(repeating.getTriggerAtMs() - SystemClock.elapsedRealtime() - 10000) < 5000);
    }

    @Test
    public void cancelsRemoveNotificationAndAlarms() throws Exception {
        GameAlarmManager.alarmNotify(context, config(7, 0, 60));
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        GameAlarmManager.cancelNotify(context, 7);
        assertNull(shadowOf(notifications).getNotification(7));
        assertNull(alarms.getNextScheduledAlarm());

        GameAlarmManager.alarmNotify(context, config(7, 0, 60));
        GameAlarmManager.alarmNotify(context, config(8, 2, 30));
        assertEquals(2, alarms.getScheduledAlarms().size());
        // The piids array cancels several ids in one call, and both alarms scheduled above must
        // go.
        GameAlarmManager.cancelNotify(context, "{\"piids\":[7,8]}");
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void configThatIsNotJsonSchedulesNothing() {
        // Text that is not JSON must not throw out of alarmNotify, and nothing is scheduled.
        GameAlarmManager.alarmNotify(context, "not json");
        assertNull(alarms.getNextScheduledAlarm());
    }
}

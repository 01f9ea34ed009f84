/*
 * Schedules and cancels local notification alarms. alarmNotify parses a JSON config, packs the
 * notification text into a broadcast Intent aimed at GameBroadcastReceiver, and registers it with
 * AlarmManager under a PendingIntent whose request code is the config id. Both cancelNotify
 * overloads rebuild the same receiver Intent with that id to look up and cancel the alarm. This
 * works because extras take no part in PendingIntent matching.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameAlarmManager
{
  /**
   * Repeat interval for daily mode: 24 × 60 × 60 × 1000 ms.
   */
  private static final int INTERVAL_24H = 86400000;
  
  public static void alarmNotify(Context context, String config)
  {
    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    try
    {
      JSONObject json = new JSONObject(config);
      // The id is both the PendingIntent request code and, later, the notification id, so a second
      // config with the same id replaces the first one's alarm.
      int id = json.optInt("id", 0);
      String packageName = json.optString("packageName", context.getPackageName());
      // Missing text fields default to the literal string "null", not to a Java null.
      String ticker = json.optString("ticker", "null");
      String title = json.optString("title", "null");
      String text = json.optString("text", "null");
      // time_type 0 fires once, 1 repeats daily, and any other value repeats every time_data
      // seconds. time_data is seconds in modes 0 and 2 but an hour of day in mode 1.
      int timeType = json.optInt("time_type", 0);
      int timeData = json.optInt("time_data", 0);
      int triggerOffset = json.optInt("triggerOffset", 0);
      int alarmType;
      // The two flags pick one of four alarm types; with both absent the type is RTC.
      if (json.optBoolean("is_elapsed", false))
      {
        if (json.optBoolean("is_wakeup", false)) {
          alarmType = AlarmManager.ELAPSED_REALTIME_WAKEUP;
        } else {
          alarmType = AlarmManager.ELAPSED_REALTIME;
        }
      }
      else
      {
        if (json.optBoolean("is_wakeup", false)) {
          alarmType = AlarmManager.RTC_WAKEUP;
        } else {
          alarmType = AlarmManager.RTC;
        }
      }
      // ELAPSED_REALTIME types count from boot, RTC types from the epoch
      long now = alarmType >= AlarmManager.ELAPSED_REALTIME_WAKEUP ? SystemClock.elapsedRealtime() : System.currentTimeMillis();
      Intent intent = new Intent(context, GameBroadcastReceiver.class);
      Bundle bundle = new Bundle();
      bundle.putInt("id", id);
      bundle.putString("packageName", packageName);
      bundle.putString("ticker", ticker);
      bundle.putString("title", title);
      bundle.putString("text", text);
      intent.putExtras(bundle);
      // FLAG_UPDATE_CURRENT keeps an existing PendingIntent for this id but replaces its extras
      // with these.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      Log.v("GameNotify", "------------GameAlarmManager id: " + id);
      if (timeType == 0)
      {
        Log.v("GameNotify", "------------GameAlarmManager once");
        Log.v("GameNotify", "------------GameAlarmManager time: " + (timeData + triggerOffset));
        Log.v("GameNotify", "------------GameAlarmManager triggerAtMillis: " + (timeData + triggerOffset) * 1000L);
        // Fires once, (time_data + triggerOffset) seconds after now on the chosen clock; for
        // example, 3600 and 60 give now + 3,660,000 ms.
        alarmManager.set(alarmType, now + (timeData + triggerOffset) * 1000L, pendingIntent);
      }
      else if (timeType == 1)
      {
        Log.v("GameNotify", "------------GameAlarmManager 24h: " + timeData);
        // Daily mode always uses RTC_WAKEUP, ignores the config flags and triggerOffset, and
        // starts from today at time_data:00:00 local time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, timeData);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The first trigger is two days (172,800,000 ms) after that time, then it repeats every
        // 24h. For example, time_data 20 first fires at 20:00 two days from today.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 172800000L + calendar.getTimeInMillis(), INTERVAL_24H, pendingIntent);
        // Logs the first trigger time converted to hours since the epoch.
        Log.v("GameNotify", "------------GameAlarmManager ditance time hour: " + (172800000L + calendar.getTimeInMillis()) / 1000L / 60L / 60L);
      }
      else
      {
        Log.v("GameNotify", "------------GameAlarmManager repeatTime: " + timeData);
        // Starts from now on the chosen clock and adds triggerOffset seconds. For example,
        // triggerOffset 30 and time_data 600 fire at now + 30 s, then every 10 minutes.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.add(Calendar.SECOND, triggerOffset);
        alarmManager.setRepeating(alarmType, calendar.getTimeInMillis(), timeData * 1000L, pendingIntent);
      }
    }
    catch (JSONException e)
    {
      // Only the JSON parse of config can throw here, so a malformed config schedules nothing and
      // is just logged.
      Log.v("GameNotify", "------------GameAlarmManager localJSONException: " + e.getMessage());
      e.printStackTrace();
    }
  }
  
  /**
   * Removes a notification already shown with this id, then cancels the pending alarm.
   * FLAG_NO_CREATE returns null when no matching PendingIntent exists, so none is created just to
   * cancel it.
   */
  public static void cancelNotify(Context context, int id)
  {
    Log.v("GameNotify", "---------GameAlarmManager---cancelNotify id: " + id);
    ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, new Intent(context, GameBroadcastReceiver.class), PendingIntent.FLAG_NO_CREATE);
    if (pendingIntent != null) {
      alarmManager.cancel(pendingIntent);
    }
  }
  
  public static void cancelNotify(Context context, String config)
  {
    Log.v("GameNotify", "---------GameAlarmManager---cancelNotify str:" + config);
    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    try
    {
      // Expects {"piids":[...]}, with each entry used as a request code. Unlike the int overload,
      // this one leaves notifications already shown in place.
      JSONArray ids = new JSONObject(config).optJSONArray("piids");
      for (int i = 0; i < ids.length(); i++)
      {
        // getInt throws JSONException for a non-numeric entry, which ends the loop after the
        // earlier ids are already cancelled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ids.getInt(i), new Intent(context, GameBroadcastReceiver.class), PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
          alarmManager.cancel(pendingIntent);
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}

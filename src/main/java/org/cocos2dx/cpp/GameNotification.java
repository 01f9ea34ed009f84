/*
 * Builds and posts a notification for the alarm pipeline. Tapping it opens AppActivity with extras
 * that flag the launch as coming from a notification and carry its id.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dordevo.fashiontailor2.free.R;

public class GameNotification
{
  public static void doNotify(Context context, String packageName, String ticker, String title, String text, int id)
  {
    Log.v("GameNotify", "-----------GameNotification----doNotify---paramContext " + context.toString());
    Log.v("GameNotify", "-----------GameNotification----doNotify---packageName " + packageName);
    Log.v("GameNotify", "-----------GameNotification----doNotify--ticker- " + ticker);
    Log.v("GameNotify", "-----------GameNotification----doNotify--title- " + title);
    Log.v("GameNotify", "-----------GameNotification----doNotify--text- " + text);
    Log.v("GameNotify", "-----------GameNotification----doNotify--id- " + id);
    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    // The app icon serves as both the large and the small icon.
    builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
    builder.setSmallIcon(R.drawable.icon);
    // Green LED, 1000 ms on and 2000 ms off.
    builder.setLights(Color.GREEN, 1000, 2000);
    builder.setTicker(ticker);
    builder.setContentTitle(title);
    builder.setContentText(text);
    // The notification is removed when the user taps it.
    builder.setAutoCancel(true);
    try
    {
      // The activity is resolved by name at run time. If the class is absent, the exception lands
      // in the catch and nothing is posted.
      Intent intent = new Intent(context, Class.forName("org.cocos2dx.cpp.AppActivity"));
      // CLEAR_TOP with SINGLE_TOP clears activities above an existing AppActivity and hands it
      // this intent instead of starting a new instance.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.putExtra("ForNotification", true);
      intent.putExtra("NotificationId", id);
      // Every notification uses request code 0. While an earlier PendingIntent is still unsent, it
      // is returned unchanged with its own NotificationId. FLAG_ONE_SHOT allows it to be sent only
      // once.
      builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT));
      Notification notification = builder.build();
      // Plain assignment first replaces any defaults, then vibration and lights are added to
      // sound.
      notification.defaults = Notification.DEFAULT_SOUND;
      notification.defaults |= Notification.DEFAULT_VIBRATE;
      notification.defaults |= Notification.DEFAULT_LIGHTS;
      // Posting with an id already shown replaces that notification; cancelNotify(Context, int)
      // removes it.
      notificationManager.notify(id, notification);
      Log.v("GameNotify", "-----------GameNotification----done---");
      return;
    }
    catch (Exception e)
    {
      Log.v("GameNotify", "-----------GameNotification----localClassNotFoundException---");
      e.printStackTrace();
    }
  }
}

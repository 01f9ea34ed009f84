/*
 * Receives the alarm broadcasts scheduled by GameAlarmManager and turns their extras into a
 * notification through GameNotification.doNotify.
 */
package org.cocos2dx.cpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class GameBroadcastReceiver
  extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    Log.v("GameNotify", "----------------GameBroadcastReceiver onReceive");
    // Acts only when the running app's package name equals this fixed value; in any other package
    // the broadcast is logged and nothing is shown.
    if (context.getPackageName().equals("com.kiwego.fashionboutique.free"))
    {
      Log.v("GameNotify", "----------------GameBroadcastReceiver onReceive game_receiver");
      Bundle extras = intent.getExtras();
      // Reads back the keys that alarmNotify stored; the id becomes the notification id.
      int id = extras.getInt("id");
      String packageName = extras.getString("packageName");
      String ticker = extras.getString("ticker");
      String title = extras.getString("title");
      String text = extras.getString("text");
      Log.v("GameNotify", "---------------GameBroadcastReceiver onReceive  " + packageName);
      GameNotification.doNotify(context, packageName, ticker, title, text, id);
    }
  }
}

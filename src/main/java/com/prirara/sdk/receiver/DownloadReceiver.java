/*
 * Handles two kinds of broadcast. When a package is added, it looks up the stored AppInfo for that
 * package, loads its icon inside a TaskExecutor task, and then, through AdConfig.post, shows a
 * "tap to launch" notification and starts the app. Any other action is treated as a restart
 * request: it cancels the download notification named in the extras and starts a new
 * FileDownloader task from the parceled DownloadParams. AppInfoManager.cleanUp ends every
 * package-added task, whether or not AppInfo was found.
 */
package com.prirara.sdk.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.prirara.sdk.core.AdConfig;
import com.prirara.sdk.core.app.AppInfoManager;
import com.prirara.sdk.core.data.model.AppInfo;
import com.prirara.sdk.core.download.DownloadTaskListeners;
import com.prirara.sdk.core.params.DownloadParams;
import com.zeus.sdk.ad.internal.manager.executor.TaskExecutor;
import com.prirara.sdk.downloader.FileDownloader;
import com.prirara.sdk.media.image.ImageLoader;
import com.prirara.sdk.util.AppInfoUtils;
import com.prirara.sdk.util.Logger;

/**
 * 下载广播接收器
 *
 */
public class DownloadReceiver extends BroadcastReceiver {
    private static final String TAG = DownloadReceiver.class.getName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        // A null action fails the equals guard and falls into the else branch, so it is handled as
        // a restart-download request rather than ignored.
        final String action = intent.getAction();
        Logger.log(TAG, "onReceive:" + action);
        if(action != null && action.equals(Intent.ACTION_PACKAGE_ADDED)) {
        //包添加进来了，监听包安装广播
            final Uri data = intent.getData();
            // Without a data URI there is no package name to look up, so the broadcast is dropped
            // with no task queued and no cleanUp call.
            if(data == null) {
                return;
            }
            // For ACTION_PACKAGE_ADDED the data URI uses the package scheme, so
            // "package:com.example.app" yields "com.example.app" here.
            final String packageName = data.getSchemeSpecificPart();
            if(TextUtils.isEmpty(packageName)) {
                return;
            }
            // The lookup and icon load are handed to TaskExecutor instead of running in onReceive;
            // context and packageName are captured as finals for the task.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Only packages AppInfoManager has a record for get a notification and a
                    // launch; for any other package the task goes straight to cleanUp.
                    final AppInfo appInfo = AppInfoManager.getAppInfo(packageName);
                    if(appInfo != null) {
                        final Bitmap bitmap = ImageLoader.getInstance().loadBitmap(appInfo.getIconUrl());
                        // The bitmap is loaded before this post, so the posted runnable only
                        // builds the notification and launches; it does no loading.
                        AdConfig.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // If no launch intent can be built, both the notification and the
                                // launch are skipped.
                                Intent intent = AppInfoUtils.getLaunchIntent(context, packageName, appInfo.getLaunchData());
                                if(intent != null) {
                                    try {
                                        // With request code 0 and FLAG_UPDATE_CURRENT, an existing
                                        // matching PendingIntent is reused and its extras are
                                        // replaced, instead of a new one being created.
                                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                        if(notificationManager != null) {
                                            // Creating a channel whose id already exists keeps the
                                            // existing channel, so repeating this on every install
                                            // is harmless.
                                            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                                // Create the NotificationChannel, but only on API 26+ because
                                                // the NotificationChannel class is new and not in the support library
                                                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                                                NotificationChannel channel = new NotificationChannel("magic_downloader", "MagicDownloader", importance);
                                                // Register the channel with the system
                                                notificationManager.createNotificationChannel(channel);
                                            }
                                            // This channel id must stay equal to the one given to
                                            // NotificationChannel above, or the notification has
                                            // no registered channel on API 26+.
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "magic_downloader");
                                            // The small icon is looked up by name among the host
                                            // app's drawables; getIdentifier returns 0 when no
                                            // drawable of that name exists.
                                            builder
                                                    .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                                                    .setOngoing(false)
                                                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                                    .setContentTitle(appInfo.getTitle())
                                                    .setContentText("点击启动")
                                                    .setContentIntent(pendingIntent)
                                                    .setSmallIcon(context.getResources().getIdentifier("magic_download", "drawable", context.getPackageName()))
                                                    .setLargeIcon(bitmap);
                                            //显示点击启动的通知
                                            notificationManager.notify(appInfo.getNotificationId(), builder.build());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //打开包
                                    try {
                                        // The launch has its own try, so it still runs when the
                                        // notification step threw.
                                        AppInfoUtils.launchApp(context, packageName, appInfo.getLaunchData());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                    // Runs after the AppInfo branch, whether or not a record was found, so the
                    // cleanup happens for every handled package.
                    AppInfoManager.cleanUp();
                }
            });
        } else {
            //取消下载通知，并按参数重新开始下载
            int notificationId = intent.getIntExtra("download_notification_id", 0);
            // This is the same parcel the restarted task's listener receives, so the restart
            // reports against the original parameters.
            DownloadParams params = intent.getParcelableExtra("download_notification_param");
            String destDir = intent.getStringExtra("download_save_dir");
            // A missing id extra reads as 0 and fails the > 0 test, so nothing is cancelled; the
            // restart below is checked on its own.
            if(context != null && notificationId > 0) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if(notificationManager != null) {
                    notificationManager.cancel(notificationId);
                }
            }
            // A restart needs both the params and a non-empty save directory. An intent carrying
            // only a notification id just clears that notification.
            if(params != null && !TextUtils.isEmpty(destDir)) {
                FileDownloader.getImpl().create(params.url).setPath(destDir, true).setListener(new DownloadTaskListeners.TaskListener(params)).start();
            }
        }
    }
}

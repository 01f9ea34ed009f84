/*
 * Robolectric tests for DownloadReceiver's two inputs. One is a restart-download broadcast
 * carrying a notification id, DownloadParams and a save directory. The other is PACKAGE_ADDED for
 * a package. Each test gets a loopback HttpServer serving a fake apk and a fresh temp directory to
 * save into. settle waits for the receiver's background work and whatever it posts back. The first
 * test downloads, installs a launchable package, and expects a launch notification and an activity
 * start. The second expects an unknown package, a missing package uri and missing params to leave
 * nothing behind.
 */
package com.prirara.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.prirara.sdk.core.app.AppInfoManager;
import com.prirara.sdk.core.params.DownloadParams;
import com.prirara.sdk.receiver.DownloadReceiver;
import com.sun.net.httpserver.HttpServer;
import com.zeus.sdk.ad.internal.manager.executor.TaskExecutor;
import com.zeus.stub.ServerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Application.NOTIFICATION_SERVICE);
    private HttpServer files;
    private File saveDir;

    @Before
    public void serveTheApp() throws Exception {
        // Port 0 lets the OS pick a free port, which the tests read back through getAddress; a
        // backlog of 0 means the system default.
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only paths under /dress.apk are served, so the icon URL in the first test gets the
        // server's 404 response.
        files.createContext("/dress.apk", exchange -> {
            byte[] apk = "not really an apk".getBytes("UTF-8");
            // The declared length equals the body size, so the client receives exactly these
            // bytes, which the test later compares with the saved file.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        files.start();
        // A new directory for each test, so the second test can assert that nothing was written.
        saveDir = Files.createTempDirectory("downloads").toFile();
    }

    @After
    public void stopServing() {
        files.stop(0);
    }

    private void notify(int id) {
        // Posts a placeholder notification under the given id so the test can see whether the
        // receiver removes or replaces it.
        notifications.notify(id, new Notification.Builder(context, "test").setSmallIcon(android.R.drawable.ic_dialog_info).build());
    }

    private Intent restartDownload(int notificationId, DownloadParams params) {
        // The save directory extra points the receiver at this test's temp directory, where the
        // first test later reads dress.apk.
        return new Intent(context, DownloadReceiver.class)
                .putExtra("download_notification_id", notificationId)
                .putExtra("download_notification_param", params)
                .putExtra("download_save_dir", saveDir.getPath());
    }

    /** Lets the receiver's background work and what it posts back finish. */
    private static void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // Because TaskExecutor runs tasks one at a time in order, the latch opens only after every
        // task queued before it has finished.
        TaskExecutor.getInstance().execute(done::countDown);
        done.await();
        // Then idles the main looper to run whatever those background tasks posted back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system's PACKAGE_ADDED, sent to the receiver by name: Robolectric registers manifest filters without their data. */
    private Intent packageAdded(String uri) {
        // A null uri produces an intent with no data, one of the cases the second test expects to
        // be ignored.
        return new Intent(Intent.ACTION_PACKAGE_ADDED, uri == null ? null : Uri.parse(uri)).setClass(context, DownloadReceiver.class);
    }

    private void installWithLauncher(String packageName) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        // Registering the package and a MAIN/LAUNCHER resolve entry makes the shadow package
        // manager report it as installed and launchable.
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".MainActivity";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }

    @Test
    public void downloadThenInstallLaunchesTheApp() throws Exception {
        DownloadParams params = new DownloadParams();
        // The port is the one the OS assigned when the server was created.
        params.url = "http://127.0.0.1:" + files.getAddress().getPort() + "/dress.apk";
        params.packageName = "com.example.dress";
        params.title = "Dress Up";
        params.iconUrl = "http://127.0.0.1:" + files.getAddress().getPort() + "/icon.png";
        params.notificationId = 3;
        notify(3);
        context.sendBroadcast(restartDownload(3, params));
        // Runs the broadcast's main-thread handling before checking that placeholder notification
        // 3 is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(3));
        // Waits until AppInfoManager knows the package, which happens after the background
        // download, before reading the saved file.
        ServerTest.await(() -> AppInfoManager.getAppInfo("com.example.dress") != null);
        assertEquals("not really an apk", new String(Files.readAllBytes(new File(saveDir, "dress.apk").toPath()), "UTF-8"));

        installWithLauncher("com.example.dress");
        context.sendBroadcast(packageAdded("package:com.example.dress"));
        shadowOf(Looper.getMainLooper()).idle();
        // Lets the launch work queued by PACKAGE_ADDED finish before the notification and activity
        // are inspected.
        settle();
        // Notification 3 is reused, now carrying the app's title and the launch prompt.
        Notification launch = shadowOf(notifications).getNotification(3);
        assertEquals("Dress Up", launch.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("点击启动", launch.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("com.example.dress", shadowOf(context).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void unknownPackageNoDataOrNoParamsDoNothing() throws Exception {
        // Installed but never downloaded, so the receiver has no record of it and must ignore its
        // PACKAGE_ADDED.
        installWithLauncher("com.example.other");
        context.sendBroadcast(packageAdded("package:com.example.other"));
        context.sendBroadcast(packageAdded(null));
        notify(5);
        // Null params: placeholder notification 5 must still end up removed, and nothing may be
        // downloaded.
        context.sendBroadcast(restartDownload(5, null));
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        // Zero notifications means both the placeholder was cleared and no new one was posted.
        assertEquals(0, shadowOf(notifications).size());
        assertNull(shadowOf(context).getNextStartedActivity());
        assertEquals(0, saveDir.list().length);
    }
}

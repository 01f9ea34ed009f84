/*
 * Runs each ad type through the bundled Hermes plugin against the test server: splash,
 * interstitial, native, native icon, banner and exit. Each test starts the game activity with a
 * fresh recorder and waits for a login token header, then watches recorder lines, the view tree,
 * Robolectric's dialogs and the main looper. Looper time is advanced by hand where the plugin
 * schedules work, such as the splash close and the exit callback.
 */
package com.zeus.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zeus.core.login.LoginManager;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.channel.dispatch.InterstitialAdManager;
import com.zeus.sdk.ad.channel.dispatch.NativeIconAdController;
import com.zeus.sdk.ad.plugin.IAd;
import com.zeus.stub.ServerTest;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdTypesTest extends ServerTest {

    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    private AdRecorder recorder;
    private final AresAdSdk ads = AresAdSdk.getInstance();

    @Before
    public void startGame() throws Exception {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        recorder = new AdRecorder();
        // The map is null-checked before its token entry is read, so the poll does not throw while
        // login is pending.
        await(() -> LoginManager.getAgentHeaders() != null && LoginManager.getAgentHeaders().get("token") != null);
    }

    @Test
    public void splashShowsThenCloses() throws Exception {
        ads.getSplashAdManager().showSplashAd(activity, null, new FrameLayout(activity), 0, "launch", recorder);
        await(() -> recorder.saw("splash show:HERMES_AD"));
        assertFalse(recorder.saw("splash close"));
        // The splash has not closed yet; advancing the main looper clock by three seconds runs its
        // scheduled close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(recorder.saw("splash close"));
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        ads.getInterstitialAdManager().loadInterstitialAd(activity, "level_end", false);
        // A load starts a request and later reports ready; both lines are checked.
        await(() -> recorder.saw("HERMES_AD:INTERSTITIAL:READY_AD"));
        assertTrue(recorder.saw("HERMES_AD:INTERSTITIAL:REQUEST_AD"));
        // Once the ad is ready, loading again returns true.
        assertTrue(ads.getInterstitialAdManager().loadInterstitialAd(activity, "level_end", false));
        ads.getInterstitialAdManager().showInterstitialAd(activity, "level_end", false);
        await(() -> recorder.saw("HERMES_AD:INTERSTITIAL:SHOW_AD"));
        // The show is also reported to the server as an ad_show event carrying interstitial,
        // hermes and level_end.
        await(() -> server.events("ad_show").stream().anyMatch(e -> "interstitial".equals(e.getString("ad_type"))
                && "hermes".equals(e.getString("ad_plat")) && "level_end".equals(e.getString("ad_scene"))));
    }

    @Test
    public void interstitialAskedForBeforeItIsReadyShowsEachTime() throws Exception {
        InterstitialAdManager manager = ads.getInterstitialAdManager();
        // false means no ad is ready yet, but the show that follows still displays one.
        assertFalse(manager.loadInterstitialAd(activity, "level_end", false));
        manager.showInterstitialAd(activity, "level_end", false);
        await(() -> recorder.saw("HERMES_AD:INTERSTITIAL:SHOW_AD"));
        // The interstitial appears as a dialog; dismissing it and clearing the lines lets the
        // second show be detected on its own.
        ShadowDialog.getLatestDialog().dismiss();
        recorder.seen.clear();
        manager.showInterstitialAd(activity, "level_end", false);
        await(() -> recorder.saw("HERMES_AD:INTERSTITIAL:SHOW_AD"));
    }

    @Test
    public void nativeAdShowsItsContent() throws Exception {
        ads.getNativeAdManager().showNativeAd(activity, new FrameLayout(activity), "shop", false, recorder);
        await(() -> recorder.saw("native show"));
        assertEquals("Magic ad 111", recorder.nativeAdData.getAdTitle());
        assertFalse(recorder.nativeAdData.getAdDesc().isEmpty());
        // Image links point at the test server's host.
        assertTrue(recorder.nativeAdData.getAdImgUrl().startsWith("https://127.0.0.1:18626/zeus/image/"));
        assertEquals("打开", recorder.nativeAdData.getAdClickBtnText());

        // Requesting a native ad at 0,0 sized 80 by 80 is expected to fail at once with 1505.
        ads.getNativeAdManager().requestNativeAd(activity, "shop", false, 0, 0, 80, 80, recorder);
        assertTrue(recorder.saw("error:1505"));
    }

    @Test
    public void nativeIconIsPlacedShownHiddenAndClosed() throws Exception {
        ads.getNativeIconAdController().requestNativeIconAt(activity, "home", false, 10, 20, 120, 120, recorder);
        await(() -> recorder.saw("icon show:Magic ad 111"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The icon's frame is taken as the last child of the content view, where the controller is
        // expected to have added it.
        FrameLayout icon = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(10, lp.leftMargin);
        assertEquals(20, lp.topMargin);
        assertEquals(120, lp.width);
        assertEquals(1, icon.getChildCount());
        // The image is set asynchronously, so the test polls for its drawable.
        await(() -> ((ImageView) icon.getChildAt(0)).getDrawable() != null);

        // Hiding reports CLOSE_AD, while closeNativeIconAd removes the image from the frame.
        ads.getNativeIconAdController().hideNativeIconAd();
        await(() -> recorder.saw("HERMES_AD:NATIVE_ICON:CLOSE_AD"));
        ads.getNativeIconAdController().closeNativeIconAd();
        assertEquals(0, icon.getChildCount());

        // A zero width is expected to fail with 1705.
        ads.getNativeIconAdController().requestNativeIconAt(activity, "home", false, 10, 20, 0, 120, recorder);
        assertTrue(recorder.saw("error:1705"));

        // After the first activity is destroyed, a request on a new activity must leave exactly
        // one entry in the controller's per-activity layout map, so the destroyed activity's entry
        // is not kept.
        controller.destroy();
        AppActivity recreated = Robolectric.buildActivity(AppActivity.class).setup().get();
        ads.getNativeIconAdController().requestNativeIconAt(recreated, "home", false, 10, 20, 120, 120, recorder);
        Field layouts = NativeIconAdController.class.getDeclaredField("layoutsByActivity");
        layouts.setAccessible(true);
        assertEquals(1, ((Map<?, ?>) layouts.get(ads.getNativeIconAdController())).size());
    }

    @Test
    public void bannerAndExit() throws Exception {
        IAd hermes = ads.getAd(AdChannel.HERMES_AD);
        FrameLayout container = new FrameLayout(activity);
        hermes.showBannerAd(activity, container, "home", false);
        await(() -> recorder.saw("HERMES_AD:BANNER:SHOW_AD"));
        assertEquals(1, container.getChildCount());
        hermes.closeAd(AdType.BANNER);
        assertEquals(0, container.getChildCount());

        // A single-element array lets the lambda set the flag.
        boolean[] exited = {false};
        hermes.showExitAd(activity, "exit", () -> exited[0] = true);
        assertTrue(recorder.saw("HERMES_AD:EXIT:SHOW_AD"));
        // Pressing the positive button and then idling the main looper runs the exit callback
        // posted from the dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exited[0]);
        hermes.exit();
    }
}

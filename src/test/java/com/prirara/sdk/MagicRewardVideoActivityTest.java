/*
 * Robolectric test of MagicRewardVideoActivity's lifecycle. The activity must open fullscreen with
 * a VideoView as the first child of its container. It must report start, show, completion and
 * error through RewardAd's log tag. It must consume Back without finishing, and pause and resume
 * the video along with the activity. On destroy it must empty the container.
 */
package com.prirara.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.prirara.sdk.activity.MagicRewardVideoActivity;
import com.prirara.sdk.core.ads.reward.RewardAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MagicRewardVideoActivityTest {

    private static List<String> reported() {
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(RewardAd.TAG)) {
            // Keeps only the first space-separated word of each message logged under RewardAd.TAG,
            // giving the ordered list of report names.
            reports.add(item.msg.split(" ")[0]);
        }
        return reports;
    }

    @Test
    public void playsTheVideoAndReportsIt() {
        ActivityController<MagicRewardVideoActivity> controller = Robolectric.buildActivity(MagicRewardVideoActivity.class).setup();
        MagicRewardVideoActivity activity = controller.get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The container id is looked up by resource name at runtime rather than through an R
        // constant.
        FrameLayout container = activity.findViewById(activity.getResources()
                .getIdentifier("magic_reward_video_container", "id", activity.getPackageName()));
        ShadowVideoView video = shadowOf((VideoView) container.getChildAt(0));
        assertEquals("http://media.example/uploads/sample-video.mp4", video.getVideoURIString());

        // Robolectric plays no media, so the test calls the listeners directly: prepared, then
        // completion and error.
        video.getOnPreparedListener().onPrepared(null);
        // Runs main-looper tasks due within the next 3 seconds before completion is fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        video.getOnCompletionListener().onCompletion(null);
        // The error codes are arbitrary; the test checks only that an error report follows
        // completion.
        video.getOnErrorListener().onError(null, 100, 0);
        assertEquals(List.of("start", "show", "completion", "error"), reported());

        // Back is consumed, returning true, and the activity does not start finishing.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        controller.resume();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Destroy must remove the video view from its container.
        controller.pause().stop().destroy();
        assertEquals(0, container.getChildCount());
    }
}

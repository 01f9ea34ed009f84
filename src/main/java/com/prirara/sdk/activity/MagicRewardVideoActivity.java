/*
 * Hosts a full-screen rewarded video. On creation it loads a layout found by name, registers
 * itself as the player's listener, gets the reward ad from the factory and starts playback in the
 * container view. Player callbacks (prepared, start, completion, error) are passed on to the
 * reward ad and logged. onPrepared starts a message-101 poll that repeats each second until the
 * container is visible, and then reports the ad show once. Back and Home key events are swallowed,
 * pause, resume and destroy are mirrored onto the shared player singleton, and destroy cancels any
 * pending 101 message.
 */
package com.prirara.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.prirara.sdk.core.MessageHandler;
import com.prirara.sdk.core.MessageHandler.RewardListener;
import com.prirara.sdk.core.ads.reward.RewardAd;
import com.prirara.sdk.core.ads.reward.impl.RewardAdFactory;
import com.prirara.sdk.core.player.video.VideoPlayerListener;
import com.prirara.sdk.core.player.video.VideoPlayerManager;
import com.prirara.sdk.core.util.ViewUtils;
import com.prirara.sdk.util.Logger;

public class MagicRewardVideoActivity extends Activity implements
        RewardListener, VideoPlayerListener {
    private static final String TAG = MagicRewardVideoActivity.class.getName();
    private MessageHandler handler;
    private FrameLayout container;
    private RewardAd rewardAd;
    /**
     * Guards the show report so rewardAd.onAdShow runs at most once per activity instance; once it
     * is true, later 101 messages do nothing.
     */
    private boolean rewardShown = false;

    /**
     * Resources are looked up by name at runtime, so the host app must ship a layout named
     * magic_reward_video and a view id magic_reward_video_container; getIdentifier returns 0 for a
     * name it cannot find, and setContentView(0) throws.
     */
    private void initViews() {
        int res = getResources().getIdentifier(
                "magic_reward_video", "layout", getPackageName());
        setContentView(res);

        int resId = getResources().getIdentifier(
                "magic_reward_video_container", "id", getPackageName());
        container = findViewById(resId);
    }

    /**
     * The player is a process-wide singleton, so the listener must be set before playVideo for
     * prepare and start callbacks to reach this activity; whichever activity set the listener last
     * receives them.
     */
    private void initRewardAd() {
        VideoPlayerManager.getInstance().setListener(this);
        rewardAd = RewardAdFactory.getRewardAd();
    }

    private void initIntent() {
        getIntent();
    }

    /**
     * Bound to the main looper with this activity as the RewardListener, so handleMessage runs on
     * the UI thread, where the container's visibility can be read.
     */
    private void initHandler() {
        // create handler
        handler = new MessageHandler(Looper.getMainLooper(), this);
    }

    /**
     * Needs container to be set by initViews first; the player renders a fixed media URL into it.
     */
    private void playVideo() {
        VideoPlayerManager.getInstance().play(MagicRewardVideoActivity.this, container,
                "http://media.example/uploads/sample-video.mp4");
    }

    /**
     * Returning true consumes Back and Home presses so the default handling never sees them; every
     * other key falls through to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK: // mask KEYCODE_BACK event
                return true;
            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Only what == 101 is handled. It is first sent from onPrepared. Example: if the container
     * becomes visible 2.5 s after prepare, the runs at 0, 1 and 2 s find it hidden and re-post
     * themselves, and the run at 3 s reports the show and sets rewardShown.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                if (!rewardShown) {
                    // poll every second until the container is visible, then report the show once
                    if (!ViewUtils.isVisible(container)) {
                        // The null check only matters if a message arrives before initHandler has
                        // run; normally the handler exists and the poll continues.
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(
                                    101, 1000);
                        }
                        return;
                    }

                    if (rewardAd != null) {
                        rewardAd.onAdShow();
                    }

                    Logger.log(TAG, "onRewardAdShow.");
                    rewardShown = true;
                }
                break;
        }
    }

    @Override
    public void onCompletion() {
        if (rewardAd != null) {
            rewardAd.onPlayCompletion();
        }

        Logger.log(TAG, "onRewardAdPlayCompletion.");
    }

    /**
     * requestWindowFeature must come before setContentView, which happens inside initViews, or
     * Android throws. initHandler runs before playVideo so that onPrepared finds a handler;
     * without one, no 101 is sent and the show is never reported.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initViews();

        initRewardAd();

        initIntent();

        initHandler();

        playVideo();
    }

    /**
     * Removing pending 101 messages stops the visibility poll from running after destroy. handler
     * is dereferenced without a check because onCreate always sets it. Releasing the shared player
     * frees it for the next activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(101);

        VideoPlayerManager.getInstance().release();
    }

    /**
     * The player's error code and message are passed on unchanged.
     */
    @Override
    public void onError(int what, String msg) {
        if (rewardAd != null) {
            rewardAd.onPlayError(what, msg);
        }

        Logger.log(TAG, "onRewardAdPlayError.");
    }

    /**
     * Pausing and resuming the shared player ties playback to whether this activity is in the
     * foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();

        VideoPlayerManager.getInstance().pause();
    }

    @Override
    public void onPlayStart() {
        if (rewardAd != null) {
            rewardAd.onStartPlay();
        }

        Logger.log(TAG, "onRewardAdStartPlay.");
    }

    /**
     * Starts the visibility poll; the show is reported only after the container is visible, not
     * when preparation finishes.
     */
    @Override
    public void onPrepared() {
        if (handler != null) {
            handler.sendEmptyMessage(101);
        }

        Logger.log(TAG, "onRewardAdPrepared.");
    }

    @Override
    protected void onResume() {
        super.onResume();

        VideoPlayerManager.getInstance().resume();
    }
}

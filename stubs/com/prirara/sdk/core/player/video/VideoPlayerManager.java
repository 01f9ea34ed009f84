/*
 * Stand-in for the Magic ad SDK (com.prirara.sdk), the ad network's SDK that can't be had here:
 * the members the reward video screen and the download receiver call, doing the work with plain Android and HTTP.
 */
package com.prirara.sdk.core.player.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/** Plays the reward video in a VideoView inside the given container. */
public class VideoPlayerManager {

    /**
     * A single shared player plays one video at a time: play releases any earlier VideoView, adds
     * a new one filling the container and loads the URL, then starts it once prepared. The one
     * listener hears of preparing, start, completion and errors.
     */
    private static final VideoPlayerManager instance = new VideoPlayerManager();

    private VideoPlayerListener listener;
    private VideoView videoView;

    public static VideoPlayerManager getInstance() {
        return instance;
    }

    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    public void play(Context context, FrameLayout container, String url) {
        release();
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (listener != null) {
                    listener.onPrepared();
                }
                videoView.start();
                if (listener != null) {
                    listener.onPlayStart();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.onError(what, "video error, extra=" + extra);
                }
                return true;
            }
        });
        container.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setVideoURI(Uri.parse(url));
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void resume() {
        if (videoView != null) {
            videoView.start();
        }
    }

    public void release() {
        if (videoView != null) {
            videoView.stopPlayback();
            if (videoView.getParent() != null) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            videoView = null;
        }
    }
}

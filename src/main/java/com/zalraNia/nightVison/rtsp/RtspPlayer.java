/*
 * Plays an RTSP stream into a SurfaceView added behind the activity's layout. init() must run
 * first, to create that view. startPlay() replaces any player and shows loading until the first
 * frame renders; updateSize() fits the view to the stream once its size is known. Recording and
 * photo calls go to the current player. stopPlay() ends only the player and keeps the played flag,
 * while release() also clears the flag and removes the view.
 */
package com.zalraNia.nightVison.rtsp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayerOptions;

/**
 * The device's live stream: plays an RTSP URL through IjkMediaPlayer into a SurfaceView that it
 * puts behind the activity's layout, records it to an mp4 file and takes photos of it.
 */
public class RtspPlayer {
    private static final String TAG = "RtspPlayer";

    public interface BaseLoadingView {
        void dismissLoading();

        void showLoading();
    }

    private BaseLoadingView loadingView;
    private SurfaceView surfaceView;
    private IjkMediaPlayer player;
    private boolean played;

    public void init(Activity activity, BaseLoadingView loadingView) {
        this.loadingView = loadingView;
        surfaceView = new SurfaceView(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Index 0 puts the video under the views the activity already has, so its controls stay on
        // top.
        content.addView(surfaceView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Whether a stream was started (and not released), to start it again after a pause. */
    public boolean getPlayed() {
        return played;
    }

    public void startPlay(String url) {
        stopPlay();
        played = true;
        loadingView.showLoading();
        player = new IjkMediaPlayer();
        IjkMediaPlayerOptions.setVideoPlayer(player);
        // Playback starts once the asynchronous prepare completes; loading stays shown until the
        // first video frame is rendered.
        player.setOnPreparedListener(IjkMediaPlayer::start);
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                loadingView.dismissLoading();
            }
            return true;
        });
        player.setDisplay(surfaceView.getHolder());
        player.setDataSource(url);
        player.prepareAsync();
    }

    /** Fits the picture into the layout, keeping the stream's aspect ratio. */
    public void updateSize() {
        View parent = (View) surfaceView.getParent();
        // The video width is 0 until the stream reports its size, and the parent's width is 0
        // before layout; nothing changes then.
        if (player == null || player.getVideoWidth() == 0 || parent.getWidth() == 0) {
            return;
        }
        // The smaller ratio keeps the whole picture inside: 1280x720 in a 1080x1920 parent gives
        // min(0.84375, 2.67) = 0.84375, so 1080x608 after rounding 607.5.
        float scale = Math.min(parent.getWidth() / (float) player.getVideoWidth(),
                parent.getHeight() / (float) player.getVideoHeight());
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        params.width = Math.round(player.getVideoWidth() * scale);
        params.height = Math.round(player.getVideoHeight() * scale);
        surfaceView.setLayoutParams(params);
    }

    public void stopPlay() {
        if (player != null) {
            // played stays as it was, so a caller can check getPlayed() and start the stream again
            // after this stop.
            player.stop();
            player.release();
            player = null;
        }
    }

    public void release() {
        stopPlay();
        played = false;
        if (surfaceView != null && surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
    }

    public void startRecord(String mp4Path) {
        if (player != null) {
            player.startRecord(mp4Path);
        }
    }

    public void stopRecord() {
        if (player != null) {
            player.stopRecord();
        }
    }

    /** Saves the current picture as dir/name.png; false when nothing plays or it cannot be written. */
    public boolean takePhoto(String name, String dir) {
        if (player == null || player.getVideoWidth() == 0) {
            return false;
        }
        // Sized to the stream, not to the view, so the photo keeps the video's own resolution.
        Bitmap frame = Bitmap.createBitmap(player.getVideoWidth(), player.getVideoHeight(), Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG ignores the quality value. The result is false if the player could not fill the
            // bitmap or compression fails.
            return player.getCurrentFrame(frame) && frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "takePhoto: " + e);
            return false;
        } finally {
            frame.recycle();
        }
    }
}

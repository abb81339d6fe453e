package tv.danmaku.ijk.media.player;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (FFmpeg in native code, which cannot load on the JVM).
 * A plain player that lets the app's code run: it decodes nothing and shows nothing. It accepts
 * options, a data source and a display; prepareAsync and start report "prepared" and "rendering
 * started" to the listeners on the main thread; its frame is a plain grey 640x360 picture
 * (getCurrentFrame), and a recording is a small placeholder MP4 file (only an ftyp box) written
 * when the recording stops.
 */
public class IjkMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 360;
    private static final byte[] PLACEHOLDER_MP4 =
            {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    public interface OnPreparedListener {
        void onPrepared(IjkMediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(IjkMediaPlayer mp, int what, int extra);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private String recordPath;

    public static void native_setLogLevel(int level) {
        // no native library to log
    }

    public void setOption(int category, String name, long value) {
        // no decoder to tune
    }

    public void setOption(int category, String name, String value) {
        // no decoder to tune
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setDataSource(String path) {
        dataSource = path;
    }

    public void setDisplay(SurfaceHolder holder) {
        // nothing is drawn
    }

    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        mainHandler.post(() -> {
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        });
    }

    public void start() {
        playing = true;
        mainHandler.post(() -> {
            if (playing && onInfoListener != null) {
                onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        });
    }

    public int getVideoWidth() {
        return prepared ? FRAME_WIDTH : 0;
    }

    public int getVideoHeight() {
        return prepared ? FRAME_HEIGHT : 0;
    }

    /** Draws the current frame into the bitmap; false while nothing plays. */
    public boolean getCurrentFrame(Bitmap bitmap) {
        bitmap.eraseColor(Color.GRAY);
        return playing;
    }

    public void startRecord(String path) {
        recordPath = path;
    }

    public void stopRecord() {
        if (recordPath == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(recordPath)) {
            out.write(PLACEHOLDER_MP4);
        } catch (IOException e) {
            Log.e("IjkMediaPlayer", "record " + recordPath + ": " + e);
        }
        recordPath = null;
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        stopRecord();
        playing = false;
        prepared = false;
        mainHandler.removeCallbacksAndMessages(null);
    }
}

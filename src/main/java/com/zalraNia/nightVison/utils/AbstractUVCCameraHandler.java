package com.zalraNia.nightVison.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.zalraNia.nightVison.encoder.MediaMuxerWrapper;
import com.zalraNia.nightVison.encoder.MediaVideoEncoder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Runs the camera screen's photo and video work on its own thread, from the preview view: a photo
 * is the view's next frame with its overlay, a video is what the view draws, fed to an encoder.
 * Results come back on the main thread.
 */
public abstract class AbstractUVCCameraHandler extends Handler {
    private static final String TAG = "UVCCameraHandler";

    /** Told the path of each photo that was written. */
    public interface pzRes {
        void getPZRes(String url);
    }

    /** Told each photo's outcome: tab 1 written, 0 failed. */
    public interface CameraImgCallBack {
        void onState(int tab, String imgUrl);
    }

    protected final Activity mActivity;
    protected final CameraViewInterface mCameraView;
    private final int mWidth, mHeight;
    private pzRes mPZRes;
    private CameraImgCallBack mCameraImgCallBack;
    private MediaMuxerWrapper mMuxer;
    private MediaVideoEncoder mVideoEncoder;

    protected AbstractUVCCameraHandler(Activity activity, CameraViewInterface cameraView, int width, int height) {
        super(startThread());
        mActivity = activity;
        mCameraView = cameraView;
        mWidth = width;
        mHeight = height;
    }

    private static android.os.Looper startThread() {
        HandlerThread thread = new HandlerThread("UVCCameraHandler");
        thread.start();
        return thread.getLooper();
    }

    public void setPZRes(pzRes pzRes) {
        mPZRes = pzRes;
    }

    public void setCameraImgCallBack(CameraImgCallBack callBack) {
        mCameraImgCallBack = callBack;
    }

    /** Writes the next preview frame as a PNG to path, then reports it. */
    public void captureStill(final String path) {
        post(() -> {
            boolean written = false;
            Bitmap bitmap = mCameraView.captureStillImage();
            if (bitmap != null) {
                try (OutputStream out = new FileOutputStream(path)) {
                    written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    Log.w(TAG, "captureStill " + path, e);
                }
            }
            if (written) MediaScannerConnection.scanFile(mActivity, new String[]{path}, null, null);
            final int tab = written ? 1 : 0;
            mActivity.runOnUiThread(() -> {
                if (mCameraImgCallBack != null) mCameraImgCallBack.onState(tab, path);
                if (tab == 1 && mPZRes != null) mPZRes.getPZRes(path);
            });
        });
    }

    /** Starts an mp4 of what the view shows; when the device has no H.264 encoder nothing is recorded. */
    public void startRecording() {
        post(() -> {
            if (mMuxer != null) return;
            MediaMuxerWrapper muxer = null;
            try {
                muxer = new MediaMuxerWrapper(".mp4");
                MediaVideoEncoder encoder = new MediaVideoEncoder(muxer, mWidth, mHeight);
                encoder.prepare();
                mCameraView.setVideoEncoder(encoder);
                encoder.startRecording();
                mMuxer = muxer;
                mVideoEncoder = encoder;
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "startRecording", e);
                if (muxer != null) muxer.stop();
            }
        });
    }

    public void stopRecording() {
        post(() -> {
            if (mMuxer == null) return;
            mCameraView.setVideoEncoder(null);
            mVideoEncoder.stopRecording();
            MediaScannerConnection.scanFile(mActivity, new String[]{mMuxer.getOutputPath()}, null, null);
            mMuxer = null;
            mVideoEncoder = null;
        });
    }
}

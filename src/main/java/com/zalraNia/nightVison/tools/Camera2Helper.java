/*
 * Shows the phone's back camera in a texture view. openCamera and closeCamera flip mOpen at once
 * and post their real work to the main thread, so the camera device and session are only changed
 * there. Opening runs openCamera, then startPreview once the texture's surface exists, then
 * onOpened, createSession and a repeating preview request into that surface; getCamera2Bitmap
 * reads frames back off the view while open. setContext and setTexture must come before
 * openCamera.
 */
package com.zalraNia.nightVison.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.zalraNia.nightVison.xwild.AutoFitTextureView;

import java.util.Collections;

/**
 * The phone's back camera over Camera2, previewed into the screen's AutoFitTextureView, for the
 * picture-in-picture that the thermal preview draws from getCamera2Bitmap.
 */
public class Camera2Helper {
    private static final String TAG = "Camera2Helper";
    /**
     * Created lazily by getInstance; one helper is shared by every screen that uses it.
     */
    private static Camera2Helper instance;

    /**
     * The posted open and close work and all camera callbacks run on the main looper through this
     * handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private AutoFitTextureView mTextureView;
    private View mTemperatureView;
    private CameraDevice mCameraDevice;
    private CameraCaptureSession mSession;
    /**
     * Set by openCamera and cleared by closeCamera before their posted work runs; the camera
     * callbacks check it to drop an open that a close has overtaken.
     */
    private volatile boolean mOpen;

    public static synchronized Camera2Helper getInstance() {
        if (instance == null) instance = new Camera2Helper();
        return instance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setTexture(AutoFitTextureView textureView) {
        mTextureView = textureView;
    }

    /** The thermal screen hands its temperature overlay over; the helper keeps it and draws nothing on it. */
    public void setTemperatureView(View temperatureView) {
        mTemperatureView = temperatureView;
    }

    /** True while the camera is open. */
    public boolean getState() {
        return mOpen;
    }

    /** Opens the back camera at width x height into the texture view once its surface exists. */
    public void openCamera(final int width, final int height) {
        mOpen = true;
        // Posting keeps the order with a later closeCamera, whose cleanup goes to the same queue.
        mHandler.post(() -> {
            if (mTextureView.isAvailable()) {
                startPreview(mTextureView.getSurfaceTexture(), width, height);
                return;
            }
            // The surface is not ready yet, so the preview starts from this listener, with the
            // requested width and height rather than the size the surface reports.
            mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
                    startPreview(st, width, height);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture st) {
                }
            });
        });
    }

    @SuppressLint("MissingPermission")
    private void startPreview(SurfaceTexture texture, int width, int height) {
        // Skips when closed meanwhile or a camera is already open, so a second openCamera before
        // closeCamera opens nothing more.
        if (!mOpen || mCameraDevice != null) return;
        CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = null;
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // The first id listed is the fallback and any back-facing id replaces it, so the
                // last back-facing camera wins and a phone with no back camera uses its first one.
                if (cameraId == null || (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK)) cameraId = id;
            }
            if (cameraId == null) return;
            texture.setDefaultBufferSize(width, height);
            final Surface surface = new Surface(texture);
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice device) {
                    // closeCamera cleared mOpen while the device was opening, so the new device is
                    // closed instead of kept.
                    if (!mOpen) {
                        device.close();
                        return;
                    }
                    mCameraDevice = device;
                    createSession(device, surface);
                }

                @Override
                public void onDisconnected(CameraDevice device) {
                    // Loss or error of the device goes through closeCamera, which also clears
                    // mOpen, so a new openCamera is needed to see the preview again.
                    closeCamera();
                }

                @Override
                public void onError(CameraDevice device, int error) {
                    Log.w(TAG, "camera error " + error);
                    closeCamera();
                }
            }, mHandler);
        } catch (CameraAccessException | SecurityException e) {
            Log.w(TAG, "openCamera", e);
        }
    }

    private void createSession(final CameraDevice device, final Surface surface) {
        try {
            device.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    mSession = session;
                    try {
                        CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        builder.addTarget(surface);
                        // The repeating request keeps frames flowing into the texture until the
                        // session is closed.
                        session.setRepeatingRequest(builder.build(), null, mHandler);
                    } catch (CameraAccessException | IllegalStateException e) {
                        Log.w(TAG, "preview", e);
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    Log.w(TAG, "session not configured");
                }
            }, mHandler);
        } catch (CameraAccessException e) {
            Log.w(TAG, "createCaptureSession", e);
        }
    }

    public void closeCamera() {
        mOpen = false;
        // Posted so it runs on the main thread after any open work already queued there.
        mHandler.post(() -> {
            if (mSession != null) mSession.close();
            if (mCameraDevice != null) mCameraDevice.close();
            mSession = null;
            mCameraDevice = null;
        });
    }

    /** A new copy of the latest preview frame, or null while closed; the caller may recycle it. */
    public Bitmap getCamera2Bitmap() {
        AutoFitTextureView view = mTextureView;
        // The field is read once so the checks and getBitmap use the same view.
        return mOpen && view != null && view.isAvailable() ? view.getBitmap() : null;
    }
}

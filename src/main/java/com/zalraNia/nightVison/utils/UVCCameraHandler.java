package com.zalraNia.nightVison.utils;

import android.app.Activity;
import android.view.View;

import com.serenegiant.usbdr.UVCCamera;

/**
 * The camera screens' handler: photos and videos of the preview view (see the superclass), the
 * view's overlay switches, and the commands that go to the camera the screen opened.
 */
public class UVCCameraHandler extends AbstractUVCCameraHandler {
    /** The UVC zoom-absolute control, which carries the camera's vendor commands. */
    private static final int CTRL_ZOOM_ABS = 0x0200;

    private final UVCCameraTextureView mView;
    private UVCCamera mUVCCamera;

    private UVCCameraHandler(Activity parent, UVCCameraTextureView view, int width, int height) {
        super(parent, view, width, height);
        mView = view;
    }

    /**
     * width and height are the recording size. The other arguments (the temperature overlay or
     * null, encoder type 1, preview format, null, API level) are not needed here.
     */
    public static UVCCameraHandler createHandler(Activity parent, View tempView, UVCCameraTextureView view,
                                                 int encoderType, int width, int height, int format,
                                                 Object unused, int apiVersion) {
        return new UVCCameraHandler(parent, view, width, height);
    }

    /** The camera the screen opened; the commands below go to it. */
    public void setCamera(UVCCamera camera) {
        mUVCCamera = camera;
    }

    public boolean isOpened() {
        return mUVCCamera != null;
    }

    public void stopPreview() {
        stopRecording();
        if (mUVCCamera != null) mUVCCamera.stopPreview();
    }

    public void close() {
        stopPreview();
        if (mUVCCamera != null) mUVCCamera.close();
        mUVCCamera = null;
    }

    /** 1 shows the watermark logo on the preview, photos and videos; 0 hides it. */
    public void watermarkOnOff(int on) {
        mView.watermarkOnOff(on == 1);
    }

    public void openSystemCamera() {
        mView.openSysCamera();
    }

    public void closeSystemCamera() {
        mView.closeSysCamera();
    }

    /** The shutter (flat-field) refresh. */
    public void whenShutRefresh() {
        if (mUVCCamera != null) mUVCCamera.whenShutRefresh();
    }

    /** Sends value on the control flag names; only CTRL_ZOOM_ABS (0x0200), the command channel, is known. */
    public int setValue(int flag, int value) {
        if (mUVCCamera == null || flag != CTRL_ZOOM_ABS) return 0;
        mUVCCamera.setZoom(value);
        return value;
    }

    /** The temperature range the camera measures in: 120 (-20 to 120 C) or 400 (100 to 450 C). */
    public void setTempRange(int range) {
        if (mUVCCamera != null) mUVCCamera.setTempRange(range);
    }
}

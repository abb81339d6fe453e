package com.zalraNia.nightVison.utils;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.serenegiant.usbdr.ITemperatureCallback;
import com.zalraNia.nightVison.dr.AspectRatioViewInterface;
import com.zalraNia.nightVison.encoder.IVideoEncoder;

/**
 * What the camera handler needs from the preview view: its surfaces, stills, and the encoder it
 * feeds while recording.
 */
public interface CameraViewInterface extends AspectRatioViewInterface {
    interface Callback {
        void onSurfaceCreated(CameraViewInterface view, Surface surface);

        void onSurfaceDestroy(CameraViewInterface view, Surface surface);
    }

    void setCallback(Callback callback);

    SurfaceTexture getSurfaceTexture();

    Surface getSurface();

    boolean hasSurface();

    void setVideoEncoder(IVideoEncoder encoder);

    /** The next frame as shown, overlay included; blocks until that frame is drawn. */
    Bitmap captureStillImage();

    ITemperatureCallback getTemperatureCallback();
}

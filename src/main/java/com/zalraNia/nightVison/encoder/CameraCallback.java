package com.zalraNia.nightVison.encoder;

/**
 * Told when the camera cannot start its preview.
 */
public interface CameraCallback {
    void onError(Exception e);
}

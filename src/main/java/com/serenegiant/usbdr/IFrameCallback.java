/*
 * Callback interface that is handed the data of one frame in a ByteBuffer.
 */
package com.serenegiant.usbdr;

import java.nio.ByteBuffer;

public interface IFrameCallback {
    void onFrame(ByteBuffer frame);
}

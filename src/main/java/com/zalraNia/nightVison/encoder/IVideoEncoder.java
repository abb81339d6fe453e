package com.zalraNia.nightVison.encoder;

/**
 * An encoder that the camera view feeds with its frames while recording.
 */
public interface IVideoEncoder {
    /** Tells the encoder a frame is coming; false when it is not recording. */
    boolean frameAvailableSoon();
}

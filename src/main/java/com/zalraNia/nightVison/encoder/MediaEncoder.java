/*
 * Runs a MediaCodec's output into a MediaMuxerWrapper on a thread of its own. startRecording marks
 * the encoder as capturing and starts run. Each frameAvailableSoon bumps a drain count under mSync
 * and wakes the thread, which drains what is ready and waits again. stopRecording sets the stop
 * request and joins: the thread signals end of input, drains until the end-of-stream buffer or its
 * retry limit, and release then stops the codec and the muxer. Subclasses must set mMediaCodec in
 * prepare before startRecording, since run and release use it without a null check.
 */
package com.zalraNia.nightVison.encoder;

import android.media.MediaCodec;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * A MediaCodec encoder on its own thread: each frameAvailableSoon drains what the codec has made
 * into the muxer; stopRecording ends the stream, drains the rest and finishes the file.
 */
public abstract class MediaEncoder implements IVideoEncoder, Runnable {
    private static final String TAG = "MediaEncoder";
    /**
     * 10 ms per dequeue wait.
     */
    private static final long TIMEOUT_USEC = 10000;

    protected final MediaMuxerWrapper mMuxer;
    protected MediaCodec mMediaCodec;
    private final Object mSync = new Object();
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private boolean mIsCapturing, mRequestStop;
    /**
     * Frame notices not yet drained; run only tests it against zero and resets it, so several
     * notices merge into one drain pass.
     */
    private int mRequestDrain;
    /**
     * Stays -1 until the codec reports its output format; no sample is written before then.
     */
    private int mTrackIndex = -1;
    private Thread mThread;

    protected MediaEncoder(MediaMuxerWrapper muxer) {
        mMuxer = muxer;
    }

    /** Creates and starts the codec. */
    public abstract void prepare() throws java.io.IOException;

    public void startRecording() {
        synchronized (mSync) {
            mIsCapturing = true;
        }
        mThread = new Thread(this, getClass().getSimpleName());
        mThread.start();
    }

    /** Ends the stream and returns once the file is finished. */
    public void stopRecording() {
        synchronized (mSync) {
            // Before startRecording or after release this returns at once instead of joining a
            // thread that is absent or finished.
            if (!mIsCapturing) return;
            mRequestStop = true;
            mSync.notifyAll();
        }
        try {
            mThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the encoder thread may still be running when this
            // returns.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public boolean frameAvailableSoon() {
        synchronized (mSync) {
            if (!mIsCapturing || mRequestStop) return false;
            mRequestDrain++;
            mSync.notifyAll();
            return true;
        }
    }

    @Override
    public void run() {
        boolean stop = false;
        while (!stop) {
            synchronized (mSync) {
                while (!mRequestStop && mRequestDrain == 0) {
                    try {
                        mSync.wait();
                    } catch (InterruptedException e) {
                        // An interrupt is handled as a stop request.
                        mRequestStop = true;
                    }
                }
                stop = mRequestStop;
                // All pending notices are consumed by this one drain pass.
                mRequestDrain = 0;
            }
            try {
                // End of input is signalled before the final drain, so the codec can emit its
                // end-of-stream buffer.
                if (stop) mMediaCodec.signalEndOfInputStream();
                drain(stop);
            } catch (RuntimeException e) {
                Log.w(TAG, "encoding failed", e);
                // A codec error ends the loop and goes straight to release.
                stop = true;
            }
        }
        release();
    }

    /** Moves the codec's output into the muxer; at the end waits up to a second for the last buffer. */
    private void drain(boolean endOfStream) {
        int tries = 0;
        while (true) {
            int status = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // tries is never reset, so this returns on the 6th empty poll while recording
                // (about 60 ms of waiting) or on the 101st at the end (about a second), even
                // without an end-of-stream buffer.
                if (++tries > (endOfStream ? 100 : 5)) return;
            } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The track index comes from the muxer wrapper once the codec reports its real
                // output format.
                mTrackIndex = mMuxer.addTrack(mMediaCodec.getOutputFormat());
            } else if (status >= 0) {
                ByteBuffer data = mMediaCodec.getOutputBuffer(status);
                // Codec-config buffers, empty buffers and any buffer before a track exists are
                // released unwritten.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && mBufferInfo.size > 0 && mTrackIndex >= 0) {
                    mMuxer.writeSampleData(mTrackIndex, data, mBufferInfo);
                }
                mMediaCodec.releaseOutputBuffer(status, false);
                // The end-of-stream buffer is released before returning, so nothing is left held.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return;
            }
        }
    }

    /** Frees the codec and finishes the file. */
    protected void release() {
        synchronized (mSync) {
            // Cleared first, so a later frameAvailableSoon returns false and stopRecording returns
            // at once.
            mIsCapturing = false;
        }
        try {
            // stop may throw if the codec already failed; the codec release and muxer stop still
            // run.
            mMediaCodec.stop();
        } catch (RuntimeException e) {
            Log.w(TAG, "codec stop", e);
        }
        mMediaCodec.release();
        mMuxer.stop();
    }
}

package com.zalraNia.nightVison.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One mp4 file under DCIM/XWild that a MediaEncoder writes its track into, and the names of the
 * camera's photo and video files.
 */
public class MediaMuxerWrapper {
    /** The folder the album screen (Album_KT) lists. */
    private static final String DIR_NAME = "XWild";

    private final String mOutputPath;
    private final MediaMuxer mMediaMuxer;
    private boolean mIsStarted;

    public MediaMuxerWrapper(String ext) throws IOException {
        File file = getCaptureFile(Environment.DIRECTORY_DCIM, ext);
        if (file == null) throw new IOException("cannot write to DCIM/" + DIR_NAME);
        mOutputPath = file.toString();
        mMediaMuxer = new MediaMuxer(mOutputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public String getOutputPath() {
        return mOutputPath;
    }

    /** Adds the encoder's only track and starts the file. */
    synchronized int addTrack(MediaFormat format) {
        int track = mMediaMuxer.addTrack(format);
        mMediaMuxer.start();
        mIsStarted = true;
        return track;
    }

    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (mIsStarted) mMediaMuxer.writeSampleData(track, data, info);
    }

    /** Finishes the file; one that got no track (nothing was encoded) is deleted. */
    public synchronized void stop() {
        if (mIsStarted) mMediaMuxer.stop();
        mMediaMuxer.release();
        if (!mIsStarted) new File(mOutputPath).delete();
        mIsStarted = false;
    }

    /**
     * A new file named by the time, e.g. DCIM/XWild/20250123_101530_042.png, or null when the folder
     * cannot be written.
     */
    public static File getCaptureFile(String type, String ext) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(type), DIR_NAME);
        dir.mkdirs();
        if (!dir.canWrite()) return null;
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(dir, name + ext);
    }
}

/*
 * Turns frames drawn in another GL context into an H.264 track. prepare() builds the codec and its
 * input surface. setEglContext() then starts a render thread whose EGL surface wraps that input
 * surface, sharing the caller's context so its texture ids are valid there. Each
 * frameAvailableSoon() posts one draw to that thread, so frames reach the codec in call order.
 * release() queues the GL teardown behind pending draws, waits for the thread, then frees the
 * codec side.
 */
package com.zalraNia.nightVison.encoder;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.serenegiant.glutils.EGLBase;
import com.zalraNia.nightVison.utils.GLDrawer2D1;

import java.io.IOException;

/**
 * H.264 encoder whose input surface gets the camera view's frames: on its own GL thread, sharing
 * the view's EGL context, it draws the view's textures plus the overlay bitmap into the codec.
 */
public class MediaVideoEncoder extends MediaEncoder {
    private static final String MIME_TYPE = "video/avc";
    private static final int FRAME_RATE = 25;

    private final int mWidth, mHeight;
    private Surface mSurface;
    private HandlerThread mRenderThread;
    private Handler mRenderHandler;
    private EGLBase mEgl;
    private EGLBase.IEglSurface mEglSurface;
    private GLDrawer2D1 mDrawer;
    private int[] mTexIds;

    public MediaVideoEncoder(MediaMuxerWrapper muxer, int width, int height) {
        super(muxer);
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void prepare() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Bits per second from size and rate: 1280x720 at 25 fps gives 1280*720*25/4 = 5,760,000.
        format.setInteger(MediaFormat.KEY_BIT_RATE, mWidth * mHeight * FRAME_RATE / 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        // One key frame per second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface must be made after configure and before start; setEglContext() uses
        // it, so prepare() has to run first.
        mSurface = mMediaCodec.createInputSurface();
        mMediaCodec.start();
    }

    /** Called on the view's render thread with its context and the textures it draws. */
    public void setEglContext(final EGLBase.IContext sharedContext, int[] texIds) {
        mTexIds = texIds;
        mRenderThread = new HandlerThread("VideoEncoderRenderer");
        mRenderThread.start();
        mRenderHandler = new Handler(mRenderThread.getLooper());
        // Built on the render thread itself, since an EGL context is current only on the thread
        // that makes it current; every later draw is posted to this same thread.
        mRenderHandler.post(() -> {
            mEgl = EGLBase.createFrom(sharedContext, false, true);
            mEglSurface = mEgl.createFromSurface(mSurface);
            mDrawer = new GLDrawer2D1(true);
        });
    }

    /** Draws this frame (camera texture with the matrix, plus a copy of the overlay) into the codec. */
    public boolean frameAvailableSoon(float[] stMatrix, Bitmap overlay) {
        if (!frameAvailableSoon()) return false;
        if (mRenderHandler != null) {
            // Copies are taken now because the posted draw runs later, when the caller may already
            // have changed the matrix or the overlay; the overlay copy is recycled once drawn.
            final float[] matrix = stMatrix.clone();
            final Bitmap frame = overlay.copy(Bitmap.Config.ARGB_8888, false);
            mRenderHandler.post(() -> {
                mEglSurface.makeCurrent();
                mDrawer.draw(mTexIds, matrix, 0, frame);
                mEglSurface.swap();
                frame.recycle();
            });
        }
        return true;
    }

    @Override
    protected void release() {
        if (mRenderThread != null) {
            mRenderHandler.post(() -> {
                mDrawer.release();
                mEglSurface.release();
                mEgl.release();
            });
            // quitSafely still runs the messages already queued, so the teardown above and any
            // pending draws finish; join waits for them before the codec and its surface are
            // released.
            mRenderThread.quitSafely();
            try {
                mRenderThread.join();
            } catch (InterruptedException ignored) {
            }
        }
        super.release();
        if (mSurface != null) mSurface.release();
    }
}

/*
 * Shows a camera preview in a TextureView and draws every frame with OpenGL on a separate render
 * thread, adding a bitmap overlay with temperature readouts, hottest and coldest cursors, a logo,
 * a clock, a red box from four coordinates and an optional system-camera picture. The view is its
 * own SurfaceTexture and touch listener. When its texture becomes available it starts a
 * RenderThread, and the RenderHandler on that thread turns calls from other threads into messages,
 * blocking callers on a shared lock until the preview texture is built or resized. Camera frames
 * land in a preview SurfaceTexture owned by the render thread, and each frame-available callback
 * posts a render message; onDrawFrame then redraws the overlay, latches the frame, hands both to
 * any video encoder and draws them to the view. Display settings are static so the static nested
 * render thread can read them, which means they are shared by every instance.
 */
package com.zalraNia.nightVison.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.zalraNia.nightVison.encoder.IVideoEncoder;
import com.zalraNia.nightVison.encoder.MediaEncoder;
import com.zalraNia.nightVison.encoder.MediaVideoEncoder;
import com.zalraNia.nightVison.tools.Camera2Helper;
import com.serenegiant.glutils.EGLBase;
import com.serenegiant.usbdr.ITemperatureCallback;
import com.serenegiant.utils.FpsCounter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UVCCameraTextureView extends SimpleUVCCameraTextureView implements TextureView.SurfaceTextureListener, CameraViewInterface, View.OnTouchListener {

    private static final boolean DEBUG = true;    // TODO set false on release(发布)
    private static final String TAG = "UVCCameraTextureView";
    /**
     * Lower bound for the pinch zoom: onTouch clamps any smaller computed scale up to this value.
     */
    private static float SCALE_MIN = 1.0f;
    /**
     * Upper bound for the pinch zoom: a computed scale at or above this leaves the current scale
     * unchanged rather than clamping it.
     */
    public static final float SCALE_MAX = 8.0f;
    /**
     * Overlay settings are static because the static nested RenderThread reads them directly, so
     * each setter below changes them for every instance of this view. The show* flags draw their
     * element only when set to exactly 1.
     */
    private static int showCenterTemp = 1;
    /**
     * rotate is read each frame; onDrawFrame lays out text only for 0, 90, 180 and 270. movX and
     * movY give the top-left corner at which the system-camera picture is drawn.
     */
    private static int showMaxMinTemp, showMaxTemp, showMinTemp, rotate, movX = 1, movY = 1;
    private static int objectRecognitionTab, objectVerb;
    private static int mOOMState;
    /**
     * mJingxiang makes onDrawFrame draw a flipped copy of the overlay. isVerb arms the one-shot
     * vibration for the detection box.
     */
    private static boolean mJingxiang, isRotate180, isTime, isVerb;
    /**
     * Set by a render thread's init and cleared by its release, so the drawer-based setters on
     * this view only work while a render thread is running.
     */
    private static GLDrawer2D1 mDrawer;
    /**
     * den scales the clock's text size and dpi scales the clock's position in onDrawFrame.
     */
    public static float den, dpi;
    /**
     * The render thread gets the vibrator service through this context, so setContext has to be
     * called before detection vibration is turned on.
     */
    private static Context mContext;

    /**
     * While false, onTouch returns false straight away, which leaves pinch zoom and double tap
     * inactive.
     */
    private boolean isCanTouch = false;

    public interface getScaleValue {
        void getSV(float scale);
    }

    public getScaleValue sv;

    public void setSV(getScaleValue sv) {
        this.sv = sv;
    }

    /**
     * Counts the fingers down: 1 on ACTION_DOWN, plus one per POINTER_DOWN, minus one per
     * POINTER_UP, back to 0 on ACTION_UP. Pinch zoom runs only while it is exactly 2.
     */
    private int point_num = 0;
    /**
     * oldDist is the finger spacing at the last POINTER_DOWN or pinch MOVE, and each pinch step
     * measures against it.
     */
    private double oldDist = 0, moveDist = 0, moveX = 0, moveY = 0, downX = 0, downY = 0, moveRawX = 0, moveRawY = 0;

    /**
     * Largest gap in milliseconds between the first tap's up and the second tap's down for the two
     * taps to count as a double tap.
     */
    private final int DOUBLE_TAP_TIMEOUT = 200;
    /**
     * Both events are copies made with MotionEvent.obtain, because the framework reuses the event
     * objects it passes to onTouch.
     */
    private MotionEvent mCurrentDownEvent;
    private MotionEvent mPreviousUpEvent;

    /**
     * Two taps count as a double tap when the second down comes within DOUBLE_TAP_TIMEOUT ms of
     * the first up and the squared distance between them is under 100 * 100. For example, offsets
     * of 60 and 80 px give 3600 + 6400 = 10000, which is not under 10000, so that pair is
     * rejected.
     */
    private boolean isConsideredDoubleTap(
            MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        if (secondDown.getEventTime() - firstUp.getEventTime() > DOUBLE_TAP_TIMEOUT) {
            return false;
        }

        int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
        int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
        return deltaX * deltaX + deltaY * deltaY < 100 * 100;
    }

    /**
     * Returns the straight-line distance between the first two pointers. For example, offsets of 3
     * and 4 px give 5. With one or three fingers it returns 0.
     */
    private double spacing(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return Math.sqrt(x * x + y * y);
        } else {
            return 0;
        }
    }

    public void setIsCanTouch(boolean isCanTouch) {
        this.isCanTouch = isCanTouch;
    }

    public static boolean isView = true;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!isCanTouch) return false;

        // ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP match
        // whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                point_num = 1;
                downX = event.getX();
                downY = event.getY();

                // The test compares this down with the previous up. On the very first tap no
                // previous events are stored, so it is skipped.
                if (mPreviousUpEvent != null && mCurrentDownEvent != null
                        && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {

                    // A double tap flips the static isView flag and broadcasts its new value as
                    // the string "true" or "false" in the "isView" extra of a "sendaction" intent.
                    if (isView) {
                        isView = false;
                        Intent intent = new Intent("sendaction");
                        intent.putExtra("isView", isView + "");
                        getContext().sendBroadcast(intent);
                    } else {
                        isView = true;
                        Intent intent = new Intent("sendaction");
                        intent.putExtra("isView", isView + "");
                        getContext().sendBroadcast(intent);
                    }

                }

                // Every down, double tap or not, also broadcasts "ACTION_DOWN"; on a double tap
                // this comes after the toggle broadcast.
                Intent intent = new Intent("sendaction");
                intent.putExtra("isView", "ACTION_DOWN");
                getContext().sendBroadcast(intent);

                // Stored only after the double-tap test, so the next down is compared with this
                // tap rather than with itself.
                mCurrentDownEvent = MotionEvent.obtain(event);

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Sets the baseline spacing when a second finger lands. A third finger pushes
                // point_num to 3, and MOVE then does nothing.
                oldDist = spacing(event);
                point_num++;
                break;
            case MotionEvent.ACTION_MOVE:
                if (point_num == 2) {
                    moveDist = spacing(event);
                    double w = moveDist - oldDist;
                    // w is the spread since the last MOVE (or POINTER_DOWN), so the scale follows
                    // the fingers. For example, a 1000 px wide view spread by 200 px goes from
                    // scale 1.0 to 1.2.
                    oldDist = moveDist;
                    // Adds the spread, as a fraction of the view width, to the current scale, so
                    // pinching is relative to the zoom already applied.
                    float gap = (float) (this.getScaleX() + w / this.getWidth());
                    // Values strictly between the bounds are applied and values below SCALE_MIN
                    // snap to it. A value exactly at SCALE_MIN, or at or above SCALE_MAX, keeps
                    // the old scale.
                    if (gap > SCALE_MIN && gap < SCALE_MAX) {
                        setScale(gap);
                    } else if (gap < SCALE_MIN) {
                        setScale(SCALE_MIN);
                    }
                } else if (point_num == 1) {
                    // A one-finger drag returns false, so the move is reported as not handled.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                point_num = 0;
                downX = 0;
                downY = 0;
                // Copied so that the next ACTION_DOWN can measure the double-tap interval from
                // this up.
                mPreviousUpEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                point_num--;
                break;
        }

        return true;
    }

    /**
     * Scales the whole view about its pivot, equally on both axes. The rendered frame itself is
     * not touched.
     */
    public void setScale(float scale) {
        Log.e("setScale:", scale + "");
        this.setScaleX(scale);
        this.setScaleY(scale);
    }

    public void setObjectRecognitionTab(int objectRecognitionTab) {
        this.objectRecognitionTab = objectRecognitionTab;
    }

    public void setVerbTab(int objectVerb) {
        this.objectVerb = objectVerb;
    }

    /**
     * Stores the flip flag read by onDrawFrame and passes TEXCOORD to the shared drawer, so it
     * needs a running render thread.
     */
    public void setJingxiang(float[] TEXCOORD, boolean isjingxiang) {
        this.mJingxiang = isjingxiang;
        mDrawer.setHorizental(TEXCOORD);
    }

    public void setRotate180(boolean isRotate180) {
        this.isRotate180 = isRotate180;
    }


    public static void setTime(boolean isTime) {
        UVCCameraTextureView.isTime = isTime;
    }

    public void relayout(int rotate) {
        this.rotate = rotate;
    }

    /**
     * Each new render thread starts with no bitmaps, default flags and no overlay bitmap. After
     * onResume or a new surface creates a thread, the per-thread settings (bitmaps, logo switch,
     * sizes, overlay bitmap, unit) have to be applied again. Calls made while there is no handler
     * are dropped.
     */
    public void setBitmap(Bitmap logo, Bitmap red, Bitmap blue, Bitmap centerTempTab) {
        if (mRenderHandler != null)
            mRenderHandler.setBitmap(logo, red, blue, centerTempTab);
    }

    public void watermarkOnOff(boolean isWaterMaker) {
        if (mRenderHandler != null)
            mRenderHandler.watermarkOnOff(isWaterMaker);
    }

    /**
     * Stores the static top-left offset at which onDrawFrame draws the system-camera picture.
     */
    public void setMoveXY(int x, int y) {
        this.movX = x;
        this.movY = y;
    }

    public UVCCameraTextureView(final Context context) {
        this(context, null, 0);
    }

    public UVCCameraTextureView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public void setShowCenterTemp(int showCenterTemp) {
        this.showCenterTemp = showCenterTemp;
    }


    public void setMaxMinTemp(int showMaxMinTemp) {
        this.showMaxMinTemp = showMaxMinTemp;
    }

    public void setMaxTemp(int showMaxTemp) {
        this.showMaxTemp = showMaxTemp;
    }

    public void setMinTemp(int showMinTemp) {
        this.showMinTemp = showMinTemp;
    }

    public void setDpi(float dpi) {
        this.dpi = dpi;
    }

    public void setDen(float den) {
        this.den = den;
    }

    /**
     * Registers the view as its own texture and touch listener, so the callbacks below drive the
     * render thread's lifecycle and the zoom.
     */
    public UVCCameraTextureView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        setSurfaceTextureListener(this);
        setOnTouchListener(this);
    }


    @Override
    public void onResume() {
        Log.e(TAG, "onResume:");
        // onPause leaves mHasSurface set, so a resume with the view's texture still alive starts a
        // new render thread on it. It uses super.getSurfaceTexture() because this class overrides
        // that method to return the render thread's preview texture.
        if (mHasSurface) {
            mRenderHandler = RenderHandler.createHandler(mFpsCounter, super.getSurfaceTexture(), getWidth(), getHeight());
        }
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause:");
        // Releasing the handler posts a terminate message; the render thread then frees its EGL
        // objects and the preview texture.
        if (mRenderHandler != null) {
            mRenderHandler.release();
            mRenderHandler = null;
        }
        // The render thread releases the texture this surface wraps; getSurface makes a new one.
        if (mPreviewSurface != null) {
            mPreviewSurface.release();
            mPreviewSurface = null;
        }

        // Recycling this bitmap makes any bitmap previously returned by captureStillImage
        // unusable.
        if (mTempBitmap != null) {
            mTempBitmap.recycle();
            mTempBitmap = null;
        }

    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture st, final int width, final int height) {
        if (DEBUG) Log.e(TAG, "onSurfaceTextureAvailable:" + st);
        // Starts a render thread on the view's texture, or, when one already exists, waits for it
        // to adopt the new size.
        if (mRenderHandler == null)
            mRenderHandler = RenderHandler.createHandler(mFpsCounter, st, width, height);
        else
            mRenderHandler.resize(width, height);

        // Set before the callback, because the callback may call hasSurface.
        mHasSurface = true;

        if (mCallback != null) {
            // getSurface blocks here until the render thread has built the preview texture that
            // camera frames are written into.
            mCallback.onSurfaceCreated(this, getSurface());
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture st, final int width, final int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture st) {
        if (DEBUG) Log.e(TAG, "onSurfaceTextureDestroyed:" + st);

        // The render thread is stopped first, so no further frames are drawn onto the texture
        // being destroyed.
        if (mRenderHandler != null) {
            mRenderHandler.release();
            mRenderHandler = null;
        }

        mHasSurface = false;

        // With the handler gone, getSurface can no longer build a surface, so the callback
        // receives the cached one, or null if none was made.
        if (mCallback != null) {
            mCallback.onSurfaceDestroy(this, getSurface());
        }

        if (mPreviewSurface != null) {
            mPreviewSurface.release();
            mPreviewSurface = null;
        }

        // Returning true tells TextureView to release the SurfaceTexture itself once this returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture st) {
        // Finishes a capture requested by captureStillImage: it copies the view's current content
        // into mTempBitmap and wakes the waiting thread.
        synchronized (mCaptureSync) {
            if (mReqesutCaptureStillImage) {
                mReqesutCaptureStillImage = false;
                // The first capture allocates the bitmap; later captures reuse it through
                // getBitmap(Bitmap).
                if (mTempBitmap == null)
                    mTempBitmap = getBitmap();
                else
                    getBitmap(mTempBitmap);
                mCaptureSync.notifyAll();
            }
        }
    }

    @Override
    public boolean hasSurface() {
        return mHasSurface;
    }

    /**
     * Blocks until the next onSurfaceTextureUpdated, so it has to be called from a thread other
     * than the one delivering that callback. The returned bitmap is the shared mTempBitmap, which
     * the next capture overwrites; if the wait is interrupted, whatever mTempBitmap currently
     * holds is returned.
     */
    @Override
    public Bitmap captureStillImage() {
        synchronized (mCaptureSync) {
            mReqesutCaptureStillImage = true;
            try {
                mCaptureSync.wait();
            } catch (final InterruptedException e) {
            }
            return mTempBitmap;
        }
    }

    public void openSysCamera() {
        if (mRenderHandler != null)
            mRenderHandler.openSysCamera();
    }

    public void closeSysCamera() {
        if (mRenderHandler != null)
            mRenderHandler.closeSysCamera();
    }

    /**
     * Returns the render thread's own array, not a copy, so incoming temperature updates keep
     * overwriting what the caller holds.
     */
    public float[] GetTemperatureData() {
        return mRenderHandler != null ? mRenderHandler.GetTemperatureData() : null;
    }

    /**
     * Each call makes the render thread release its preview texture and build a new one;
     * getSurface caches the result so that this happens once.
     */
    @Override
    public SurfaceTexture getSurfaceTexture() {
        return mRenderHandler != null ? mRenderHandler.getPreviewTexture() : null;
    }

    @Override
    public Surface getSurface() {
        if (DEBUG) Log.e(TAG, "getSurface:hasSurface=" + mHasSurface);
        if (mPreviewSurface == null) {
            final SurfaceTexture st = getSurfaceTexture();
            if (st != null)
                mPreviewSurface = new Surface(st);
        }
        return mPreviewSurface;
    }


    /**
     * The encoder reaches the render thread as a message; once the handler is released the request
     * is dropped.
     */
    @Override
    public void setVideoEncoder(final IVideoEncoder encoder) {
        if (mRenderHandler != null)
            mRenderHandler.setVideoEncoder(encoder);
    }

    /**
     * Shared with the render handler, which counts and updates it on every frame-available
     * callback; the methods below reset and read it.
     */
    private final FpsCounter mFpsCounter = new FpsCounter();

    private boolean mHasSurface;
    private RenderHandler mRenderHandler;
    private Surface mPreviewSurface;
    private CameraViewInterface.Callback mCallback;
    /**
     * Guards mTempBitmap and mReqesutCaptureStillImage between the capturing thread and
     * onSurfaceTextureUpdated.
     */
    private final Object mCaptureSync = new Object();
    private Bitmap mTempBitmap;
    private boolean mReqesutCaptureStillImage;
    /**
     * The view keeps its own copy of these sizes; the render thread only sees values passed
     * through setSuportWH.
     */
    public int mSupportHeight;
    public int mSupportWidth;

    public void setSupportWidth(int mSupportWidth) {
        this.mSupportWidth = mSupportWidth;
    }

    public void setSupportHeight(int mSupportHeight) {
        this.mSupportHeight = mSupportHeight;
    }

    @Override
    public void setCallback(final CameraViewInterface.Callback callback) {
        mCallback = callback;
    }

    public void resetFps() {
        mFpsCounter.reset();
    }

    public void updateFps() {
        mFpsCounter.update();
    }

    public float getFps() {
        return mFpsCounter.getFps();
    }

    public float getTotalFps() {
        return mFpsCounter.getTotalFps();
    }


    @Override
    public ITemperatureCallback getTemperatureCallback() {
        return mRenderHandler != null ? mRenderHandler.getTemperatureCallback() : null;
    }

    /**
     * Copies readings into the render thread's array and refreshes the max and min labels;
     * coordinates arrive separately through serTemperatureFromCallback.
     */
    public void setTemperatureFromCallback(float[] temperature) {
        if (mRenderHandler != null)
            mRenderHandler.setTemperatureFromCallback(temperature);
    }

    public void serTemperatureFromCallback(float[] temperature) {
        if (mRenderHandler != null)
            mRenderHandler.serTemperatureFromCallback(temperature);
    }

    public void setORFromCallback(int[] orxy) {
        if (mRenderHandler != null)
            mRenderHandler.setORFFromCallback(orxy);
    }

    public void setVertices(float scale) {
        if (mRenderHandler != null)
            mRenderHandler.setVertices(scale);
    }

    /**
     * Sets the grid size used to compute the temperature copy length and to scale the cursors,
     * labels and detection box to the overlay.
     */
    public void setSuportWH(int width, int height) {
        this.mSupportWidth = width;
        this.mSupportHeight = height;
        if (mRenderHandler != null)
            mRenderHandler.setSuportWH(width, height);
    }

    /**
     * Sets the grid size used only by the combined hottest/coldest cursors drawn when
     * showMaxMinTemp is 1.
     */
    public void setYSSuportWH(int width, int height) {
        if (mRenderHandler != null)
            mRenderHandler.setYSSuportWH(width, height);
    }

    /**
     * Creates the overlay bitmap, its canvas and its paint. onDrawFrame uses them without null
     * checks, so this has to run on each new render thread before its first frame.
     */
    public void iniTempBitmap(int width, int height) {
        if (mRenderHandler != null)
            mRenderHandler.iniTempBitmap(width, height);
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Unlike the other forwarders this one needs a live render handler, that is, after the surface
     * becomes available and before pause.
     */
    public void setUnitTemperature(int unitTemperature) {
        mRenderHandler.setUnitTemperature(unitTemperature);
    }


    /**
     * Created on the render thread's looper, so handleMessage runs there. Its public methods are
     * called from other threads: some post messages, some wait on the thread's lock, and some
     * write the thread's fields directly.
     */
    private static final class RenderHandler extends Handler
            implements SurfaceTexture.OnFrameAvailableListener {

        private static final int MSG_REQUEST_RENDER = 1;
        private static final int MSG_SET_ENCODER = 2;
        private static final int MSG_CREATE_SURFACE = 3;
        private static final int MSG_RESIZE = 4;
        private static final int MSG_TERMINATE = 9;

        private RenderThread mThread;
        /**
         * Cleared by release. After that, frame callbacks, encoder requests and texture requests
         * are ignored.
         */
        private boolean mIsActive = true;
        private final FpsCounter mFpsCounter;

        /**
         * Starts the thread and blocks until its run method has created the handler on the
         * thread's looper.
         */
        public static final RenderHandler createHandler(final FpsCounter counter, final SurfaceTexture st, final int width, final int height) {
            final RenderThread thread = new RenderThread(counter, st, width, height);
            thread.start();
            return thread.getHandler();
        }

        /**
         * These setters bypass the message queue, so the new values show up in whatever frame is
         * drawn next.
         */
        public void setBitmap(Bitmap Logo, Bitmap Red, Bitmap Blue, Bitmap centerTempTab) {
            mThread.setBitmap(Logo, Red, Blue, centerTempTab);
        }

        public void watermarkOnOff(boolean isWaterMaker) {
            mThread.watermarkOnOff(isWaterMaker);
        }

        public void setUnitTemperature(int unitTemperature) {
            mThread.setUnitTemperature(unitTemperature);
        }

        private RenderHandler(final FpsCounter counter, final RenderThread thread) {
            mThread = thread;
            mFpsCounter = counter;
        }

        public final void setVideoEncoder(final IVideoEncoder encoder) {
            if (DEBUG) Log.e(TAG, "setVideoEncoder:");
            if (mIsActive)
                sendMessage(obtainMessage(MSG_SET_ENCODER, encoder));
        }

        public final SurfaceTexture getPreviewTexture() {
            if (DEBUG) Log.e(TAG, "getPreviewTexture:");
            // The caller takes mSync before posting, and updatePreviewSurface needs mSync to run,
            // so its notifyAll can only come after this wait has started and cannot be missed.
            if (mIsActive) {
                synchronized (mThread.mSync) {
                    sendEmptyMessage(MSG_CREATE_SURFACE);
                    try {
                        mThread.mSync.wait();
                    } catch (final InterruptedException e) {
                    }
                    // Normally the texture just built; an interrupted wait can return before it
                    // exists.
                    return mThread.mPreviewSurface;
                }
            }
            return null;
        }

        public void resize(final int width, final int height) {
            if (DEBUG) Log.e(TAG, "resize:");
            // Same locking handshake as getPreviewTexture. RenderThread.resize notifies in both of
            // its branches, so the wait ends even when the size is unchanged.
            if (mIsActive) {
                synchronized (mThread.mSync) {
                    sendMessage(obtainMessage(MSG_RESIZE, width, height));
                    try {
                        mThread.mSync.wait();
                    } catch (final InterruptedException e) {
                    }
                }
            }
        }

        public final void release() {
            if (DEBUG) Log.e(TAG, "release:");
            // Pending render and encoder messages are dropped, so the terminate message is the
            // next one the thread handles after anything already running.
            if (mIsActive) {
                mIsActive = false;
                removeMessages(MSG_REQUEST_RENDER);
                removeMessages(MSG_SET_ENCODER);
                sendEmptyMessage(MSG_TERMINATE);
            }
        }

        @Override
        public final void onFrameAvailable(final SurfaceTexture st) {
            // Called for each camera frame; it updates the FPS counter and asks the render thread
            // to draw.
            if (mIsActive) {
                mFpsCounter.count();
                mFpsCounter.update();
                sendEmptyMessage(MSG_REQUEST_RENDER);
            }
        }

        public ITemperatureCallback getTemperatureCallback() {
            return mThread != null ? mThread.getTemperatureCallback() : null;
        }

        public void setTemperatureFromCallback(float[] temperature) {
            if (mThread != null)
                mThread.setTemperatureFromCallback(temperature);
        }

        public void serTemperatureFromCallback(float[] temperature) {
            if (mThread != null)
                mThread.serTemperatureFromCallback(temperature);
        }

        public void setORFFromCallback(int[] orxy) {
            if (mThread != null)
                mThread.setORFromCallback(orxy);
        }

        public void setVertices(float scale) {
            if (mThread != null)
                mThread.setVertices(scale);
        }

        public float[] GetTemperatureData() {
            return mThread != null ? mThread.GetTemperatureData() : null;
        }

        public void openSysCamera() {
            if (mThread != null)
                mThread.openSysCamera();
        }

        public void closeSysCamera() {
            if (mThread != null)
                mThread.closeSysCamera();
        }

        public void setSuportWH(int width, int height) {
            if (mThread != null)
                mThread.setSuportWH(width, height);
        }

        public void setYSSuportWH(int width, int height) {
            if (mThread != null)
                mThread.setYSSuportWH(width, height);
        }

        public void iniTempBitmap(int width, int height) {
            if (mThread != null)
                mThread.iniTempBitmap(width, height);
        }

        @Override
        public final void handleMessage(final Message msg) {
            // Once MSG_TERMINATE has cleared mThread, any message still queued is ignored.
            if (mThread == null) return;
            switch (msg.what) {
                case MSG_REQUEST_RENDER:
                    mThread.onDrawFrame();
                    break;
                case MSG_SET_ENCODER:
                    mThread.setEncoder((MediaEncoder) msg.obj);
                    break;
                case MSG_CREATE_SURFACE:
                    mThread.updatePreviewSurface();
                    break;
                case MSG_RESIZE:
                    mThread.resize(msg.arg1, msg.arg2);
                    break;
                case MSG_TERMINATE:
                    // Ends Looper.loop() in RenderThread.run, which then releases the GL objects.
                    Looper.myLooper().quit();
                    mThread = null;
                    break;
                default:
                    super.handleMessage(msg);
            }
        }

        /**
         * draw a frame
         * (and request to draw a frame if is necessary)
         */
        private static final class RenderThread extends Thread {
            /**
             * Used for the handshakes with callers: handler creation in run and getHandler, and
             * preview-texture creation and resizing.
             */
            private final Object mSync = new Object();
            /**
             * The view's own texture, used as the EGL window surface that frames are drawn to; it
             * is never released here.
             */
            private final SurfaceTexture mSurface;
            private final FpsCounter mFpsCounter;
            private EGLBase mEgl;
            private EGLBase.IEglSurface mEglSurface;
            private RenderHandler mHandler;
            private int mTexId = -1;
            /**
             * The four textures made by initTexes, all -1 before the first updatePreviewSurface.
             * Index 0 backs the preview texture, and the whole array is given to the drawer and to
             * a video encoder.
             */
            private int[] mTexIds = new int[]{-1, -1, -1, -1};
            private SurfaceTexture mPreviewSurface;
            private SurfaceTexture mCamera2Surface;
            /**
             * 4x4 texture transform read from the preview texture each frame and passed to the
             * drawer and the encoder.
             */
            private final float[] mStMatrix = new float[16];
            private MediaEncoder mEncoder;
            private int mViewWidth, mViewHeight;
            /**
             * icon is the overlay bitmap drawn on each frame, and bitcanvas draws into it. Every
             * overlay position is scaled to icon's size.
             */
            private Bitmap icon;
            private Bitmap mWatermakLogo, mCursorRed, mCursorBlue, mCenterTempTab;
            private Canvas bitcanvas;
            private Paint photoPaint;
            private boolean isWatermaker = true, isCamera2ing = false;
            private Camera2Helper mCamera2Helper;
            /**
             * The drawer this thread created; it is published through the static mDrawer so the
             * view's setters can reach it.
             */
            private GLDrawer2D1 mOwnDrawer;


            /**
             * Only stores values. EGL and the drawer are created in init, on the new thread.
             */
            public RenderThread(final FpsCounter fpsCounter, final SurfaceTexture surface, final int width, final int height) {
                super();
                mFpsCounter = fpsCounter;
                mSurface = surface;
                mViewWidth = width;
                mViewHeight = height;
                mCamera2Helper = Camera2Helper.getInstance();
                setName("RenderThread");
            }

            public void iniTempBitmap(int orWidth, int orHeight) {
                // ARGB_8888 keeps an alpha channel, so clearing the canvas each frame leaves the
                // overlay transparent outside what is drawn.
                icon = Bitmap.createBitmap(orWidth, orHeight, Bitmap.Config.ARGB_8888);
                bitcanvas = new Canvas(icon);
                photoPaint = new Paint();
            }

            /**
             * Waits on mSync until run has created the handler; createHandler depends on this to
             * return a handler that is ready to use.
             */
            public final RenderHandler getHandler() {
                if (DEBUG) Log.e(TAG, "RenderThread#getHandler:");
                synchronized (mSync) {
                    if (mHandler == null)
                        try {
                            mSync.wait();
                        } catch (final InterruptedException e) {
                        }
                }
                return mHandler;
            }

            public void resize(final int width, final int height) {
                // For example, a view going from 1080x1920 to 1920x1080 rebuilds the preview
                // texture at the new size, while an unchanged size only wakes the waiting caller.
                if (((width > 0) && (width != mViewWidth)) || ((height > 0) && (height != mViewHeight))) {
                    mViewWidth = width;
                    mViewHeight = height;
                    updatePreviewSurface();
                } else {
                    synchronized (mSync) {
                        mSync.notifyAll();
                    }
                }
            }

            /**
             * Runs on the render thread, either for MSG_CREATE_SURFACE or for resize, and holds
             * mSync throughout so the caller waiting in getPreviewTexture or resize wakes only
             * once the new texture is in place.
             */
            public final void updatePreviewSurface() {
                if (DEBUG)
                    Log.i(TAG, "RenderThread#updatePreviewSurface:");
                synchronized (mSync) {
                    if (mPreviewSurface != null) {
                        Log.d(TAG, "updatePreviewSurface:release mPreviewSurface");
                        // The listener is removed first so that the released texture posts no more
                        // render requests.
                        mPreviewSurface.setOnFrameAvailableListener(null);
                        mPreviewSurface.release();
                        mPreviewSurface = null;
                    }
                    // Texture deletion and creation act on the current GL context, so this
                    // thread's context is made current first.
                    mEglSurface.makeCurrent();
                    if (mTexIds[0] >= 0 || mTexIds[1] >= 0 || mTexIds[2] >= 0 || mTexIds[3] >= 0) {
                        mDrawer.deleteTexes(mTexIds);
                    }
                    // 纹理个数，后面每个纹理依次为 target, min filter, mag filter, wrap
                    int[] texParams = {4,
                            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                            GLES20.GL_NEAREST,
                            GLES20.GL_LINEAR,
                            GLES20.GL_CLAMP_TO_EDGE,
                            GLES20.GL_TEXTURE_2D,
                            GLES20.GL_NEAREST,
                            GLES20.GL_LINEAR,
                            GLES20.GL_CLAMP_TO_EDGE,
                            GLES20.GL_TEXTURE_2D,
                            GLES20.GL_NEAREST,
                            GLES20.GL_LINEAR,
                            GLES20.GL_CLAMP_TO_EDGE,
                            GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                            GLES20.GL_NEAREST,
                            GLES20.GL_LINEAR,
                            GLES20.GL_CLAMP_TO_EDGE};

                    // The first entry gives the count and each following group of four gives
                    // target, min filter, mag filter and wrap. Indices 0 and 3 are external OES
                    // textures and 1 and 2 are 2D textures.
                    mTexIds = mDrawer.initTexes(texParams);
                    Log.e(TAG, "updatePreviewSurface:tex_id=" + mTexId);//tex_id=-1
                    // SurfaceTexture requires an external OES texture, which index 0 is.
                    mPreviewSurface = new SurfaceTexture(mTexIds[0]);

                    mPreviewSurface.setDefaultBufferSize(mViewWidth, mViewHeight);

                    // The handler becomes the frame listener, so each new camera frame reaches
                    // onFrameAvailable and posts a render message.
                    mPreviewSurface.setOnFrameAvailableListener(mHandler);

                    // notify to caller thread that previewSurface is ready
                    mSync.notifyAll();
                }
            }

            public final void setEncoder(final MediaEncoder encoder) {
                if (DEBUG)
                    Log.e(TAG, "RenderThread#setEncoder:encoder=" + encoder);
                // A MediaVideoEncoder is given this thread's EGL context and texture ids; any
                // other encoder only gets frameAvailableSoon calls.
                if (encoder != null && (encoder instanceof MediaVideoEncoder)) {
                    ((MediaVideoEncoder) encoder).setEglContext(mEglSurface.getContext(), mTexIds);
                }
                mEncoder = encoder;
            }

            public void setBitmap(Bitmap Logo, Bitmap Red, Bitmap Blue, Bitmap centerTempTab) {
                mWatermakLogo = Logo;
                mCursorBlue = Blue;
                mCursorRed = Red;
                mCenterTempTab = centerTempTab;
            }

            public void watermarkOnOff(boolean isWaterMaker) {
                isWatermaker = isWaterMaker;
            }

            /**
             * Fixed-size store for the latest readings. Each update copies only the first m
             * entries, where m comes from the grid size.
             */
            private float[] temperature1 = new float[327690];
            private int UnitTemperature;
            public final ITemperatureCallback ahITemperatureCallback = new ITemperatureCallback() {
                @Override
                public void onReceiveTemperature(final float[] temperature) {
                    // Unit 0 copies the readings unchanged. Any other unit converts to Fahrenheit
                    // with F = C * 1.8 + 32, for example 36.5 becomes 97.7. Indices 1, 2, 4 and 5
                    // are copied unchanged; serTemperatureFromCallback reads the same indices as
                    // cursor coordinates.
                    if (UnitTemperature == 0) {
                        // For a 256 x 196 grid, m = (196 - 4) * 256 + 10 = 49162. The incoming
                        // array must hold at least m entries or System.arraycopy throws.
                        int m = (mSuportHeight - 4) * mSuportWidth + 10;
                        System.arraycopy(temperature, 0, temperature1, 0, m);
                    } else {
                        temperature1[0] = temperature[0] * 1.8f + 32;
                        temperature1[1] = temperature[1];
                        temperature1[2] = temperature[2];
                        temperature1[3] = temperature[3] * 1.8f + 32;
                        temperature1[4] = temperature[4];
                        temperature1[5] = temperature[5];
                        int m = (mSuportHeight - 4) * mSuportWidth + 10;
                        for (int i = 6; i < m; i++) {
                            temperature1[i] = temperature[i] * 1.8f + 32;
                        }
                    }

                }
            };

            public float[] GetTemperatureData() {
                return temperature1;
            }

            /**
             * Opens the helper's camera at 640x480 and turns on drawing of its picture in
             * onDrawFrame.
             */
            public void openSysCamera() {
                if (mCamera2Helper == null)
                    mCamera2Helper = Camera2Helper.getInstance();
                mCamera2Helper.openCamera(640, 480);
                isCamera2ing = true;
            }

            public void closeSysCamera() {
                if (mCamera2Helper != null)
                    mCamera2Helper.closeCamera();
                isCamera2ing = false;
            }

            public void setUnitTemperature(int unitTemperature) {
                this.UnitTemperature = unitTemperature;
            }

            public ITemperatureCallback getTemperatureCallback() {
                return ahITemperatureCallback;
            }

            /**
             * Grid size from setSuportWH. Both start at 0, which gives m = (0 - 4) * 0 + 10 = 10
             * entries copied.
             */
            public int mSuportWidth, mSuportHeight;
            public int ysSuportWidth, ysSuportHeight;
            String maxTemp = "0.0", minTemp = "0.0";///温度
            /**
             * Detection box corners in grid units. All four at zero re-arms the vibration.
             */
            int lintx = 0, linty = 0, rintx = 0, rinty = 0;

            /**
             * Copies readings without any unit conversion and formats the hottest and coldest
             * values to one decimal, for example 36.54 becomes "36.5".
             */
            public void setTemperatureFromCallback(float[] temperature) {
                DecimalFormat df = new DecimalFormat("0.0");
                int m = (mSuportHeight - 4) * mSuportWidth + 10;
                System.arraycopy(temperature, 0, temperature1, 0, m);
                // Indices 3 and 6 hold the hottest and coldest points' temperatures.
                maxTemp = df.format(temperature1[3]);
                minTemp = df.format(temperature1[6]);

            }

            float maxx1, maxy1, minx1, miny1;

            /**
             * Takes the hottest point's coordinates from indices 1 and 2 and the coldest point's
             * from indices 4 and 5; these place the cursors in onDrawFrame.
             */
            public void serTemperatureFromCallback(float[] temperature) {
                maxx1 = temperature[1];
                maxy1 = temperature[2];
                minx1 = temperature[4];
                miny1 = temperature[5];
            }

            /**
             * Expects at least four values: left, top, right and bottom of the detection box.
             */
            public void setORFromCallback(int[] orxy) {
                lintx = orxy[0];
                linty = orxy[1];
                rintx = orxy[2];
                rinty = orxy[3];
            }

            public void setSuportWH(int width, int height) {
                mSuportHeight = height;
                mSuportWidth = width;
            }

            public void setYSSuportWH(int width, int height) {
                ysSuportHeight = height;
                ysSuportWidth = width;
            }

            public void setVertices(float scale) {
                mDrawer.setVertices(scale);
            }


            /**
             * 获取当前时间
             */
            private static String getTime() {
                // Builds a new formatter on each call and yields text such as year-month-day
                // followed by hours:minutes:seconds.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                return formatter.format(new Date(System.currentTimeMillis()));
            }

            /**
             * Bitmap.createBitmap can hand back the source itself, so the source is recycled only
             * when a different bitmap came back. Either way, the caller should use only the
             * returned bitmap.
             */
            private Bitmap rotateBitmap(Bitmap bitmap, float rotationAngleDegree) {
                if (bitmap == null) {
                    return null;
                }
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                Matrix matrix = new Matrix();
                matrix.setRotate(rotationAngleDegree);
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
                if (newBitmap.equals(bitmap)) {
                    return newBitmap;
                } else {
                    bitmap.recycle();
                    return newBitmap;
                }
            }

            /**
             * Centers the bitmap on the origin, rotates it, moves its center to (cx + dx, 1.5 * cy
             * + dy), then scales by 2 when isCursor is 1, or by 0.8 otherwise, about (cx + dx, cy
             * + dy).
             */
            private void drawRotateBitmap(Canvas canvas, Paint mPaint, Bitmap mBitmap, float degree, float dx, float dy, int isCursor) {
                Matrix matrix = new Matrix();
                // 要对图片进行的操作由内向外，先移动，然后旋转使之居中，再跳转，再移动使之达到要放置的位置
                int cx = mBitmap.getWidth() / 2;
                int cy = mBitmap.getHeight() / 2;
                matrix.preTranslate(-cx, -cy);// 使bitmap中心与原点重合
                matrix.postRotate(degree);// 顺时针旋转degree度
                matrix.postTranslate(cx + dx, (float) (cy * 1.5 + dy));// 将现在的中点移动到终点图象的中点
                if (isCursor == 1) {
                    matrix.postScale(2, 2, cx + dx, cy + dy);
                } else matrix.postScale(0.8f, 0.8f, cx + dx, cy + dy);
                canvas.drawBitmap(mBitmap, matrix, mPaint);
            }


            /**
             * Runs on the render thread for each frame. It redraws the whole overlay into icon,
             * latches the newest camera frame, gives the encoder the frame matrix and overlay,
             * then draws both and presents them.
             */
            public final void onDrawFrame() {
                // Clears to fully transparent so the previous frame's overlay does not show
                // through.
                bitcanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                int r;
                int orientation;
                // orientation always equals rotate and picks the text layout, while r is the
                // actual canvas rotation. For example, rotate 90 with isRotate180 set turns the
                // canvas by 270 but uses the 90-degree layout.
                if (isRotate180) {
                    r = rotate + 180;
                    orientation = r - 180;
                } else {
                    r = rotate;
                    orientation = r;
                }
                ///画布旋转
                float centerX = icon.getWidth() / 2f;
                float centerY = icon.getHeight() / 2f;
                // Half the difference between width and height, used to shift positions once a 90
                // or 270 rotation swaps the axes. For a 640x480 overlay, ww is 80.
                float ww = (icon.getWidth() - icon.getHeight()) / 2f;

                bitcanvas.rotate(r, centerX, centerY);
                // The logo is drawn only when orientation is 0, 90, 180 or 270. For 90 and 270 on
                // a 640x480 overlay, x = 480 + 80 - logo width + 20 and y = -60, in the rotated
                // frame.
                if (isWatermaker) {
                    if (orientation == 0 && mWatermakLogo != null)
                        bitcanvas.drawBitmap(mWatermakLogo, icon.getWidth() - mWatermakLogo.getWidth() + 20, 20, photoPaint);
                    if (orientation == 180 && mWatermakLogo != null)
                        bitcanvas.drawBitmap(mWatermakLogo, icon.getWidth() - mWatermakLogo.getWidth() + 20, 20, photoPaint);
                    if ((orientation == 90 || orientation == 270) && mWatermakLogo != null)
                        bitcanvas.drawBitmap(mWatermakLogo, icon.getHeight() + ww - mWatermakLogo.getWidth() + 20, -ww + 20, photoPaint);
                }

                //时间
                photoPaint.setColor(Color.WHITE);
                photoPaint.setTextSize(10 * den + 0.5f);
                if (isTime && (orientation == 90))
                    bitcanvas.drawText(getTime(), (float) (bitcanvas.getWidth() - 130 * dpi * 1.3), icon.getHeight() + ww - 12, photoPaint);
                if (isTime && (orientation == 270))
                    bitcanvas.drawText(getTime(), (float) (bitcanvas.getWidth() - 130 * dpi * 1.3), ww + icon.getHeight() - 12, photoPaint);
                if (isTime && (orientation == 0))
                    bitcanvas.drawText(getTime(), bitcanvas.getWidth() - 110 * dpi, (float) (bitcanvas.getHeight() - 12 * dpi * 0.5), photoPaint);
                if (isTime && (orientation == 180))
                    bitcanvas.drawText(getTime(), bitcanvas.getWidth() - 110 * dpi, (float) (icon.getHeight() - 12), photoPaint);

                // Turns the canvas back, so the cursors below use unrotated overlay coordinates; r
                // + (360 - r) is a full turn.
                bitcanvas.rotate(360 - r, centerX, centerY);
                //最高/最低温度光标
                if (showMaxMinTemp == 1) {
                    photoPaint.setColor(Color.WHITE);
                    bitcanvas.drawBitmap(mCursorRed, (float) (icon.getWidth()) / ysSuportWidth * maxx1 - mCursorRed.getWidth() / 2.0f,
                            (float) (icon.getHeight()) / (ysSuportHeight - 4) * (maxy1) - mCursorRed.getHeight() / 2.0f, photoPaint);
                    bitcanvas.drawBitmap(mCursorBlue, (float) (icon.getWidth()) / ysSuportWidth * minx1 - mCursorBlue.getWidth() / 2.0f,
                            (float) (icon.getHeight()) / (ysSuportHeight - 4) * (miny1) - mCursorBlue.getHeight() / 2.0f, photoPaint);
                    photoPaint.setStrokeWidth(5);
                    photoPaint.setTextSize(50);
                    float maxCursorX = (float) (icon.getWidth()) / ysSuportWidth * maxx1;
                    float maxCursorY = (float) (icon.getHeight()) / (ysSuportHeight - 4) * maxy1;
                    bitcanvas.rotate(rotate, maxCursorX, maxCursorY);
                    bitcanvas.rotate(360 - rotate, maxCursorX, maxCursorY);

                    float minCursorX = (float) (icon.getWidth()) / ysSuportWidth * minx1;
                    float minCursorY = (float) (icon.getHeight()) / (ysSuportHeight - 4) * miny1;
                    bitcanvas.rotate(rotate, minCursorX, minCursorY);
                    bitcanvas.rotate(360 - rotate, minCursorX, minCursorY);
                    bitcanvas.save();
                }
                //最高温度光标
                if (showMaxTemp == 1) {
                    photoPaint.setColor(Color.WHITE);
                    bitcanvas.drawBitmap(mCursorRed, (float) (icon.getWidth()) / mSuportWidth * maxx1 - mCursorRed.getWidth() / 2.0f, (float) (icon.getHeight()) / (mSuportHeight - 4) * maxy1 - mCursorRed.getHeight() / 2.0f, photoPaint);

                    photoPaint.setStrokeWidth(5);
                    photoPaint.setTextSize(50);
                    float maxCursorX = (float) (icon.getWidth()) / mSuportWidth * maxx1;
                    float maxCursorY = (float) (icon.getHeight()) / (mSuportHeight - 4) * maxy1;
                    // Turning the canvas about the cursor point turns the label with the display
                    // rotation, and the reverse turn restores the canvas for the next element.
                    bitcanvas.rotate(rotate, maxCursorX, maxCursorY);
                    bitcanvas.drawText(maxTemp + "°C", maxCursorX + mCursorRed.getWidth() / 2.0f, maxCursorY + mCursorRed.getHeight() / 2.0f, photoPaint);
                    bitcanvas.rotate(360 - rotate, maxCursorX, maxCursorY);
                    bitcanvas.save();
                }
                //最低温度光标
                if (showMinTemp == 1) {
                    photoPaint.setColor(Color.WHITE);
                    bitcanvas.drawBitmap(mCursorBlue, (float) (icon.getWidth()) / mSuportWidth * minx1 - mCursorBlue.getWidth() / 2.0f, (float) (icon.getHeight()) / (mSuportHeight - 4) * miny1 - mCursorBlue.getHeight() / 2.0f, photoPaint);

                    photoPaint.setStrokeWidth(5);
                    photoPaint.setTextSize(50);
                    float minCursorX = (float) (icon.getWidth()) / mSuportWidth * minx1;
                    float minCursorY = (float) (icon.getHeight()) / (mSuportHeight - 4) * miny1;
                    bitcanvas.rotate(rotate, minCursorX, minCursorY);
                    bitcanvas.drawText(minTemp + "°C", minCursorX + mCursorBlue.getWidth() / 2.0f, minCursorY + mCursorBlue.getHeight() / 2.0f, photoPaint);
                    bitcanvas.rotate(360 - rotate, minCursorX, minCursorY);
                    bitcanvas.save();
                }
                //中心温度
                if (showCenterTemp == 1 && mCenterTempTab != null) {
                    Paint centerPaint = new Paint();
                    centerPaint.setColor(Color.WHITE);
                    centerPaint.setTextSize(50);
                    // Index 0 is shown with two decimals, in whatever unit setUnitTemperature
                    // selected.
                    String temper = new DecimalFormat("0.00").format(temperature1[0]);
                    bitcanvas.save();
                    // The text is drawn only for rotations 0, 90, 180 and 270; the marker bitmap
                    // below is drawn for any rotation.
                    if (rotate == 180) {
                        bitcanvas.rotate(180);
                        bitcanvas.drawText(temper, -icon.getWidth() / 2 + mCenterTempTab.getWidth(), (-icon.getHeight() / 2 - mCenterTempTab.getHeight() / 2), centerPaint);
                    } else if (rotate == 0) {
                        bitcanvas.rotate(0);
                        bitcanvas.drawText(temper, (icon.getWidth() / 2 + mCenterTempTab.getWidth()), (icon.getHeight() / 2 - mCenterTempTab.getHeight() * 3 / 2), centerPaint);
                    } else if (rotate == 270) {
                        bitcanvas.rotate(270);
                        bitcanvas.drawText(temper, -icon.getWidth() / 2 + (icon.getWidth() - icon.getHeight()) / 2 + mCenterTempTab.getWidth() + mCenterTempTab.getHeight() / 2, (icon.getWidth() / 2 - mCenterTempTab.getHeight()), centerPaint);
                    } else if (rotate == 90) {
                        bitcanvas.rotate(90);
                        bitcanvas.drawText(temper, icon.getWidth() / 2 - (icon.getWidth() - icon.getHeight()) / 2 + mCenterTempTab.getWidth() - mCenterTempTab.getHeight() / 2, -icon.getWidth() / 2 - mCenterTempTab.getHeight(), centerPaint);
                    }
                    bitcanvas.restore();
                    // Draws the marker at twice its size, centred near the middle of the overlay,
                    // turned by rotate.
                    drawRotateBitmap(bitcanvas, photoPaint, mCenterTempTab, rotate, -mCenterTempTab.getWidth() / 2 + icon.getWidth() / 2, -mCenterTempTab.getHeight() + icon.getHeight() / 2, 1);
                }
                if (objectRecognitionTab == 1) {
                    //人体识别框判断是否震动
                    if (objectVerb == 1) {
                        // Vibrates for 500 ms once, when a box more than 10 grid units wide and
                        // tall appears. It stays silent until all four corners return to zero,
                        // which re-arms it.
                        if (lintx == 0 && linty == 0 && rintx == 0 && rinty == 0) {
                            isVerb = true;
                        } else if (rintx - lintx > 10 && rinty - linty > 10 && isVerb == true) {
                            isVerb = false;
                            Vibrator connVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                            if (connVibrator.hasVibrator()) {
                                connVibrator.vibrate(500);
                            }
                        }
                    }
                    //人体识别结果框框
                    Paint p = new Paint();
                    p.setStyle(Paint.Style.STROKE);
                    p.setColor(Color.RED);
                    p.setStrokeWidth(5);
                    // Box corners are scaled from grid units to the overlay the same way as the
                    // cursors.
                    float boxLeft = (float) (icon.getWidth()) * lintx / mSuportWidth;
                    float boxTop = (float) (icon.getHeight()) * linty / (mSuportHeight - 4);
                    float boxRight = (float) (icon.getWidth()) * rintx / mSuportWidth;
                    float boxBottom = (float) (icon.getHeight()) * rinty / (mSuportHeight - 4);
                    bitcanvas.drawRect(boxLeft, boxTop, boxRight, boxBottom, p);
                    bitcanvas.save();
                }

                //绘制系统自带
                if (isCamera2ing) {
                    Bitmap camera2Bitmap = mCamera2Helper.getCamera2Bitmap();
                    if (camera2Bitmap != null) {
                        // rotateBitmap may recycle the helper's bitmap, so only rotatedBitmap is
                        // used after this.
                        Bitmap rotatedBitmap = rotateBitmap(camera2Bitmap, 270);
                        bitcanvas.drawBitmap(rotatedBitmap, movX, movY, photoPaint);
                    }
                }
                bitcanvas.save();
                // Drops this frame's saves, so the persistent canvas's save stack does not grow.
                bitcanvas.restoreToCount(1);

                mEglSurface.makeCurrent();
                // updateTexImage must run on the thread whose context is current, and it latches
                // the newest camera frame into texture index 0.
                mPreviewSurface.updateTexImage();//更新画面
                mPreviewSurface.getTransformMatrix(mStMatrix);//获取变换矩阵
                // notify video encoder if it exist
                if (mEncoder != null) {
                    // notify to capturing thread that the camera frame is available.
                    if (mEncoder instanceof MediaVideoEncoder)
                        ((MediaVideoEncoder) mEncoder).frameAvailableSoon(mStMatrix, icon);
                    else
                        mEncoder.frameAvailableSoon();
                }

                // The matrix maps (x, y) to (-x, y) and then to (x, -y), so the overlay is flipped
                // top to bottom. A new bitmap is created for every frame drawn this way.
                if (mJingxiang) {
                    Matrix matrix = new Matrix();
                    matrix.setScale(-1f, 1f);
                    matrix.postRotate(180);
                    Bitmap bitmap = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), matrix, true);
                    mDrawer.draw(mTexIds, mStMatrix, 0, bitmap);
                } else mDrawer.draw(mTexIds, mStMatrix, 0, icon);

                // Swapping presents the drawn frame on the view's texture.
                mEglSurface.swap();
            }

            @Override
            public final void run() {
                Log.d(TAG, getName() + " started");
                // EGL is set up before the looper starts, so the context is current on this thread
                // for every message handled later.
                init();
                Looper.prepare();
                // The handler is created here so it binds to this thread's looper; the notify
                // releases getHandler.
                synchronized (mSync) {
                    mHandler = new RenderHandler(mFpsCounter, this);
                    mSync.notify();
                }
                Looper.loop();
                Log.d(TAG, getName() + " finishing");
                // Runs after MSG_TERMINATE quits the looper, on the same thread that owns the GL
                // context.
                release();
                synchronized (mSync) {
                    mHandler = null;
                    mSync.notify();
                }
            }

            private final void init() {
                if (DEBUG) Log.e(TAG, "RenderThread#init:");
                mEgl = EGLBase.createFrom(null, false, false);
                mEglSurface = mEgl.createFromSurface(mSurface);
                mEglSurface.makeCurrent();
                // The lock on RenderThread.class pairs with release, so the shared static drawer
                // is replaced and cleared one thread at a time.
                synchronized (RenderThread.class) {
                    mDrawer = mOwnDrawer = new GLDrawer2D1(true);
                }
            }

            /**
             * GL objects (drawer, preview texture, textures) are freed while the context still
             * exists; the EGL surface and then the context go last.
             */
            private final void release() {
                if (DEBUG) Log.e(TAG, "RenderThread#release:");
                if (mOwnDrawer != null) {
                    mOwnDrawer.release();
                    // A render thread started since (a quick resume) keeps its own drawer there.
                    synchronized (RenderThread.class) {
                        if (mDrawer == mOwnDrawer) mDrawer = null;
                    }
                    mOwnDrawer = null;
                }
                if (mPreviewSurface != null) {
                    mPreviewSurface.release();
                    mPreviewSurface = null;
                }
                if (mTexId >= 0) {
                    GLHelper1.deleteTex(mTexId);
                    mTexId = -1;
                }
                if (mEglSurface != null) {
                    mEglSurface.release();
                    mEglSurface = null;
                }
                if (mEgl != null) {
                    mEgl.release();
                    mEgl = null;
                }
            }
        }
    }
}

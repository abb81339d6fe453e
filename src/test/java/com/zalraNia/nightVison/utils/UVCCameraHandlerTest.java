/*
 * Checks the camera preview stack on Robolectric. A still capture through UVCCameraHandler writes
 * the shown 640x480 frame to a DCIM file and reports it, or reports failure when there is no
 * preview. A held two-finger spread keeps its zoom, and temperature readings reach the render
 * thread's labels. Drawn frames leave the overlay canvas balanced. A pause quickly followed by a
 * resume gives a new surface and keeps the shared drawer. Helpers build a laid-out preview, feed
 * it frame updates and send multi-finger touch events.
 */
package com.zalraNia.nightVison.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.widget.FrameLayout;

import com.zalraNia.nightVison.encoder.MediaMuxerWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UVCCameraHandlerTest {

    /** Serves frames to the view (the host draws none) until the handler reports back. */
    private static List<String> capture(UVCCameraTextureView view, SurfaceTexture st, String path) throws Exception {
        // The image callback records "tab url" and setPZRes records "written url", so the caller
        // sees both the outcome code and the file write, in the order they came.
        Activity activity = (Activity) view.getContext();
        UVCCameraHandler handler = UVCCameraHandler.createHandler(activity, null, view, 1, 384, 292, 0, null, 0);
        List<String> results = new ArrayList<>();
        handler.setCameraImgCallBack((tab, url) -> results.add(tab + " " + url));
        handler.setPZRes(url -> results.add("written " + url));
        handler.captureStill(path);
        // Feeds up to 200 frame updates about 10 ms apart, idling the main looper each time so
        // posted reports arrive. It stops at the first report.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            view.getSurfaceTextureListener().onSurfaceTextureUpdated(st);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return results;
    }

    @Test
    public void stillCaptureWritesTheShownFrameToTheCaptureFile() throws Exception {
        UVCCameraTextureView view = preview();
        SurfaceTexture st = view.getSurfaceTexture();

        // The capture name comes from getCaptureFile; the next check pins its folder to XWild
        // under the external storage's DCIM.
        String path = MediaMuxerWrapper.getCaptureFile(Environment.DIRECTORY_DCIM, ".png").toString();
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/XWild",
                path.substring(0, path.lastIndexOf('/')));
        List<String> results = capture(view, st, path);

        // Code 1 marks success, and the callback comes before the write report; the no-preview
        // test expects code 0 for the same call.
        assertEquals(List.of("1 " + path, "written " + path), results);
        Bitmap picture = BitmapFactory.decodeFile(path);
        assertNotNull(picture);
        // The saved picture matches the view's laid-out 640x480, not the numbers passed to
        // createHandler.
        assertEquals(640, picture.getWidth());
        assertEquals(480, picture.getHeight());
        // Pausing ends the render thread (the resume test joins it after a pause), so no thread
        // outlives the test.
        view.onPause();
    }

    /** A preview view laid out at 640x480 in a started screen, with its surface and render thread. */
    private static UVCCameraTextureView preview() {
        // The main looper is idled so layout runs first. The listener is then told a 640x480
        // surface is available, which the render handler used by the other tests depends on.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UVCCameraTextureView view = new UVCCameraTextureView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(640, 480));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceTexture st = new SurfaceTexture(0);
        view.setSurfaceTexture(st);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(st, 640, 480);
        return view;
    }

    /** Fingers at the given x (y 100) in the view, as one event of the given action. */
    private static void touch(UVCCameraTextureView view, int action, float... xs) {
        // Each finger gets id i, the given x and y 100. The pointer count matches, so a
        // POINTER_DOWN action can name the second finger by index.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();   // the broadcasts a down sends
    }

    @Test
    public void aHeldSpreadKeepsItsZoomAndTheOverlayFollowsTheCameraFrameByFrame() throws Exception {
        UVCCameraTextureView view = preview();
        view.setIsCanTouch(true);
        touch(view, MotionEvent.ACTION_DOWN, 100);
        // Index 1, shifted into the action bits, marks the second finger landing, 100 px from the
        // first.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200);
        touch(view, MotionEvent.ACTION_MOVE, 100, 328);   // spread by 128 px of 640: 1.2
        touch(view, MotionEvent.ACTION_MOVE, 100, 328);   // held there
        // The repeated move at the same spread must leave the scale at 1.2, to within 1e-4.
        assertEquals(1.2f, view.getScaleX(), 1e-4f);

        view.setSuportWH(256, 196);
        // 10 leading entries, then 192 rows of 256. The leading entries at 3 and 6 carry the
        // values the renderer shows.
        float[] temperature = new float[192 * 256 + 10];
        temperature[3] = 38.5f;   // the hottest and coldest points' temperatures
        temperature[6] = 21.5f;
        view.setTemperatureFromCallback(temperature);
        // The render thread is reached through the handler's mThread field. maxTemp and minTemp
        // hold text, so the values are compared as strings.
        Object renderer = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mRenderHandler"), "mThread");
        assertEquals(List.of("38.5", "21.5"), List.of(ReflectionHelpers.getField(renderer, "maxTemp"),
                ReflectionHelpers.getField(renderer, "minTemp")));

        // two frames drawn leave the overlay canvas as they found it
        view.iniTempBitmap(640, 480);
        view.getSurface();
        Handler handler = ReflectionHelpers.getField(view, "mRenderHandler");
        ((SurfaceTexture.OnFrameAvailableListener) handler).onFrameAvailable(null);
        ((SurfaceTexture.OnFrameAvailableListener) handler).onFrameAvailable(null);
        // Runnables posted to one handler run in order, so the latch counts down only after
        // whatever the two frame calls queued there has run. Five seconds bounds the wait.
        CountDownLatch drawn = new CountDownLatch(1);
        handler.post(drawn::countDown);
        assertTrue(drawn.await(5, TimeUnit.SECONDS));
        // 1 is a Canvas's base save count, so every save made while drawing the two frames was
        // matched by a restore.
        assertEquals(1, ((Canvas) ReflectionHelpers.getField(renderer, "bitcanvas")).getSaveCount());
        view.onPause();
    }

    @Test
    public void aQuickResumeKeepsTheNewRenderersDrawerAndGivesANewSurface() throws Exception {
        UVCCameraTextureView view = preview();
        Surface first = view.getSurface();
        Handler old = ReflectionHelpers.getField(view, "mRenderHandler");
        Thread oldThread = ReflectionHelpers.getField(old, "mThread");
        // The latch parks the old render thread, so its cleanup from onPause is held back until
        // after onResume has built the new renderer.
        CountDownLatch hold = new CountDownLatch(1);
        old.post(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
            }
        });
        view.onPause();
        view.onResume();      // the new render thread makes its drawer
        hold.countDown();     // the old one cleans up after that
        // Waits, at most 5 s, for the old thread's cleanup to end before checking the shared
        // drawer.
        oldThread.join(5000);
        // mDrawer is static and so shared by old and new renderers; the old thread's late cleanup
        // must not leave it null.
        assertNotNull(ReflectionHelpers.getStaticField(UVCCameraTextureView.class, "mDrawer"));
        Surface second = view.getSurface();   // over the new renderer's texture
        assertNotNull(second);
        // A different Surface object shows the surface was made anew, not handed back from before
        // the pause.
        assertNotSame(first, second);
        view.onPause();
    }

    @Test
    public void stillCaptureWithoutPreviewReportsFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UVCCameraTextureView view = new UVCCameraTextureView(activity);
        String path = MediaMuxerWrapper.getCaptureFile(Environment.DIRECTORY_DCIM, ".png").toString();

        // Without preview() the view has no surface or render thread, so the handler reports code
        // 0 with the path and never reports a write.
        assertEquals(List.of("0 " + path), capture(view, new SurfaceTexture(0), path));
    }
}

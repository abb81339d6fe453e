package com.zalraNia.nightVison.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;

import com.zalraNia.nightVison.encoder.MediaMuxerWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UVCCameraHandlerTest {

    /** Serves frames to the view (the host draws none) until the handler reports back. */
    private static List<String> capture(UVCCameraTextureView view, SurfaceTexture st, String path) throws Exception {
        Activity activity = (Activity) view.getContext();
        UVCCameraHandler handler = UVCCameraHandler.createHandler(activity, null, view, 1, 384, 292, 0, null, 0);
        List<String> results = new ArrayList<>();
        handler.setCameraImgCallBack((tab, url) -> results.add(tab + " " + url));
        handler.setPZRes(url -> results.add("written " + url));
        handler.captureStill(path);
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            view.getSurfaceTextureListener().onSurfaceTextureUpdated(st);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return results;
    }

    @Test
    public void stillCaptureWritesTheShownFrameToTheCaptureFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UVCCameraTextureView view = new UVCCameraTextureView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(640, 480));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceTexture st = new SurfaceTexture(0);
        view.setSurfaceTexture(st);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(st, 640, 480);

        String path = MediaMuxerWrapper.getCaptureFile(Environment.DIRECTORY_DCIM, ".png").toString();
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/XWild",
                path.substring(0, path.lastIndexOf('/')));
        List<String> results = capture(view, st, path);

        assertEquals(List.of("1 " + path, "written " + path), results);
        Bitmap picture = BitmapFactory.decodeFile(path);
        assertNotNull(picture);
        assertEquals(640, picture.getWidth());
        assertEquals(480, picture.getHeight());
        view.onPause();
    }

    @Test
    public void stillCaptureWithoutPreviewReportsFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UVCCameraTextureView view = new UVCCameraTextureView(activity);
        String path = MediaMuxerWrapper.getCaptureFile(Environment.DIRECTORY_DCIM, ".png").toString();

        assertEquals(List.of("0 " + path), capture(view, new SurfaceTexture(0), path));
    }
}

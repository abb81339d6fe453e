package com.zalraNia.nightVison.cp09;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.serenegiant.usbdr.UVCCamera;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.utils.UVCCameraTextureView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The USB thermal camera plugged in (with permission), and the screen the system opens for it. */
public final class ThermalCamera {
    public static final int W = 256, H = 196;
    private static SurfaceTexture surface;

    private ThermalCamera() {
    }

    /** Attaches the camera, opens the screen with the system's intent and lets it connect. */
    public static ActivityController<MainActivity_cp09> open() {
        Context app = RuntimeEnvironment.getApplication();
        UVCCamera.commands.clear();
        // the tap debounces keep their last tap in static fields, which outlive a test's clock
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 239, 2, 1, "XWild",
                "XTherm 256", "1.0", new UsbConfiguration[0], "SN1", false, false, false, false, true)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "SN1";
                    }
                });
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
        Intent attached = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device);
        ActivityController<MainActivity_cp09> controller = Robolectric.buildActivity(MainActivity_cp09.class, attached).setup();
        UVCCameraTextureView view = controller.get().findViewById(R.id.camera_view123);
        surface = new SurfaceTexture(0);
        view.setSurfaceTexture(surface);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        return controller;
    }

    /** Closes the screen, its camera and its preview thread. */
    public static void close(ActivityController<MainActivity_cp09> controller) {
        MainActivity_cp09 screen = controller.get();
        controller.pause().stop().destroy();
        ((UVCCameraTextureView) screen.findViewById(R.id.camera_view123)).onPause();
        UVCCamera.temperatureFeed = null;
    }

    /** Lets the camera's threads and the main looper run for the given time. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs as above until done holds, for five seconds at most. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) run(50);
    }

    /** Taps the photo button and serves preview frames until the photo is in the album folder. */
    public static File photo(MainActivity_cp09 screen) throws InterruptedException {
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "XWild");
        screen.findViewById(R.id.getcapture_button).performClick();
        UVCCameraTextureView view = screen.findViewById(R.id.camera_view123);
        runUntil(() -> {
            view.getSurfaceTextureListener().onSurfaceTextureUpdated(surface);
            File[] photos = album.listFiles((dir, name) -> name.endsWith(".png"));
            return photos != null && photos.length > 0 && photos[0].length() > 0;
        });
        run(200);   // written: its result reaches the screen
        File[] photos = album.listFiles((dir, name) -> name.endsWith(".png"));
        return photos == null || photos.length == 0 ? null : photos[0];
    }

    /** A finger pressed at (x1, y1), moved and lifted at (x2, y2), in the view's pixels. */
    public static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y2, 0));
    }
}

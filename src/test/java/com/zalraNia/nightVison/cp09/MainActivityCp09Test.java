/*
 * Robolectric tests of the thermal camera screen MainActivity_cp09, run in a landscape
 * configuration of 640 by 360 dp. Each test opens the screen through ThermalCamera and drives it
 * with clicks, switch changes and drags. It then runs the main looper and checks the results in
 * three places: the codes held in UVCCamera's static commands list, fields of the camera and the
 * preview, and the values saved to the XWild preferences. Some tests close and reopen the screen
 * to check that saved settings are applied again. The firmware test answers from a local HTTP
 * server that is named through a system property.
 */
package com.zalraNia.nightVison.cp09;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.hardware.usb.UsbManager;
import android.os.BatteryManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.serenegiant.usbdr.UVCCamera;
import com.sun.net.httpserver.HttpServer;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.tools.RoundMenuView;
import com.zalraNia.nightVison.tools.tempPackage.ShadowDrawnSurfaceView;
import com.zalraNia.nightVison.tools.tempPackage.TemperatureView;
import com.zalraNia.nightVison.utils.UVCCameraTextureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/**
 * ShadowDrawnSurfaceView is installed for every test in this class, and the qualifiers fix the
 * screen size so that view sizes and drag positions are the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land", shadows = ShadowDrawnSurfaceView.class)
public class MainActivityCp09Test {
    /**
     * Tests that close and reopen the screen replace this controller, so closeScreen always closes
     * the latest one.
     */
    private ActivityController<MainActivity_cp09> controller;
    private MainActivity_cp09 screen;
    private SharedPreferences prefs;

    @Before
    public void openScreen() {
        controller = ThermalCamera.open();
        screen = controller.get();
        // Uses the same file name the app keeps its settings in, with mode 0 (private), so the
        // tests read what the screen saved.
        prefs = screen.getSharedPreferences("XWild", 0);
    }

    @After
    public void closeScreen() {
        // Because this runs in @After, the screen and its camera are closed even when a test fails
        // partway through.
        ThermalCamera.close(controller);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // idle runs every task already posted to the main looper, so the click's handlers and UI
        // updates finish before the test checks them.
        shadowOf(getMainLooper()).idle();
    }

    private void check(int id, boolean on) {
        ((Switch) screen.findViewById(id)).setChecked(on);
        shadowOf(getMainLooper()).idle();
    }

    private static int lastCommand() {
        // Returns the most recent code sent to the camera, and fails when no command has been sent
        // yet.
        return UVCCamera.commands.get(UVCCamera.commands.size() - 1);
    }

    /** The temperature regions' results of TemperatureView's latest pass, as it logs them. */
    private static String lastResults() {
        // Returns an empty string before any pass has been logged, so contains checks on the
        // result fail until the view has logged a pass.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Wx336699");
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    /** What the preview draws over the picture (the view keeps it in static fields). */
    private static Object overlay(String field) throws Exception {
        // getDeclaredField also finds private fields, and f.get(null) works because these fields
        // are static.
        java.lang.reflect.Field f = UVCCameraTextureView.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    /** Whether the camera still streams (the stand-in keeps its stream thread while it does). */
    private static boolean streaming(UVCCamera camera) throws Exception {
        java.lang.reflect.Field f = UVCCamera.class.getDeclaredField("streamThread");
        f.setAccessible(true);
        return f.get(camera) != null;
    }

    @Test
    public void opensWhenTheCameraIsAttachedAndPreviews() throws Exception {
        // The manifest must send a USB attach to this screen; the test checks the first activity
        // that matches the intent.
        Intent attached = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        assertEquals(MainActivity_cp09.class.getName(),
                screen.getPackageManager().queryIntentActivities(attached, 0).get(0).activityInfo.name);
        // A loading dialog is shown while the camera is being opened.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Four seconds of looper time let the opening steps queued on the main thread run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(screen.mCameraHandler.isOpened());
        assertEquals(0x8004, lastCommand());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(R.id.hd1);   // a resolution: its loading dialog closes
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // paused, the screen stops its sensors; resumed, it starts them again
        SensorManager sensors = screen.getSystemService(SensorManager.class);
        // On pause every sensor listener must be unregistered, and on resume at least one must be
        // registered again.
        controller.pause();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        controller.resume();
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void palettesAndScenesSendTheirCommandsAndAreSaved() {
        // The palette menu must be opened first. mod2 then selects palette 1, which is sent to the
        // camera, kept on it, shown by name and saved.
        click(R.id.color_button);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.menu_palette_layout_type).getVisibility());
        click(R.id.mod2);
        assertEquals(0x8805, lastCommand());
        assertEquals(1, screen.mUVCCamera.palette);
        assertEquals("黑热", ((TextView) screen.findViewById(R.id.modName)).getText().toString());
        assertEquals(1, prefs.getInt("palette", -1));

        // cjmod3 saves scene mode 2. Choosing mod4 after that checks that a palette is still sent
        // and saved once a scene mode is set.
        click(R.id.goCJMS);
        click(R.id.cjmod3);
        assertEquals(0x8806, lastCommand());
        assertEquals(2, prefs.getInt("CJModel", -1));
        click(R.id.mod4);
        assertEquals(0x8801, lastCommand());
        assertEquals(3, screen.mUVCCamera.palette);
        assertEquals(3, prefs.getInt("palette", -1));
    }

    @Test
    public void coldWarmShutterAndCalibrationGoToTheCamera() throws Exception {
        // Each tap toggles the mode: the saved value goes from 1 to 0, and the command alternates
        // between two codes.
        click(R.id.iv_cold_warm);
        assertEquals(0x8087, lastCommand());
        assertEquals(1, prefs.getInt("LNModel", -1));
        click(R.id.iv_cold_warm);
        assertEquals(0x8088, lastCommand());
        assertEquals(0, prefs.getInt("LNModel", -1));

        // The shutter button sends its command once and plays an animation in place of the button.
        // The button comes back once the animation is done.
        click(R.id.shut_button);
        assertEquals(0x8000, lastCommand());
        assertEquals(1, screen.mUVCCamera.shutterCount);
        View animation = screen.findViewById(R.id.animation_shutter);
        // runUntil advances time until the animation is hidden; the assert after it fails if that
        // never happens.
        ThermalCamera.runUntil(() -> animation.getVisibility() == View.GONE);   // played, the button back
        assertEquals(View.GONE, animation.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.shut_button).getVisibility());

        click(R.id.jgmodel);
        assertEquals(0x8086, lastCommand());
        click(R.id.jgmodel);
        assertEquals(0x8085, lastCommand());
        // performClick skips touch handling, so the button is also pressed by a real touch at its
        // centre in window coordinates. This third toggle should send the first code again.
        View laser = screen.findViewById(R.id.jgmodel);   // a finger's tap, through the window
        int[] at = new int[2];
        laser.getLocationInWindow(at);
        float x = at[0] + laser.getWidth() / 2f, y = at[1] + laser.getHeight() / 2f;
        // Only commands sent after this index are searched, so codes from the earlier clicks do
        // not count.
        int sent = UVCCamera.commands.size();
        ThermalCamera.drag(screen.getWindow().getDecorView(), x, y, x, y);
        shadowOf(getMainLooper()).idle();
        assertTrue(UVCCamera.commands.subList(sent, UVCCamera.commands.size()).contains(0x8086));

        ((EditText) screen.findViewById(R.id.et_command)).setText("808");
        click(R.id.send_command);
        assertEquals(0x808, lastCommand());
        ((EditText) screen.findViewById(R.id.et_command)).setText("");
        click(R.id.send_command);
        assertEquals(screen.getString(R.string.setFailed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rectangleLineAndPointAnalysisThenClear() throws Exception {
        // The frame is filled with 20. Its index is 10 plus row × W plus column, so 60 lands at
        // column 100, row 50 and −5 lands at column 110, row 60. Both points are inside the
        // rectangle dragged below.
        float[] frame = new float[(ThermalCamera.H - 4) * ThermalCamera.W + 10];
        java.util.Arrays.fill(frame, 20f);
        frame[10 + 50 * ThermalCamera.W + 100] = 60f;
        frame[10 + 60 * ThermalCamera.W + 110] = -5f;
        UVCCamera.temperatureFeed = frame;
        TemperatureView view = screen.findViewById(R.id.surface_view);
        // dwfenhua must be tapped first so that the region tools and the clear button appear.
        click(R.id.dwfenhua);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.clr).getVisibility());

        click(R.id.ibRectangletemp);
        assertEquals(View.VISIBLE, view.getVisibility());
        // Half a second after the rectangle tool is chosen, it has also caused exactly one shutter
        // refresh.
        ThermalCamera.run(500);
        assertEquals(1, screen.mUVCCamera.shutterCount);
        assertEquals(0x8000, lastCommand());
        // Drags are given in view pixels, so each frame coordinate is scaled by view size over
        // frame size; for example, 80 × sx is frame column 80.
        float sx = view.getWidth() / (float) ThermalCamera.W, sy = view.getHeight() / (float) ThermalCamera.H;
        ThermalCamera.drag(view, 80 * sx, 30 * sy, 140 * sx, 90 * sy);
        click(R.id.ibLine);
        ThermalCamera.drag(view, 10 * sx, 100 * sy, 60 * sx, 150 * sy);
        click(R.id.ibPoint);
        ThermalCamera.drag(view, 200 * sx, 150 * sy, 200 * sx, 150 * sy);
        // Waits for a pass that includes P1, the last region added, so all three regions appear in
        // the same log entry.
        ThermalCamera.runUntil(() -> lastResults().contains("P1"));
        String results = lastResults();
        // The rectangle's minimum and maximum are the two planted values, while the point sits on
        // plain 20.
        assertTrue(results, results.contains("\"lable\":\"R1\",\"minTemperature\":-5.0,\"maxTemperature\":60.0"));
        assertTrue(results, results.contains("\"lable\":\"L1\""));
        assertTrue(results, results.contains("\"lable\":\"P1\",\"minTemperature\":20.0"));

        // Delete empties all three region lists and hides the overlay view.
        click(R.id.delete);
        assertTrue(view.getRectangle().isEmpty() && view.getLine().isEmpty() && view.getPoint().isEmpty());
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void centreMaxAndMinOverlaysToggleAndAreKept() throws Exception {
        // Each tap toggles one overlay. The results 0, 1, 1 show that centre starts on while
        // maximum and minimum start off.
        click(R.id.centerPoint);
        click(R.id.maxTemp);
        click(R.id.minTemp);
        assertEquals(0, overlay("showCenterTemp"));
        assertEquals(1, overlay("showMaxTemp"));
        assertEquals(1, overlay("showMinTemp"));
        assertEquals(0, prefs.getInt("CenterTemp", -1));
        assertEquals(1, prefs.getInt("MaxTemp", -1));
        assertEquals(1, prefs.getInt("MinTemp", -1));

        UVCCamera camera = screen.mUVCCamera;
        // After reopening, one more tap turns the centre overlay back on and saves 1, which shows
        // the saved 0 was applied.
        ThermalCamera.close(controller);
        assertFalse(streaming(camera));   // the closed screen released its camera
        controller = ThermalCamera.open();
        screen = controller.get();
        click(R.id.centerPoint);
        assertEquals(1, overlay("showCenterTemp"));
        assertEquals(1, prefs.getInt("CenterTemp", -1));
    }

    @Test
    public void photoGoesToTheAlbumFolderAndVideoStartsAndStops() throws Exception {
        File photo = ThermalCamera.photo(screen);
        assertNotNull(photo);
        assertTrue(photo.length() > 0);

        // Each tap is spaced more than one second from the last, longer than the one-second tap
        // debounce.
        ThermalCamera.run(1100);
        click(R.id.iv_video_record);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_timer_bc).getVisibility());
        ThermalCamera.run(1100);
        // After 1.1 seconds the timer shows one whole second.
        assertEquals("00:00:01", ((TextView) screen.findViewById(R.id.tv_timer)).getText().toString());
        click(R.id.iv_video_record);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_timer_bc).getVisibility());

        // before Android 13 the first tap asks for the camera; a photo still follows a stopped video
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.lang.reflect.Field target = MainActivity_cp09.class.getDeclaredField("targetSdkVersion");
        target.setAccessible(true);
        // With targetSdkVersion set to 32, the first tap asks for the camera and the timer stays
        // hidden. The second tap starts recording and the third stops it.
        target.setInt(screen, 32);
        for (int visible : new int[]{View.GONE, View.VISIBLE, View.GONE}) {
            ThermalCamera.run(1100);
            click(R.id.iv_video_record);
            assertEquals(visible, screen.findViewById(R.id.tv_timer_bc).getVisibility());
        }
        // The first photo is deleted so that the final check cannot pass because of the earlier
        // file.
        assertTrue(photo.delete());
        ThermalCamera.run(1100);
        assertNotNull(ThermalCamera.photo(screen));
    }

    @Test
    public void settingsSwitchesReachThePreviewAndTheCamera() throws Exception {
        // Each switch is checked where its effect lands: a static flag of the preview, the view's
        // rotation, the saved settings or the camera.
        check(R.id.switch_image_flipping, true);
        assertEquals(false, overlay("mJingxiang"));
        check(R.id.switch_rotate180, true);
        assertEquals(180f, screen.findViewById(R.id.camera_view123).getRotation(), 0);
        check(R.id.switch_logo, false);
        assertEquals(0, prefs.getInt("Watermark", -1));
        check(R.id.switch_time, false);
        assertEquals(false, overlay("isTime"));
        assertFalse(prefs.getBoolean("Time", true));
        check(R.id.switch_High_Temperature, true);
        assertEquals(1, overlay("showMaxMinTemp"));
        check(R.id.switch_Object_Recognition, true);
        assertEquals(1, overlay("objectRecognitionTab"));

        // The range switch selects the 400 range, shows its span and saves 1. A further command
        // follows later, so the test waits for it.
        check(R.id.switch_measuring_range_information, true);
        assertEquals(400, screen.mUVCCamera.tempRange);
        assertEquals("100~450℃", ((TextView) screen.findViewById(R.id.switch_measuring_range_information_value)).getText().toString());
        assertEquals(1, prefs.getInt("measuringRangeInformation", -1));
        ThermalCamera.runUntil(() -> UVCCamera.commands.contains(0x8021));
        assertTrue(UVCCamera.commands.contains(0x8021));

        // CAMERA is granted first so that turning the phone camera on does not stop at a
        // permission request. When it is turned off the view is INVISIBLE, which keeps its layout
        // space.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ThermalCamera.run(900);
        check(R.id.switch_system_camera, true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textureView).getVisibility());
        ThermalCamera.run(900);
        check(R.id.switch_system_camera, false);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.textureView).getVisibility());
    }

    @Test
    public void dpadAndDragMoveTheCrosshairAndItIsKept() {
        RoundMenuView pad = screen.findViewById(R.id.xwildControl);
        View cross = screen.findViewById(R.id.iv_fh);
        float x0 = cross.getTranslationX(), y0 = cross.getTranslationY();
        // width / 2 is used for both axes, so the pad's centre is at (c, c).
        float c = pad.getWidth() / 2f;
        ThermalCamera.drag(pad, c, c, c, c);   // the core unlocks the crosshair
        assertEquals(0, prefs.getInt("IsControlState", -1));
        // A press near the top edge moves the crosshair up by 3 px and saves its new Y.
        ThermalCamera.drag(pad, c, 5, c, 5);   // up
        shadowOf(getMainLooper()).idle();
        assertEquals(y0 - 3, cross.getTranslationY(), 0);
        assertEquals(y0 - 3, prefs.getFloat("FHY", 0), 0);

        // Dragging the crosshair by (20, 10) puts it 20 to the right of x0 and 7 below y0, because
        // it already sat 3 above: −3 + 10 = 7.
        ThermalCamera.drag(cross, 10, 10, 30, 20);
        shadowOf(getMainLooper()).idle();
        assertEquals(x0 + 20, prefs.getFloat("FHX", 0), 0);
        assertEquals(y0 + 7, prefs.getFloat("FHY", 0), 0);

        ThermalCamera.close(controller);
        controller = ThermalCamera.open();
        // After reopening, the saved X is applied to the new screen's crosshair.
        assertEquals(x0 + 20, controller.get().findViewById(R.id.iv_fh).getTranslationX(), 0);
    }

    @Test
    public void firmwareCheckAsksTheServerAndOffersANewerVersion() throws Exception {
        // Port 0 lets the system choose a free port, which is read back with getAddress for the
        // property.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/xwild.php", exchange -> {
            // The reply has two parts separated by '#', and the second part is a download address.
            // For this reply the screen offers a download.
            byte[] reply = "101#https://127.0.0.1/artosyn-upgrade-ars31.img".getBytes(StandardCharsets.US_ASCII);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // Sends the screen's update check to the local server.
        System.setProperty("nightvision.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            click(R.id.detectUpdates);
            ThermalCamera.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(screen.getString(R.string.suredownload), shadowOf(offer).getMessage().toString());

            // nothing answers at the firmware's address: the progress closes and the user is told
            shadowOf(screen.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The newest dialog after confirming is the download's progress dialog; it must close,
            // and the failure toast must follow.
            AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
            ThermalCamera.runUntil(() -> !progress.isShowing());
            assertFalse(progress.isShowing());
            assertEquals(screen.getString(R.string.downloadfailed), ShadowToast.getTextOfLatestToast());
        } finally {
            // The property is cleared even when an assertion fails, so later tests see no server
            // setting.
            System.clearProperty("nightvision.server");
            server.stop(0);
        }
    }
}

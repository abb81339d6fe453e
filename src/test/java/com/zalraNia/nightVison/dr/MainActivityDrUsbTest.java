/*
 * Runs MainActivity_dr with a USB camera attached through UsbManager, started as the system would
 * start it through Welcome_KT's device filter, with a local HTTP server answering firmware-update
 * queries. UVCCamera's static fields carry the test traffic: commands records what the screen
 * sends, and frameFeed, temperatureFeed and objectBoxFeed hand it frames, temperatures and boxes.
 * setUp installs the device and server; unplug detaches the device, stops the server and clears
 * the static feeds. The tests cover buttons and status, touch, lifecycle, firmware download and
 * transfer, capture, overlays, settings and About.
 */
package com.zalraNia.nightVison.dr;

import static android.os.Looper.getMainLooper;
import static com.zalraNia.nightVison.dr.DrTests.background;
import static com.zalraNia.nightVison.dr.DrTests.icon;
import static com.zalraNia.nightVison.dr.DrTests.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.github.mjdev.libaums.fs.UsbFile;
import com.serenegiant.usbdr.UVCCamera;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.utils.UVCCameraTextureView;
import com.zalraNia.nightVison.xwild.About_KT;
import com.zalraNia.nightVison.xwild.Welcome_KT;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w731dp-h411dp-land")
public class MainActivityDrUsbTest {
    /**
     * The bytes the server sends by default; their MD5 goes into the version line.
     */
    private static final byte[] FIRMWARE = "firmware 1.0.1".getBytes(StandardCharsets.US_ASCII);
    private final Application app = RuntimeEnvironment.getApplication();
    private byte[] served = FIRMWARE; // the file the update server sends
    private HttpServer updateServer;
    private UsbDevice camera;
    private SurfaceTexture surface;
    private ActivityController<MainActivity_dr> screen;

    @Before
    public void plugInTheCamera() throws Exception {
        // Resets the tap debounce's last time so no earlier tap counts against a click in this
        // test.
        DrTests.noTapYet();
        MMKV.initialize(app.getFilesDir() + "/mmkv");
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // commands and frameFeed are static; clearing them keeps one test's traffic out of the
        // next.
        UVCCamera.commands.clear();
        UVCCamera.frameFeed = null;
        // the user has switched the one-minute shutter off
        app.getSharedPreferences("Nightv", 0).edit().putBoolean("automaticShutter", false).commit();

        // the firmware update server, local: "version#url#md5", and the file
        updateServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Port 0 lets the system pick a free port; the URL uses the port actually bound.
        String server = "http://127.0.0.1:" + updateServer.getAddress().getPort();
        StringBuilder md5 = new StringBuilder();
        // Lowercase hex of the MD5, two digits per byte, 32 characters in all.
        for (byte b : MessageDigest.getInstance("MD5").digest(FIRMWARE)) md5.append(String.format("%02x", b));
        updateServer.createContext("/", exchange -> {
            // /drupdate.php returns "1.0.1#<server>/DR200_V1.0.1.bin#<md5>"; any other path
            // returns served, which a test may swap for altered bytes so the MD5 no longer
            // matches.
            byte[] body = exchange.getRequestURI().getPath().equals("/drupdate.php")
                    ? ("1.0.1#" + server + "/DR200_V1.0.1.bin#" + md5).getBytes(StandardCharsets.US_ASCII) : served;
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        updateServer.start();
        // The server's address is passed through this system property, which unplug clears.
        System.setProperty("nightvision.server", server);

        // The product name "DR200" must equal the product-name in Welcome_KT's device filter,
        // which start checks; the device has no configurations and serial SN1.
        camera = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 239, 2, 1, "m", "DR200", "1.0",
                new UsbConfiguration[0], "SN1", false, false, false, false, true).build(new IUsbSerialReader.Stub() {
            public String getSerial(String p) {
                return "SN1";
            }
        });
        // Passing true grants the app permission for this device.
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(camera, true);
    }

    @After
    public void unplug() {
        // Sends the detach broadcast and runs the looper for 200 ms so the screen handles it
        // before the server stops.
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, camera));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        updateServer.stop(0);
        System.clearProperty("nightvision.server");
        // The static feeds are nulled so this test's data never reaches the next one.
        UVCCamera.frameFeed = null;
        UVCCamera.temperatureFeed = null;
        UVCCamera.objectBoxFeed = null;
        DrTests.noTapYet();
    }

    /** Started as the system starts Welcome_KT when the camera is attached, until the camera is previewing. */
    private MainActivity_dr start() throws Exception {
        // Finds Welcome_KT among the activities resolved for the attach intent and reads its
        // device-filter XML meta-data.
        Intent attached = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, camera);
        ActivityInfo filtered = app.getPackageManager().queryIntentActivities(attached, PackageManager.GET_META_DATA).stream()
                .map(r -> r.activityInfo).filter(a -> a.name.equals(Welcome_KT.class.getName())).findFirst().get();
        XmlResourceParser filter = filtered.loadXmlMetaData(app.getPackageManager(), UsbManager.ACTION_USB_DEVICE_ATTACHED);
        while (filter.next() != XmlResourceParser.START_TAG || !filter.getName().equals("usb-device")) ;
        assertEquals(camera.getProductName(), filter.getAttributeValue(null, "product-name"));
        Welcome_KT welcome = Robolectric.buildActivity(Welcome_KT.class, attached).setup().get();
        // Welcome_KT finishes at once, and the intent it started is used to build MainActivity_dr.
        assertTrue(welcome.isFinishing());
        Intent started = shadowOf(welcome).getNextStartedActivity();
        screen = Robolectric.buildActivity(MainActivity_dr.class, started).setup();
        MainActivity_dr activity = screen.get();
        UVCCameraTextureView view = activity.findViewById(R.id.camera_view123);
        surface = new SurfaceTexture(0); // the host creates none
        view.setSurfaceTexture(surface);
        // Calling the listener by hand at 640×480 starts the preview, because the host never
        // reports the surface.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 640, 480);
        // the preview names its scene
        waitFor(() -> "丛林".contentEquals(((TextView) activity.findViewById(R.id.cjmodName)).getText()));
        return activity;
    }

    /** A frame whose 128-byte status block (at 394368) is valid, with the version and SN given. */
    private static byte[] frame(String version, String sn) {
        // The status block takes bytes 394368 to 394495 of the frame; all other bytes stay zero.
        byte[] frame = new byte[1310720];
        byte[] block = new byte[128];
        byte[] states = {2, 1, 3, 0, 3, 1, 1}; // sharp, starlight, red-hot, black-and-white, edge, light on, no update
        System.arraycopy(states, 0, block, 0, states.length);
        // The version must be at least 8 ASCII bytes and fills bytes 7..14; a shorter one makes
        // arraycopy throw.
        System.arraycopy(version.getBytes(StandardCharsets.US_ASCII), 0, block, 7, 8);
        // The SN and the model share 12 bytes at 23..34: "DR20001" + "DR200" puts the SN at 23..29
        // and the name shown as deviceName at 30..34.
        System.arraycopy((sn + "DR200").getBytes(StandardCharsets.US_ASCII), 0, block, 23, 12);
        // PN at 39..46, shown in the PN label as PN000001.
        System.arraycopy("PN000001".getBytes(StandardCharsets.US_ASCII), 0, block, 39, 8);
        block[55] = 1;
        System.arraycopy(block, 0, frame, 394368, 128);
        return frame;
    }

    @Test
    public void eachButtonSendsItsCommandAndTheCamerasStatusShowsOnTheButtons() throws Exception {
        MainActivity_dr activity = start();
        ((EditText) activity.findViewById(R.id.et_command)).setText("8001");
        // Clicks run in this order, and each adds one code at the same index of the expected list,
        // e.g. btn_starsee 0x8201, jgmodel 0x8086, and send_command the hex text 8001.
        for (int id : new int[]{R.id.btn_starsee, R.id.btn_multisee, R.id.btn_irnightsee, R.id.mod1, R.id.mod2, R.id.mod3,
                R.id.mod4, R.id.mod6, R.id.shut_button, R.id.fastset, R.id.iv_cold_warm, R.id.buguangdeng, R.id.heibai,
                R.id.multiMode, R.id.jgmodel, R.id.send_command}) {
            activity.findViewById(id).performClick();
        }
        ((EditText) activity.findViewById(R.id.et_command)).setText(""); // nothing to send
        // An empty command field sends nothing, so the list stays at 16 entries.
        activity.findViewById(R.id.send_command).performClick();
        assertEquals(List.of(0x8201, 0x8202, 0x8200, 0x8400, 0x8401, 0x8403, 0x8402, 0x8404, 0x8000, 0x8700, 0x8901,
                0x8301, 0x8501, 0x8600, 0x8086, 0x8001), UVCCamera.commands);

        // A status frame fills the device labels; the wait polls until the SN label shows DR20001.
        UVCCamera.frameFeed = frame("V1.0.0.0", "DR20001");
        waitFor(() -> "SN：DR20001".contentEquals(((TextView) activity.findViewById(R.id.snCode)).getText()));
        assertEquals("DR200", ((TextView) activity.findViewById(R.id.deviceName)).getText().toString());
        assertEquals("PN：PN000001", ((TextView) activity.findViewById(R.id.pnCode)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.zRight2).getVisibility());
        // The status bytes light mod3 in 0xFFE26C25 and select the sharp, edge, black-and-white
        // and light-on icons.
        assertEquals(0xFFE26C25, background(activity, R.id.mod3));
        assertEquals(R.mipmap.dr_sharp, icon(activity, R.id.iv_cold_warm));
        assertEquals(R.mipmap.dr_miaobian, icon(activity, R.id.multiMode));
        assertEquals(R.mipmap.dr_heibai, icon(activity, R.id.heibai));
        assertEquals(R.mipmap.dr_buguang_on, icon(activity, R.id.buguangdeng));

        // After the detach, a frame with SN DR20002 is fed for 300 ms; the label keeps DR20001, so
        // the detached camera's frames no longer reach the screen.
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, camera));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        UVCCamera.frameFeed = frame("V1.0.0.0", "DR20002");
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals("SN：DR20001", ((TextView) activity.findViewById(R.id.snCode)).getText().toString());
    }

    /** A touch where the user's finger is on the screen: the window hands it to the view under it. */
    private static void touch(MainActivity_dr activity, int action, View view, float dx) {
        int[] at = new int[2];
        // Window coordinates of the view's top-left corner; the event goes to the decor view at
        // the view's centre plus dx, as a finger on the screen would.
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                at[0] + view.getWidth() / 2f + dx, at[1] + view.getHeight() / 2f, 0));
        // Idles after each event so click and drag handling finish before the next one.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aTapOnTheLaserButtonSwitchesItADragMovesItAndADoubleTapZoomsTheViewToTheScreensEdge() throws Exception {
        MainActivity_dr activity = start();
        View laser = activity.findViewById(R.id.jgmodel);
        // A down and an up at the same point make a tap, which sends 0x8086.
        touch(activity, MotionEvent.ACTION_DOWN, laser, 0);
        touch(activity, MotionEvent.ACTION_UP, laser, 0);
        // x is read after the first tap so the drag's shift is measured alone.
        float x = laser.getX();
        touch(activity, MotionEvent.ACTION_DOWN, laser, 0);
        // MOVE lands 40 px right of centre, and UP is at the moved button's centre; the button
        // keeps the 40 px shift.
        touch(activity, MotionEvent.ACTION_MOVE, laser, 40);
        touch(activity, MotionEvent.ACTION_UP, laser, 0);
        assertEquals(x + 40, laser.getX(), 0);
        touch(activity, MotionEvent.ACTION_DOWN, laser, 0);
        touch(activity, MotionEvent.ACTION_UP, laser, 0);
        // The second tap sends 0x8085; the list holds just the two taps, so the drag sent no
        // command.
        assertEquals(List.of(0x8086, 0x8085), UVCCamera.commands);

        View view = activity.findViewById(R.id.camera_view123);
        // Two clicks on the preview make a double tap.
        view.performClick();
        view.performClick();
        // zoomed about its centre until its right edge meets the screen's
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels,
                view.getLeft() + view.getWidth() / 2f * (1 + view.getScaleX()), 0.5);
    }

    @Test
    public void aPausedScreenHearsNoSensorAndAClosedOneLeavesNoCameraRunning() throws Exception {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // Adds an accelerometer so the screen has a sensor to register its listener with.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MainActivity_dr activity = start();
        // The listener is read by reflection so pause and resume are checked against that exact
        // object.
        SensorEventListener listener = ReflectionHelpers.getField(activity, "mSensorListener");
        screen.pause();
        assertFalse(shadowOf(sensors).hasListener(listener));
        screen.resume();
        assertTrue(shadowOf(sensors).hasListener(listener));

        UVCCamera uvc = ReflectionHelpers.getField(activity, "mUVCCamera");
        // Thread behind the camera handler's looper; after destroy it must end within the 1 s
        // join.
        Thread handlerThread = ((Handler) ReflectionHelpers.getField(activity, "mCameraHandler")).getLooper().getThread();
        screen.pause().stop().destroy();
        handlerThread.join(1000);
        assertFalse(handlerThread.isAlive());
        // A null streamThread on the camera object means frames have stopped.
        assertNull(ReflectionHelpers.getField(uvc, "streamThread")); // no more frames
    }

    @Test
    public void aNewerFirmwareIsOfferedAndDownloadedForTheTransfer() throws Exception {
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        MainActivity_dr activity = start();
        UVCCamera.frameFeed = frame("V1.0.0.0", "DR20001");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0xFFFF0202, ((TextView) activity.findViewById(R.id.movementCode)).getCurrentTextColor());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SharedPreferences prefs = app.getSharedPreferences("Nightv", 0);
        // The download is done once fileName is saved; lineNo then holds 101, the same number
        // handleFirmwareVersion returns for V1.0.1.0.
        waitFor(() -> prefs.contains("fileName"));

        assertEquals(101, prefs.getInt("lineNo", 0));
        // The saved name is the URL's last path segment, DR200_V1.0.1.bin, under the app's
        // external files directory, and its bytes must equal FIRMWARE.
        File firmware = new File(app.getExternalFilesDir(null), prefs.getString("fileName", ""));
        assertEquals("DR200_V1.0.1.bin", firmware.getName());
        assertArrayEquals(FIRMWARE, Files.readAllBytes(firmware.toPath()));
        assertEquals("确定固件升级？升级过程中请勿退出软件或拔掉USB连接！！！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(101, activity.handleFirmwareVersion("V1.0.1.0"));

        // no USB storage, then one that cannot be opened (no permission): the user is asked to connect it
        String connect = "请将设备通过数据线连接至手机，或者手机连接上设备的WIFI";
        // Confirming with no USB storage attached brings up the connect prompt.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(connect, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Mass-storage interface: class 8, subclass 6, protocol 80, with one bulk IN (0x81) and
        // one bulk OUT (0x02) endpoint of 512 bytes.
        UsbInterface massStorage = new UsbInterface(0, 0, "storage", 8, 6, 80);
        massStorage.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x81, 2, 512, 0), new UsbEndpoint(0x02, 2, 512, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "c", 0, 0);
        configuration.setInterfaces(new UsbInterface[]{massStorage});
        // Added with false, so the app has no permission for it; the update still ends at the
        // connect prompt.
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(new UsbDevice.Builder("/dev/bus/usb/001/003",
                1, 2, 0, 0, 0, "m", "disk", "1.0", new UsbConfiguration[]{configuration}, "SN2", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    public String getSerial(String p) {
                        return "SN2";
                    }
                }), false);
        activity.showCertainUpdate();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(connect, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // a USB storage whose writes fail: the transfer dialog closes and says so
        UsbFile full = (UsbFile) Proxy.newProxyInstance(UsbFile.class.getClassLoader(), new Class<?>[]{UsbFile.class}, (file, method, args) -> {
            // Every write throws; listFiles is empty, createFile returns the same proxy, boolean
            // methods return false and all others return null.
            if (method.getName().equals("write")) throw new IOException("no space left");
            return method.getName().equals("listFiles") ? new UsbFile[0] : method.getName().equals("createFile") ? file
                    : method.getReturnType() == boolean.class ? false : null;
        });
        // Copies the downloaded file to that storage; the failing write must close updateDialog
        // and show the toast.
        activity.saveSDFileToUsb(firmware, full);
        waitFor(() -> !activity.updateDialog.isShowing());
        assertEquals("Transfer failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadWhoseMd5IsNotTheServersIsAFailedDownload() throws Exception {
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        // Altered bytes no longer match the MD5 in the version line.
        served = "firmware 1.0.1, altered".getBytes(StandardCharsets.US_ASCII);
        MainActivity_dr activity = start();
        UVCCamera.frameFeed = frame("V1.0.0.0", "DR20001");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The mismatch must end in the network-error toast.
        waitFor(() -> "网络错误，请更检查后再试".equals(ShadowToast.getTextOfLatestToast()));

        // The failed download leaves no progress dialog, no file and no saved fileName.
        assertFalse(activity.dialog1.isShowing());
        assertFalse(new File(app.getExternalFilesDir(null), "DR200_V1.0.1.bin").exists());
        assertFalse(app.getSharedPreferences("Nightv", 0).contains("fileName"));
    }

    @Test
    public void photoAndVideoGoThroughTheCameraHandler() throws Exception {
        MainActivity_dr activity = start();
        // Captures land in DCIM/XWild.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "XWild");
        UVCCameraTextureView view = activity.findViewById(R.id.camera_view123);
        activity.findViewById(R.id.getcapture_button).performClick();
        // Each round reports one new frame on the preview and runs the looper, for up to 200
        // rounds, until a file appears.
        for (int i = 0; i < 200 && (album.list() == null || album.list().length == 0); i++) {
            view.getSurfaceTextureListener().onSurfaceTextureUpdated(surface); // the view's next frame
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(album.list()[0].endsWith(".png"));

        Thread.sleep(850); // the buttons' own debounce counts real time
        shadowOf(getMainLooper()).idle(); // the handler's report
        // Starts recording: the timer shows and the icon switches to dr_video_select.
        activity.findViewById(R.id.iv_video_record).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_timer_bc).getVisibility());
        assertEquals(R.mipmap.dr_video_select, icon(activity, R.id.iv_video_record));
        Thread.sleep(850);
        // A capture during recording is refused with a toast.
        activity.findViewById(R.id.getcapture_button).performClick();
        assertEquals("Recording, please try again later", ShadowToast.getTextOfLatestToast());
        Thread.sleep(850);
        // Robolectric's clock moves 2 s on before the stop tap, after which the timer hides and
        // the icon returns to dr_video.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        activity.findViewById(R.id.iv_video_record).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_timer_bc).getVisibility());
        assertEquals(R.mipmap.dr_video, icon(activity, R.id.iv_video_record));
    }

    @Test
    public void theSwitchesPutTheCamerasTemperaturesAndObjectBoxesOnThePreview() throws Exception {
        MainActivity_dr activity = start();
        // Length (388 − 4) × 512 + 10 = 196618 floats, all zero except index 1, which holds 100;
        // the renderer's maxx1 must become 100.
        UVCCamera.temperatureFeed = new float[(388 - 4) * 512 + 10];
        UVCCamera.temperatureFeed[1] = 100; // hottest point at x 100
        // Box values 10, 20, 30, 40; the renderer's rinty must reach 40, the last of them.
        UVCCamera.objectBoxFeed = new int[]{10, 20, 30, 40};
        ((Switch) activity.findViewById(R.id.switch_High_Temperature)).setChecked(true);
        ((Switch) activity.findViewById(R.id.switch_Object_Recognition)).setChecked(true);
        // what the preview's renderer draws the cursors and the box from
        Object renderer = ReflectionHelpers.getField(ReflectionHelpers.getField(
                activity.findViewById(R.id.camera_view123), "mRenderHandler"), "mThread");
        // The renderer is the preview's render thread, reached by reflection; the wait ends when
        // values from both overlays have arrived.
        waitFor(() -> (float) ReflectionHelpers.getField(renderer, "maxx1") == 100
                && (int) ReflectionHelpers.getField(renderer, "rinty") == 40);
    }

    @Test
    public void theAutomaticShutterSwitchedOffGivesNoMoreShutter() throws Exception {
        // The shutter is on in the preferences, then switched off on the screen before its first
        // tick.
        app.getSharedPreferences("Nightv", 0).edit().putBoolean("automaticShutter", true).commit();
        MainActivity_dr activity = start();
        ((Switch) activity.findViewById(R.id.switch_automatic_shutter)).setChecked(false);
        Thread.sleep(1500); // the one-minute shutter's first tick comes a second after the camera connects
        // No command at all, so no shutter 0x8000 was sent.
        assertEquals(List.of(), UVCCamera.commands);
    }

    @Test
    public void aboutShowsTheCamerasSerialAndVersion() throws Exception {
        MainActivity_dr activity = start();
        activity.findViewById(R.id.About).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(About_KT.class.getName(), started.getComponent().getClassName());
        // The started intent builds About_KT, whose labels must end in serial XW2560001 and
        // version V1.0.0.0.
        About_KT about = Robolectric.buildActivity(About_KT.class, started).setup().get();
        assertEquals(about.getString(R.string.Product_SN) + "XW2560001",
                ((TextView) about.findViewById(R.id.tv_productsn)).getText().toString());
        assertEquals(about.getString(R.string.Product_soft_version) + "V1.0.0.0",
                ((TextView) about.findViewById(R.id.tv_hardwareversion)).getText().toString());
    }

    @Test
    public void belowAndroid13TheVideoButtonRecordsToo() throws Exception {
        // 32 is below 33, the API level of Android 13, so the older branch runs; its permissions
        // are granted first.
        app.getApplicationInfo().targetSdkVersion = 32; // takes the branch of Android before 13
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        MainActivity_dr activity = start();
        activity.findViewById(R.id.iv_video_record).performClick();
        // Recording starts on that branch too.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_timer_bc).getVisibility());
    }
}

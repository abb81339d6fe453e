/*
 * Runs MainActivity_dr in Wi-Fi mode against the simulated camera that WifiCameraRule supplies,
 * and checks the request paths the device logs, the toasts and dialogs shown, the AlbumData rows
 * saved and the intents started. The @Before method sets up LitePal, grants image-reading
 * permission and stores the device's host and control port in CacheUtil. open() launches the
 * activity with the extras Home passes. start() also waits for the change-password button to
 * appear, so most tests begin from a running session. Tests share the device's request log and
 * file root, the LitePal database and Robolectric's latest toast and dialog.
 */
package com.zalraNia.nightVison.dr;

import static android.os.Looper.getMainLooper;
import static com.zalraNia.nightVison.dr.DrTests.background;
import static com.zalraNia.nightVison.dr.DrTests.icon;
import static com.zalraNia.nightVison.dr.DrTests.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;
import com.zalraNia.nightVison.devicesim.WifiCameraRule;
import com.zalraNia.nightVison.devicesim.WifiCameraStandIn;
import com.zalraNia.nightVison.tools.CacheUtil;
import com.zalraNia.nightVison.tools.CustomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * The landscape qualifier with this width and height decides which layout resources the activity
 * inflates under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w731dp-h411dp-land")
public class MainActivityDrWifiTest {
    /**
     * JUnit applies the rule around each test. Its device keeps the list of paths it has served,
     * has a file root that receives FTP uploads, and can be stopped.
     */
    @Rule
    public WifiCameraRule camera = new WifiCameraRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void discoveredDevice() {
        // Called both here and in leaveNoTap, so every test starts and ends with DrTests in this
        // state whatever the previous test did.
        DrTests.noTapYet();
        // LitePal must be initialized before any AlbumData query below.
        LitePal.initialize(app);
        // Granted on the shadow application, so the activity's permission check passes without a
        // runtime prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // where Home's discovery leaves the device
        CacheUtil.INSTANCE.setDeviceIp("127.0.0.1");
        // Integer.getInteger reads the system property named by CONTROL_PORT, so the activity
        // connects to the port the rule published there.
        CacheUtil.INSTANCE.setDevicePort(Integer.getInteger(WifiCameraStandIn.CONTROL_PORT));
    }

    @After
    public void leaveNoTap() {
        DrTests.noTapYet();
    }

    /** Started as Home starts it. */
    private MainActivity_dr open() {
        // The extras mirror Home's launch. setup() drives create, start and resume. drSN is the
        // value the serial label shows, e.g. "SN：DR2000000001".
        return Robolectric.buildActivity(MainActivity_dr.class, new Intent(app, MainActivity_dr.class)
                .putExtra("isWiFi", 1).putExtra("drName", "DR200-W").putExtra("drPn", "DR200-PN01").putExtra("drSN", "DR2000000001"))
                .setup().get();
    }

    /** Started as Home starts it, until the basic info has started the live view. */
    private MainActivity_dr start() throws InterruptedException {
        MainActivity_dr activity = open();
        // waitFor polls until the condition holds, because the basic-info exchange with the device
        // runs off the main thread.
        waitFor(() -> activity.findViewById(R.id.changePass).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void eachButtonSendsItsCommandAndTheKeptStateShowsOnTheButtonsAtTheNextStart() throws InterruptedException {
        MainActivity_dr activity = start();
        assertEquals("SN：DR2000000001", ((TextView) activity.findViewById(R.id.snCode)).getText().toString());
        // the state read by /getSimpleFun (all 0 on a new device): palette 0 highlighted
        waitFor(() -> background(activity, R.id.mod1) == 0xFFE26C25);
        // Nine clicks, with the fill-light button clicked twice: first to turn it on, then again
        // after the black-and-white button, when the mode forbids it.
        for (int id : new int[]{R.id.btn_starsee, R.id.mod3, R.id.shut_button, R.id.fastset, R.id.iv_cold_warm,
                R.id.multiMode, R.id.buguangdeng, R.id.heibai, R.id.buguangdeng}) {
            activity.findViewById(id).performClick();
        }
        // 11 requests = the 2 sent at startup (/basicInfo, /getSimpleFun) + one per click for the
        // 9 clicks, in click order.
        waitFor(() -> camera.device.requests.size() == 11);
        assertEquals(List.of("/basicInfo", "/getSimpleFun", "/setSimpleFun/mLightChange/1", "/setSimpleFun/colorMode/3",
                "/setSimpleFun/shutterAction", "/setSimpleFun/FastSet", "/setSimpleFun/SoftSharp/1", "/setSimpleFun/MultiMode/1",
                "/setSimpleFun/TurnLed/1", "/setSimpleFun/ViewLight/1", "/setSimpleFun/TurnLed/0"), camera.device.requests);
        // This toast goes with the second fill-light click, which sends TurnLed/0 because
        // ViewLight/1 was set just before.
        assertEquals("The fill light cannot be turned on in this mode", ShadowToast.getTextOfLatestToast());

        // A second activity against the same device. Its /getSimpleFun reads back the values set
        // above: palette 3, SoftSharp 1, MultiMode 1, ViewLight 1, TurnLed 0.
        MainActivity_dr next = start();
        // The icons are read only after zRight2 shows, which this test takes as the state having
        // been applied.
        waitFor(() -> next.findViewById(R.id.zRight2).getVisibility() == View.VISIBLE);
        assertEquals(0xFFE26C25, background(next, R.id.mod3));
        assertEquals(R.mipmap.dr_sharp, icon(next, R.id.iv_cold_warm));
        assertEquals(R.mipmap.dr_miaobian, icon(next, R.id.multiMode));
        assertEquals(R.mipmap.dr_caise, icon(next, R.id.heibai));
        assertEquals(R.mipmap.dr_buguang, icon(next, R.id.buguangdeng));
    }

    @Test
    public void photoAndVideoOfTheLiveViewGoToTheAlbumFolderWithTheirRows() throws InterruptedException {
        // The activity saves under DCIM/DR200, which this test reads, so the DCIM folder must
        // exist first.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs(); // as on a phone
        MainActivity_dr activity = start();
        activity.findViewById(R.id.getcapture_button).performClick();
        // Without this real-time pause the next button click would fall inside the debounce window
        // and be ignored.
        Thread.sleep(850); // the buttons' own debounce counts real time
        activity.findViewById(R.id.iv_video_record).performClick();
        // The timer label showing marks the recording as started, before the clock is moved.
        waitFor(() -> activity.findViewById(R.id.tv_timer_bc).getVisibility() == View.VISIBLE);
        // Moves Robolectric's clock three seconds while recording, so the recording spans three
        // seconds in the app's time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        Thread.sleep(850);
        activity.findViewById(R.id.iv_video_record).performClick();
        File[] videos = new File(Environment.getExternalStorageDirectory(), "DCIM/DR200").listFiles((dir, name) -> name.endsWith(".mp4"));
        // the host cannot read an mp4: what a retriever reads from the device's recording
        ShadowMediaMetadataRetriever.addMetadata(videos[0].getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // Two rows are expected: one for the photo and one for the video, in that order.
        waitFor(() -> LitePal.where().find(AlbumData.class).size() == 2);

        List<AlbumData> rows = LitePal.where().find(AlbumData.class);
        assertTrue(new File(rows.get(0).getImgUrl()).isFile());
        // The photo must also have been handed to the media scanner, not only written to disk.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(rows.get(0).getImgUrl())); // in the phone's gallery
        assertEquals(0, rows.get(0).getPhotoOrVideo());
        assertEquals(videos[0].getPath(), rows.get(1).getImgUrl());
        assertEquals("00:03", rows.get(1).getDuration());
        // After the second click the record button is back to its idle icon.
        assertEquals(R.mipmap.dr_video, icon(activity, R.id.iv_video_record));
    }

    @Test
    public void aPhotoBeforeTheLiveViewPlaysIsNone() {
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs(); // as on a phone
        // open() rather than start(): the capture happens before the live view is running.
        MainActivity_dr activity = open();
        activity.findViewById(R.id.getcapture_button).performClick();
        // Runs the main-looper tasks queued by the click, so the toast and any database write
        // happen before the asserts.
        shadowOf(getMainLooper()).idle();
        assertEquals("拍照结果异常", ShadowToast.getTextOfLatestToast());
        assertTrue(LitePal.where().find(AlbumData.class).isEmpty());
    }

    @Test
    public void theWifiPasswordIsReadAndOnlyAPasswordOfEightDigitsReplacesIt() throws InterruptedException {
        MainActivity_dr activity = start();
        activity.findViewById(R.id.changePass).performClick();
        // The dialog opens only after the current password is read from the device, so the test
        // waits for it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomInputDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.message);
        // The hint shows the password the device reported.
        assertEquals("12345678", field.getHint().toString());
        field.setText("1234567");
        dialog.findViewById(R.id.positive).performClick();
        // A seven-digit entry is refused with this toast and leaves the dialog open.
        assertEquals("The password must have at least 8 characters", ShadowToast.getTextOfLatestToast());
        field.setText("87654321");
        dialog.findViewById(R.id.positive).performClick();
        // An eight-digit entry is sent to the device; the saved toast arrives asynchronously, and
        // then the dialog has been dismissed.
        waitFor(() -> "Setting saved".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.changePass).performClick();
        // Waits for a new dialog instance, because the closed one is still the latest until the
        // password is read again.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        // The new hint proves the device now reports the password set above.
        assertEquals("87654321", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getHint().toString());
    }

    @Test
    public void aDownloadedFirmwareNewerThanTheDevicesIsSentByFtpAndTheUpgradeStarted() throws Exception {
        // as the firmware check and download leave it (Home's, or this screen's in USB mode)
        File firmware = new File(app.getExternalFilesDir(null), "DR200_V1.0.1.bin");
        Files.write(firmware.toPath(), "firmware 1.0.1".getBytes());
        // Mode 0 is MODE_PRIVATE. commit() writes synchronously, so the values are stored before
        // the activity reads them at start.
        app.getSharedPreferences("Nightv", 0).edit().putInt("lineNo", 101).putString("fileName", firmware.getName()).commit();
        MainActivity_dr activity = start(); // the device reports V1.0.0
        // Right after start, the latest dialog is the upgrade offer raised by the version
        // comparison.
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.positive).performClick();
        waitFor(() -> camera.device.requests.contains("/tools/upgrade/start"));

        // Besides the start request, the upgrade sequence must have sent its preparation request.
        assertTrue(camera.device.requests.contains("/tools/upgrade/before"));
        // The uploaded copy in the device's FTP root must match the local file byte for byte.
        assertArrayEquals(Files.readAllBytes(firmware.toPath()), Files.readAllBytes(new File(camera.device.getRoot(), firmware.getName()).toPath()));
        // Waits for a CustomDialog other than the offer, which is the completion message.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog() != offer);
        assertEquals("Transfer complete. The device is upgrading now.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());

        // the completion closed with No and the version tapped: a second transfer
        ShadowDialog.getLatestDialog().findViewById(R.id.negtive).performClick();
        // Tapping the version text raises the offer again, which leads to a second full transfer.
        activity.findViewById(R.id.movementCode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        waitFor(() -> camera.device.requests.stream().filter("/tools/upgrade/start"::equals).count() == 2);
        // and again with the file gone: the transfer fails and the upgrade does not start
        ShadowDialog.getLatestDialog().findViewById(R.id.negtive).performClick();
        activity.findViewById(R.id.movementCode).performClick();
        // Deleted after the offer is shown but before it is accepted, so the failure happens
        // during the transfer itself.
        firmware.delete();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        waitFor(() -> "Transfer failed".equals(ShadowToast.getTextOfLatestToast()));
        // The count is still 2: a failed transfer never sends the start request.
        assertEquals(2, camera.device.requests.stream().filter("/tools/upgrade/start"::equals).count());
    }

    @Test
    public void aLostLinkClosesTheScreen() throws InterruptedException {
        MainActivity_dr activity = start();
        // Stops the device only once startup has reached /getSimpleFun, so the loss happens during
        // a live session.
        waitFor(() -> camera.device.requests.contains("/getSimpleFun"));
        camera.device.stop();
        // Losing the device makes the activity finish itself and show the network error toast.
        waitFor(activity::isFinishing);
        assertEquals("Network connection error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAlbumOpensWithTheDevicesFtpLogin() throws InterruptedException {
        MainActivity_dr activity = start();
        activity.findViewById(R.id.iv_album).performClick();
        // Robolectric does not launch the album; the test inspects the intent it would have
        // started.
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(Album_Activity.class.getName(), album.getComponent().getClassName());
        assertEquals("root", album.getStringExtra("ftpName"));
        // The FTP name and password passed to the album are the ones the device reported in its
        // basic info.
        assertEquals("12345678", album.getStringExtra("ftpPsw"));
    }
}

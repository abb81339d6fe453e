/*
 * Drives the app's screens on Robolectric in a 640x360 landscape configuration. Each test opens
 * the thermal camera screen through ThermalCamera, follows taps to other pages by reading the
 * started intent and building that activity, and checks what the pages show or save. It covers the
 * About page's device fields and the agreement, and the album listing a photo and a video and
 * opening the photo. It also covers the album's loading dialog when the folder is blocked, a
 * discovery reply opening the device screen, and the reticle and language choices kept in the
 * "Nightv" preferences.
 */
package com.zalraNia.nightVison.xwild;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.serenegiant.usbdr.UVCCamera;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;
import com.zalraNia.nightVison.cp09.MainActivity_cp09;
import com.zalraNia.nightVison.cp09.ThermalCamera;
import com.zalraNia.nightVison.dr.MainActivity_dr;
import com.zalraNia.nightVison.encoder.MediaMuxerWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class XwildScreensTest {
    private ActivityController<MainActivity_cp09> controller;
    private MainActivity_cp09 screen;

    @Before
    public void openCameraScreen() {
        controller = ThermalCamera.open();
        screen = controller.get();
    }

    @After
    public void closeCameraScreen() {
        ThermalCamera.close(controller);
    }

    /** Taps the view on the screen and opens the page that the tap started. */
    private static <T extends Activity> T follow(Activity from, int id, Class<T> page) {
        // The click's effect is queued on the main looper, so the looper is idled before reading
        // the started intent. The class check fails the test if the tap opened a different page.
        from.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(page, started).setup().get();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps a row of the page's list and confirms the dialog. */
    private static void choose(Activity page, int row) {
        // Both the style page and the language page use the list id language_set. The looper is
        // idled after confirming so that saving, finishing and any restart happen before the
        // checks.
        RecyclerView list = page.findViewById(R.id.language_set);
        list.getChildAt(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aboutShowsTheCameraAndOpensTheAgreement() {
        About_KT about = follow(screen, R.id.About, About_KT.class);
        // Each field is its label string followed directly by the camera's value, with no
        // separator.
        assertEquals(about.getString(R.string.Product_name) + "XTherm 256", text(about, R.id.tv_productname));
        assertEquals(about.getString(R.string.Product_SN) + "XW2560001", text(about, R.id.tv_productsn));
        assertEquals(about.getString(R.string.Product_soft_version) + "V1.0.0.0", text(about, R.id.tv_hardwareversion));
        assertEquals(about.getString(R.string.Soft_version) + "1.0.250123", text(about, R.id.tv_softversion));
        UVCCamera.firmwareVersion = "V1.0            ";   // a version field padded with spaces
        // With the padded firmware version the serial must still read the same. finally restores
        // the version so later tests see the usual value.
        try {
            About_KT spaced = follow(screen, R.id.About, About_KT.class);
            assertEquals(about.getString(R.string.Product_SN) + "XW2560001", text(spaced, R.id.tv_productsn));
        } finally {
            UVCCamera.firmwareVersion = "V1.0.0.0";
        }

        // The agreement page's title is expected to be the privacy string.
        UserAgreement_KT agreement = follow(about, R.id.bt_pravicy, UserAgreement_KT.class);
        assertEquals(agreement.getString(R.string.privacy), text(agreement, R.id.title_content));
    }

    @Test
    public void albumListsWhatTheScreenTookAndShowsAPhoto() throws Exception {
        // ThermalCamera.photo takes a picture on the camera screen and returns its file.
        File photo = ThermalCamera.photo(screen);
        assertNotNull(photo);
        // a recording gives no file under this host's encoder, so an empty one stands for it
        File video = new File(MediaMuxerWrapper.getCaptureFile(Environment.DIRECTORY_DCIM, ".mp4").toString());
        assertTrue(video.createNewFile());
        // Read and write storage permissions are granted before the album opens so that it lists
        // the files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Album_KT album = follow(screen, R.id.iv_album, Album_KT.class);
        // The list fills asynchronously, so runUntil runs until both files appear. They are
        // compared as sets because the order is not checked.
        ThermalCamera.runUntil(() -> album.getList().size() == 2);
        List<String> shown = new ArrayList<>();
        for (AlbumData item : album.getList()) shown.add(item.getImgUrl());
        assertEquals(Set.of(photo.getPath(), video.getPath()), new HashSet<>(shown));

        ((RecyclerView) album.findViewById(R.id.photo_list)).getChildAt(shown.indexOf(photo.getPath())).performClick();
        // Tapping the photo's row starts ShowPhoto_KT with the chosen item in the serializable
        // extra "imageMsg". Building the page from that same intent gives it that item.
        Intent show = shadowOf(album).getNextStartedActivity();
        assertEquals(photo.getPath(), ((AlbumData) show.getSerializableExtra("imageMsg")).getImgUrl());
        ShowPhoto_KT page = Robolectric.buildActivity(ShowPhoto_KT.class, show).setup().get();
        ImageView large = page.findViewById(R.id.large_image);
        // The large image is set after the page is built, so the test runs until a drawable
        // appears.
        ThermalCamera.runUntil(() -> large.getDrawable() != null);
        assertNotNull(large.getDrawable());
    }

    @Test
    public void albumWithNoFolderToListClosesItsLoadingDialog() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The non-short-circuit | runs both calls. mkdirs gives false when DCIM already exists,
        // and isDirectory still passes in that case.
        assertTrue(dcim.mkdirs() | dcim.isDirectory());
        // A plain file named XWild blocks the folder, so there is nothing to list. The dialog is
        // still expected to close instead of staying open.
        assertTrue(new File(dcim, "XWild").createNewFile());   // a plain file where the folder goes
        Album_KT album = Robolectric.buildActivity(Album_KT.class).setup().get();
        ThermalCamera.runUntil(() -> !album.getMWeiboDialog().isShowing());
        assertFalse(album.getMWeiboDialog().isShowing());
    }

    @Test
    public void welcomeOpensTheDeviceScreenWithTheDiscoveryReplysFields() {
        Welcome_KT welcome = Robolectric.buildActivity(Welcome_KT.class).setup().get();
        // The device screen must get internalModel as drName, pn as drPn and sn as drSN; the
        // reply's other fields are not checked here.
        welcome.onReceived("{\"code\": 0, \"path\": \"/discover\", \"api\": \"1.0\", \"internalModel\": \"DR200-W\", "
                + "\"controlPort\": 20200, \"model\": \"DR200\", \"pn\": \"DR200-PN01\", \"sn\": \"DR2000000001\", \"wifiMode\": \"AP\"}");
        Intent open = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity_dr.class.getName(), open.getComponent().getClassName());
        assertEquals("DR200-W", open.getStringExtra("drName"));
        assertEquals("DR200-PN01", open.getStringExtra("drPn"));
        assertEquals("DR2000000001", open.getStringExtra("drSN"));
    }

    @Test
    public void styleSelectionSavesTheChosenReticle() {
        Stroke_Style_Selection_KT styles = follow(screen, R.id.styleSelection, Stroke_Style_Selection_KT.class);
        // The chosen row's index 2 is stored under StrokeStyleSelection; the default of -1 tells a
        // missing value apart from row 0.
        choose(styles, 2);
        SharedPreferences prefs = screen.getSharedPreferences("Nightv", 0);
        assertEquals(2, prefs.getInt("StrokeStyleSelection", -1));
    }

    @Test
    public void languageSetSavesTheLanguageAndRestartsTheCameraScreen() {
        LanguageSet_KT languages = follow(screen, R.id.languageSet, LanguageSet_KT.class);
        // Row 1 stores language index 1 and code "en", the same pairing LanguageUtil.getStrings
        // gives for 1.
        choose(languages, 1);
        SharedPreferences prefs = screen.getSharedPreferences("Nightv", 0);
        assertEquals(1, prefs.getInt("Language", -1));
        assertEquals("en", prefs.getString("LanguageStr", null));
        assertTrue(languages.isFinishing());

        Intent restart = shadowOf(languages).getNextStartedActivity();
        assertEquals(MainActivity_cp09.class.getName(), restart.getComponent().getClassName());
        // The whole flag set is compared, so any extra flag on the restart intent fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        MainActivity_cp09 restarted = Robolectric.buildActivity(MainActivity_cp09.class, restart).setup().get();
        // The screen built from the restart intent must use English, which shows the saved choice
        // is applied when the screen is created.
        assertEquals(Locale.ENGLISH, restarted.getResources().getConfiguration().locale);
    }
}

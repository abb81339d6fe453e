/*
 * Tests the home tab of Main: the first-run privacy dialog, discovery of the camera into the
 * device list, the firmware-update offer and download, the banner link and its fallback, and the
 * language-dependent customer-service screen. Before each test TestServer is started. startMain
 * builds Main and pumps the looper, and awaitDevice waits for the discovered camera's row. The
 * app's state lives in the "Nightv" preferences, which the tests both preset and check. Answers
 * served at the server's paths, replaced with TestServer.put or removed from TestServer.pages,
 * drive the update and banner cases.
 */
package com.zalraNia.nightVison.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.devicesim.WifiCameraRule;
import com.zalraNia.nightVison.dr.MainActivity_dr;
import com.zalraNia.nightVison.main.ui.Home;
import com.zalraNia.nightVison.main.ui.PrivacyPolicy;
import com.zalraNia.nightVison.main.ui.UserAgreement;
import com.zalraNia.nightVison.main.ui.WhatsApp;
import com.zalraNia.nightVison.main.ui.WhatsApp_US;

import java.io.File;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab: privacy terms, the device list, the firmware update, the banner and customer service. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public WifiCameraRule camera = new WifiCameraRule();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file the tests preset and check. Robolectric gives each test a fresh
     * application, so every test starts with it empty.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("Nightv", Context.MODE_PRIVATE);

    /**
     * Runs before each test, so every startMain finds the server.
     */
    @Before
    public void server() {
        TestServer.start();
    }

    /**
     * Builds a fresh Main and lets its start-up requests and threads deliver their results.
     */
    private Main startMain() throws InterruptedException {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Screens.settle();
        return main;
    }

    /**
     * Waits until an adapter is set, it holds exactly one item, and that item has a laid-out child
     * view. Without the child-count condition there would be no row to click.
     */
    private static RecyclerView awaitDevice(Main main) throws InterruptedException {
        RecyclerView devices = main.findViewById(R.id.devList);
        WifiCameraRule.await(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 1
                && devices.getChildCount() == 1);
        return devices;
    }

    @Test
    @Config(qualifiers = "zh")
    public void firstStartShowsThePrivacyTermsAndAgreeingStartsDiscovery() throws Exception {
        Main main = startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        // Clicks every link span in the tips and checks which screen each one opened. The text
        // under the span decides which screen is expected.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(tips);
            String key = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            // The span for privacy_tips_key1 opens UserAgreement; any other span opens
            // PrivacyPolicy.
            Class<?> opens = key.equals(main.getString(R.string.privacy_tips_key1)) ? UserAgreement.class : PrivacyPolicy.class;
            assertEquals(opens.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Agreeing stores isFirstShowPrivacy as false; read with a default of true, an unset flag
        // means the terms are still due.
        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(prefs.getBoolean("isFirstShowPrivacy", true));
        // The camera row appears only after agreeing.
        awaitDevice(main);
    }

    @Test
    @Config(qualifiers = "zh")
    public void leavingThePrivacyTermsClosesTheApp() throws Exception {
        Main main = startMain();
        // Leaving finishes Main and leaves the flag unset, so the terms come up again on the next
        // start.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(main.isFinishing());
        assertTrue(prefs.getBoolean("isFirstShowPrivacy", true));
    }

    @Test
    public void discoveryListsTheCameraAndATapOpensItOverWifi() throws Exception {
        RecyclerView devices = awaitDevice(startMain());
        // The Home fragment is then fed a reply that has only a code and a message.
        Main main = (Main) devices.getContext();
        ((Home) main.getSupportFragmentManager().findFragmentById(R.id.ll_content)).onReceived("{\"code\":1,\"msg\":\"busy\"}");
        assertEquals(1, devices.getAdapter().getItemCount()); // a reply that is not a device's changes nothing
        // A click on the single row opens the camera screen with the device's details as extras.
        devices.getChildAt(0).performClick();
        Intent open = shadowOf((Main) devices.getContext()).getNextStartedActivity();
        assertEquals(MainActivity_dr.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("isWiFi", 0));
        assertEquals("DR200-W", open.getStringExtra("drName"));
        assertEquals("DR200-PN01", open.getStringExtra("drPn"));
        assertEquals("DR2000000001", open.getStringExtra("drSN"));
    }

    @Test
    public void aNewerFirmwareIsOfferedAndDownloaded() throws Exception {
        byte[] firmware = "DR200 firmware 1.0.1".getBytes();
        // BigInteger(1, ...) reads the digest as a positive number, and %032x pads it to 32
        // lowercase hex digits. A digest whose first byte is zero still gives 32 characters.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(firmware)));
        TestServer.put("/fw/DR200_V1.0.1.bin", firmware);
        // The update answer is three fields joined by '#': version, file URL and MD5.
        TestServer.put("/drupdate.php", "1.0.1#" + TestServer.url("/fw/DR200_V1.0.1.bin") + "#" + md5);
        // The stored installed version is V1.0.0, so 1.0.1 counts as newer and the offer appears.
        prefs.edit().putString("drVersion", "V1.0.0").commit();
        Main main = startMain();
        // The offer comes after the update check finishes, so the dialog is polled.
        WifiCameraRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.todownload));
        // fileName is written when the download has finished, so it marks the end of the download.
        WifiCameraRule.await(() -> prefs.getString("fileName", null) != null);
        assertArrayEquals(firmware, Files.readAllBytes(new File(main.getExternalFilesDir(null), "DR200_V1.0.1.bin").toPath()));
        assertEquals("DR200_V1.0.1.bin", prefs.getString("fileName", null));
        // lineNo and the flag under the key "101" are set on success; the next test checks that
        // the flag stays false when a download fails.
        assertEquals(101, prefs.getInt("lineNo", 0));
        assertTrue(prefs.getBoolean("101", false));
        assertEquals(main.getString(R.string.toUpdate), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBadUpdateAnswerOrAFailedDownloadIsNotTakenAsDone() throws Exception {
        // An answer that is not a version gives no offer.
        TestServer.put("/drupdate.php", "<html>Service unavailable</html>");
        prefs.edit().putString("drVersion", "V1.0.0").commit();
        startMain(); // not a version: no offer
        TestServer.put("/fw/DR200_V1.0.1.bin", "DR200 firmware 1.0.1".getBytes());
        int closed;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so a connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // not the file's MD5; no such file (404); no server at all
        for (String url : new String[]{TestServer.url("/fw/DR200_V1.0.1.bin"), TestServer.url("/fw/DR200_V1.0.2.bin"),
                "http://127.0.0.1:" + closed + "/fw/DR200_V1.0.1.bin"}) {
            // The MD5 is a fixed value that matches none of the files, so the first URL downloads
            // a real file that fails the check.
            TestServer.put("/drupdate.php", "1.0.1#" + url + "#0123456789abcdef0123456789abcdef");
            Main main = startMain();
            WifiCameraRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.todownload));
            // After the tap, the latest dialog is the download's progress dialog.
            Dialog progress = ShadowDialog.getLatestDialog();
            // The progress dialog closes however the attempt ends, so its closing marks the point
            // to check.
            WifiCameraRule.await(() -> !progress.isShowing());
            // The file name is the URL's last path segment. No file of that name may be left
            // behind.
            assertFalse(new File(main.getExternalFilesDir(null), url.substring(url.lastIndexOf('/') + 1)).exists());
            // The preferences persist across loop iterations, so each failure must leave them as
            // the previous one did.
            assertNull(prefs.getString("fileName", null));
            assertFalse(prefs.getBoolean("101", false));
        }
    }

    @Test
    public void theBannerOpensItsPageAndFallsBackToTheLocalOne() throws Exception {
        Main main = startMain();
        // The banner image opens the page from the server's banner data.
        main.findViewById(R.id.banner_image).performClick();
        assertEquals("https://products.example/p2.html", shadowOf(main).getNextStartedActivity().getDataString());

        // Without banner.json the request fails, and the click falls back to the app's own page.
        TestServer.pages.remove("/banner.json");
        main = startMain();
        main.findViewById(R.id.banner_image).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://products.example/dr200_p77.html", view.getDataString());
    }

    @Test
    public void customerServiceFollowsTheLanguage() throws Exception {
        Main main = startMain();
        // BDLanguage is changed after Main has started, so the screen is chosen from the
        // preference at click time: en gives WhatsApp_US and zh gives WhatsApp.
        prefs.edit().putString("BDLanguage", "en").commit();
        main.findViewById(R.id.kefu).performClick();
        assertEquals(WhatsApp_US.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        prefs.edit().putString("BDLanguage", "zh").commit();
        main.findViewById(R.id.kefu).performClick();
        assertEquals(WhatsApp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

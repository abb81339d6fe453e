/*
 * Tests the add-device flow and the customer-service screens under Robolectric. Robolectric only
 * records the intents an activity starts, so each test builds the next screen from the last
 * recorded intent and follows the chain screen by screen. Screens.tap finds a view by the text it
 * shows. Screens.settle pumps the main looper while the app's own threads finish.
 * WifiCameraRule.await polls a condition that background work makes true, and TestServer serves
 * the data the screens fetch, such as the banner.
 */
package com.zalraNia.nightVison.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.devicesim.WifiCameraRule;
import com.zalraNia.nightVison.dr.MainActivity_dr;
import com.zalraNia.nightVison.main.ui.ConnectedDeviceList;
import com.zalraNia.nightVison.main.ui.DirectConnection;
import com.zalraNia.nightVison.main.ui.WIFIConnection;
import com.zalraNia.nightVison.main.ui.WhatsApp;
import com.zalraNia.nightVison.main.ui.WhatsApp_US;
import com.youth.banner.Banner;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding a device (the model list, the Wi-Fi and USB steps) and the customer-service screens. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    @Rule
    public WifiCameraRule camera = new WifiCameraRule();

    @Test
    public void addingADr200GoesThroughItsWifiAndOpensTheCamera() throws Exception {
        // The server has to be up before any screen is built, because the WIFIConnection banner
        // checked below is fetched from it.
        TestServer.start();
        // setup() runs create, start, resume and visible, so the view tree exists before the
        // click.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.addDev).performClick();
        // getNextStartedActivity removes the recorded intent from the queue, so each intent can be
        // read only once; the list screen is then built from it so its extras carry over.
        Intent toList = shadowOf(main).getNextStartedActivity();
        assertEquals(ConnectedDeviceList.class.getName(), toList.getComponent().getClassName());

        ConnectedDeviceList list = Robolectric.buildActivity(ConnectedDeviceList.class, toList).setup().get();
        RecyclerView models = list.findViewById(R.id.productList);
        // The model row is found by its label and the click goes to the nearest parent that
        // listens.
        Screens.tap(models, "DR200");
        Intent toWifi = shadowOf(list).getNextStartedActivity();
        assertEquals(WIFIConnection.class.getName(), toWifi.getComponent().getClassName());
        // The list finishes itself once a model is picked, so it is not left behind the Wi-Fi
        // screen.
        assertTrue(list.isFinishing());

        ActivityController<WIFIConnection> wifi = Robolectric.buildActivity(WIFIConnection.class, toWifi).setup();
        // Lets the banner request and the early network work finish before anything is asserted.
        Screens.settle();
        // getRealData(0) reads the adapter's first real item, not a position in the looping
        // banner.
        assertEquals(TestServer.url("/p1.png"), ((Banner<?, ?>) wifi.get().findViewById(R.id.banner)).getAdapter().getRealData(0)); // the server's banner
        assertNull(shadowOf(wifi.get()).getNextStartedActivity()); // the camera answers, but the user has not joined it yet
        wifi.get().findViewById(R.id.addDev).performClick();
        // The add button only opens the system Wi-Fi settings; joining the camera's network is
        // left to the user.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(wifi.get()).getNextStartedActivity().getAction());
        wifi.pause().stop().restart().start().resume(); // back from the Wi-Fi settings
        // The screen does not finish during resume itself, so the test polls instead of asserting
        // at once.
        WifiCameraRule.await(() -> wifi.get().isFinishing());
        Intent toCamera = shadowOf(wifi.get()).getNextStartedActivity();
        assertEquals(MainActivity_dr.class.getName(), toCamera.getComponent().getClassName());
        // The test reads isWiFi with a default of 0, so the value 1 proves the Wi-Fi screen set
        // the extra.
        assertEquals(1, toCamera.getIntExtra("isWiFi", 0));
        assertEquals("DR2000000001", toCamera.getStringExtra("drSN"));
    }

    @Test
    public void directConnectionShowsTheUsbSteps() {
        // not drawn: its endless animation would keep the test's looper busy
        Activity usb = Robolectric.buildActivity(DirectConnection.class).create().start().resume().get();
        // The USB picture has an animation set on it even though the window is never drawn.
        assertNotNull(usb.findViewById(R.id.usb).getAnimation());
        RecyclerView steps = usb.findViewById(R.id.smList);
        // The window was never made visible, so the list gets an exact 360 by 640 size by hand;
        // without measure and layout the RecyclerView would create no rows for find to search.
        steps.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        steps.layout(0, 0, 360, 640);
        // Each of the three step strings must appear in one of the laid-out rows.
        for (int text : new int[]{R.string.usblj1, R.string.usblj2, R.string.usblj3}) {
            assertNotNull(Screens.find(steps, usb.getString(text)));
        }
    }

    @Test
    public void theQrCodeIsSavedOrOpensAWhatsAppChat() throws Exception {
        // Adds shared storage but does not grant the manage-all-files right, so the save must
        // succeed with ordinary rights.
        Screens.storage(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone
        // The saved image is expected directly in this DCIM folder.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        WhatsApp_US us = Robolectric.buildActivity(WhatsApp_US.class).setup().get();
        // The long press on the QR code opens a PopupWindow menu, which is read from the
        // application shadow.
        us.findViewById(R.id.ewm).performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        Screens.settle();
        Screens.tap(menu.getContentView(), us.getString(R.string.saveToAlbum));
        // The save runs off the main thread, so the success toast is polled.
        WifiCameraRule.await(() -> us.getString(R.string.SaveSuccessful).equals(ShadowToast.getTextOfLatestToast()));
        // The poll checks every live thread's stack for a frame whose class name starts with
        // WhatsApp_US's name, which also covers its inner classes. The broadcast list is read only
        // after no such frame remains.
        WifiCameraRule.await(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(WhatsApp_US.class.getName())))); // the saving thread ends
        // The first broadcast the app sent is the media-scan request for the new file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertEquals(dcim, saved.getParentFile());
        assertTrue(saved.length() > 0);
        // Choosing an item closes the menu.
        assertTrue(!menu.isShowing());

        // The second long press is tapped through the same menu object, so this step relies on the
        // screen reusing one PopupWindow.
        us.findViewById(R.id.ewm).performLongClick();
        Screens.settle();
        Screens.tap(menu.getContentView(), us.getString(R.string.ScanCode));
        Intent chat = shadowOf(us).getNextStartedActivity();
        // The intent is bound to the chat app's package, so no other app can take it.
        assertEquals("com.whatsapp", chat.getPackage());
        // The chat link carries the service number as its phone parameter.
        assertEquals("https://api.whatsapp.com/send?phone=+15550100000", chat.getDataString());
    }

    @Test
    public void theServiceLineIsCalledOnceThePhonePermissionIsGiven() throws Exception {
        WhatsApp zh = Robolectric.buildActivity(WhatsApp.class).setup().get();
        // Each click on the service button opens a confirm dialog, and the test taps its button by
        // label.
        zh.findViewById(R.id.weixin).performClick();
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), zh.getString(R.string.dig_sure));
        // Without CALL_PHONE, confirming only requests the permission.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(zh).getLastRequestedPermission().requestedPermissions[0]);

        // The permission is granted directly instead of answering the request; the next click
        // finds it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        zh.findViewById(R.id.weixin).performClick();
        // With the permission held, the dialog's button to press is the hj one rather than
        // dig_sure.
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), zh.getString(R.string.hj));
        Intent call = shadowOf(zh).getNextStartedActivity();
        // ACTION_CALL dials without asking the user, which is why CALL_PHONE is needed first.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}

/*
 * Drives the app's start in Robolectric the way the launcher does, with a simulated Wi-Fi camera
 * from WifiCameraRule and the local TestServer running for each test. The first test checks the
 * application's setup (crash screen, restart target, Toaster). It then follows the launcher intent
 * to the splash, times the splash's hand-off to Main, waits for the discovered device in Home and
 * visits the other tabs, saving a screenshot at each stop. The second test checks the order of the
 * back key in Main, and the third checks that leaving the splash early starts nothing.
 */
package com.zalraNia.nightVison.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.Toaster;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.devicesim.WifiCameraRule;
import com.zalraNia.nightVison.main.baseTools.App_KT;
import com.zalraNia.nightVison.main.baseTools.ErrorActivity;
import com.zalraNia.nightVison.main.ui.AlbumLS;
import com.zalraNia.nightVison.main.ui.Home;
import com.zalraNia.nightVison.main.ui.My;
import com.zalraNia.nightVison.main.ui.SplashActivity;
import com.zalraNia.nightVison.main.ui.Support;

import java.time.Duration;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start as a user makes it, from the launcher: App_KT, the splash, then Main and its four
 * tabs. Leaves a picture of each screen in target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest {
    /**
     * A fresh simulated camera for each test; the first test expects the Home device list to end
     * with exactly one row.
     */
    @Rule
    public WifiCameraRule camera = new WifiCameraRule();

    /**
     * TestServer.start clears its pages and hit counts on every call, so each test begins with the
     * default banner and products and counts requests from zero.
     */
    @Before
    public void server() {
        TestServer.start();
        Screens.storage(true);
    }

    @Test
    public void startsFromTheLauncherAndShowsTheFourTabs() throws Exception {
        Screens.media("night", "2025-01-02", false); // the album has something to show
        Screens.media("patrol", "2025-01-02", true);
        // Under Robolectric the application is the manifest's App_KT, created before the test
        // body, so its static instance must be this same object.
        App_KT app = (App_KT) RuntimeEnvironment.getApplication();
        assertSame(app, App_KT.instance);
        // The crash handler must already be configured by the application: errors go to
        // ErrorActivity and a restart goes to Main.
        assertEquals(ErrorActivity.class, CustomActivityOnCrash.getConfig().getErrorActivityClass());
        assertEquals(Main.class, CustomActivityOnCrash.getConfig().getRestartActivityClass());
        // Toaster shows its toast through the main looper, so the text is only recorded once the
        // looper is idled.
        Toaster.showShort("Toaster is ready");
        shadowOf(getMainLooper()).idle();
        assertEquals("Toaster is ready", ShadowToast.getTextOfLatestToast());
        // The splash class comes from the package manager's launch intent rather than from a name
        // in the test, so a change to the manifest's launcher entry fails here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        Screens.settle();
        // Both bitmaps are sampled at the same relative point, one tenth across and half down. For
        // example, a source 1000 wide is read at x=100 and a scaled copy 360 wide at x=36, so a
        // scaled copy of the same picture gives the same colour there.
        ImageView image = splash.findViewById(R.id.iv_splash);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        Bitmap kaiji = ((BitmapDrawable) app.getResources().getDrawable(R.mipmap.kaiji)).getBitmap();
        // Glide fits it to the screen: the same picture, scaled
        assertEquals(kaiji.getPixel(kaiji.getWidth() / 10, kaiji.getHeight() / 2),
                shown.getPixel(shown.getWidth() / 10, shown.getHeight() / 2));
        Screens.shot(splash, "0-splash");

        // The splash must still be open at 2900 ms and must have started Main and finished by 3000
        // ms, which pins its delay between those two bounds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Robolectric only records the started intent; Main is then built from that intent by
        // hand, so whatever the splash put in it reaches Main.
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main.class.getName(), toMain.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Main main = Robolectric.buildActivity(Main.class, toMain).setup().get();
        RecyclerView devices = main.findViewById(R.id.devList);
        // Discovery completes off the test's thread, so the test polls until the adapter exists
        // and holds exactly one row, the simulated camera.
        WifiCameraRule.await(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 1);
        Screens.settle();
        // R.id.ll_content holds the current tab's fragment; Home must be the tab shown first.
        assertEquals(Home.class, main.getSupportFragmentManager().findFragmentById(R.id.ll_content).getClass());
        Screens.shot(main, "1-home");

        // tabs[i] and names[i] pair with bottom-bar index i + 1, because index 0 is Home, already
        // checked: 1 is the album, 2 is support and 3 is me.
        Class<?>[] tabs = {AlbumLS.class, Support.class, My.class};
        String[] names = {"2-album", "3-support", "4-me"};
        for (int i = 0; i < tabs.length; i++) {
            main.mBottomNavigationBar.selectTab(i + 1);
            Screens.settle();
            assertEquals(tabs[i], main.getSupportFragmentManager().findFragmentById(R.id.ll_content).getClass());
            Screens.shot(main, names[i]);
        }
    }

    @Test
    public void aKeyFirstLeavesTheAlbumsEditModeThenBackTwiceWithinTwoSecondsExits() throws Exception {
        Screens.media("photo", "2025-01-02", false);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Tab 1 is the album; the bianji button puts it into edit mode, which the fragment records
        // as bianjiTab 1.
        main.mBottomNavigationBar.selectTab(1);
        Screens.settle();
        AlbumLS album = (AlbumLS) main.getSupportFragmentManager().findFragmentById(R.id.ll_content);
        main.findViewById(R.id.bianji).performClick();
        assertEquals(1, album.bianjiTab);
        // The first back only leaves edit mode (bianjiTab returns to 0) and shows no toast, so
        // Main lets the album take the key before its own exit logic runs.
        back(main);
        assertEquals(0, album.bianjiTab);
        assertNull(ShadowToast.getLatestToast());

        // With edit mode closed, back shows the otherOut toast and starts the two-second window
        // for a second press.
        back(main);
        assertEquals(main.getString(R.string.otherOut), ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // Main reads the wall clock
        // Clearing the toasts lets the next check see only the toast from the coming press. After
        // the 2.1 s wait, that press counts as a first press again: it toasts and leaves Main
        // open.
        ShadowToast.reset();
        back(main);
        assertEquals(main.getString(R.string.otherOut), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // This press follows at once, inside the two seconds, so Main finishes.
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        // setup runs create, start and resume, so whatever the splash schedules on start is
        // already pending when back is pressed.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Four seconds is past the three-second hand-off seen in the first test, yet no activity
        // may have been started from the application.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * A complete press is a down event followed by an up event, both dispatched straight to Main
     * so that its key handling sees the whole press.
     */
    private static void back(Main main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}

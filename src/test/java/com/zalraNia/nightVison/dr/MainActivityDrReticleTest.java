/*
 * Checks that MainActivity_dr keeps its screen settings in the "Nightv" preferences and restores
 * them on the next start, on a landscape 731×411 dp screen. One test picks a reticle style on
 * Stroke_Style_Selection_KT, shows the reticle, then moves it with the pad and with a drag. The
 * other flips the settings switches. Both tests read the saved values straight from the
 * preferences and build a second activity to see them applied.
 */
package com.zalraNia.nightVison.dr;

import static android.os.Looper.getMainLooper;
import static com.zalraNia.nightVison.dr.DrTests.icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

import com.tencent.mmkv.MMKV;
import androidx.recyclerview.widget.RecyclerView;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.xwild.Stroke_Style_Selection_KT;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w731dp-h411dp-land")
public class MainActivityDrReticleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("Nightv", 0);

    @Before
    public void appStarted() {
        // MMKV is initialized in the app's files directory before each screen is built.
        MMKV.initialize(app.getFilesDir() + "/mmkv");
    }

    private MainActivity_dr start() {
        MainActivity_dr activity = Robolectric.buildActivity(MainActivity_dr.class).setup().get();
        // Lets the work the activity posts during setup run before the test touches it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /**
     * Sends one event straight to the view in its own coordinates, then runs 100 ms of the main
     * looper so posted handling completes.
     */
    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void theReticleShowsTheStyleChosenOnItsPageAndTheDPadAndDragPlaceItWhereTheNextStartPutsIt() {
        MainActivity_dr activity = start();
        // Opens the style page; the started intent is checked and then used to build that page.
        activity.findViewById(R.id.styleSelection).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Stroke_Style_Selection_KT.class.getName(), started.getComponent().getClassName());
        Stroke_Style_Selection_KT styles = Robolectric.buildActivity(Stroke_Style_Selection_KT.class, started).setup().get();
        ((RecyclerView) styles.findViewById(R.id.language_set)).getChildAt(1).performClick();
        // The second row of the style list is confirmed in the dialog, after which the shown
        // reticle must use R.mipmap.tb15.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();

        activity.findViewById(R.id.dwfenhua).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        View reticle = activity.findViewById(R.id.iv_fh);
        assertEquals(View.VISIBLE, reticle.getVisibility());
        assertEquals(R.mipmap.tb15, icon(activity, R.id.iv_fh));

        View pad = activity.findViewById(R.id.xwildControl);
        // getX includes translation, so x is the reticle's position before any move.
        float x = reticle.getX();
        tap(pad, pad.getWidth() / 2f, pad.getHeight() / 2f); // the core: dragging on
        assertEquals(0, prefs.getInt("IsControlState", 1));
        // A tap 5 px from the pad's right edge steps the reticle 3 px right: FHX = x + 3.
        tap(pad, pad.getWidth() - 5, pad.getHeight() / 2f); // right
        assertEquals(x + 3, prefs.getFloat("FHX", 0), 0);
        // A drag from (10, 10) to (60, 30) moves it another 50 px: x + 3 + 50 = x + 53; the
        // vertical move is not checked.
        touch(reticle, MotionEvent.ACTION_DOWN, 10, 10);
        touch(reticle, MotionEvent.ACTION_MOVE, 60, 30);
        touch(reticle, MotionEvent.ACTION_UP, 60, 30);
        assertEquals(x + 53, prefs.getFloat("FHX", 0), 0);

        // A new screen applies the saved FHX as the reticle's translationX.
        assertEquals(x + 53, start().findViewById(R.id.iv_fh).getTranslationX(), 0);
    }

    @Test
    public void theSettingsSwitchesAreKept() {
        MainActivity_dr activity = start();
        ((Switch) activity.findViewById(R.id.switch_time)).setChecked(false);
        ((Switch) activity.findViewById(R.id.switch_automatic_shutter)).setChecked(false);
        ((Switch) activity.findViewById(R.id.switch_logo)).setChecked(true);
        ((Switch) activity.findViewById(R.id.switch_logo)).setChecked(false);
        ((Switch) activity.findViewById(R.id.switch_rotate180)).setChecked(true);
        assertFalse(prefs.getBoolean("Time", true));
        assertFalse(prefs.getBoolean("automaticShutter", true));
        assertEquals(0, prefs.getInt("Watermark", 1));
        // The rotation switch acts on the camera view at once.
        assertEquals(180, activity.findViewById(R.id.camera_view123).getRotation(), 0);

        // Only the time and shutter switches are checked for restoring.
        MainActivity_dr next = start();
        assertFalse(((Switch) next.findViewById(R.id.switch_time)).isChecked());
        assertFalse(((Switch) next.findViewById(R.id.switch_automatic_shutter)).isChecked());
    }
}

/*
 * Checks that RoundMenuView, laid out as a 300x300 pad, tells its click listener which part a tap
 * hit: 0 to 3 for up, right, down and left, and -1 for the core. A corner tap outside the pad, or
 * a press that slides to another part before release, must report nothing.
 */
package com.zalraNia.nightVison.tools;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoundMenuViewTest {

    /**
     * Sends a down and an up at the same point, 50 ms apart, through dispatchTouchEvent, so the
     * view's own touch handling decides which part was hit.
     */
    private static void tap(RoundMenuView view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void reportsTheTouchedPart() {
        RoundMenuView pad = new RoundMenuView(RuntimeEnvironment.getApplication(), null);
        pad.layout(0, 0, 300, 300);
        List<Integer> clicks = new ArrayList<>();
        pad.setOnMenuClickListener(clicks::add);

        tap(pad, 150, 20);   // up
        tap(pad, 280, 160);  // right
        tap(pad, 140, 280);  // down
        tap(pad, 20, 150);   // left
        tap(pad, 160, 140);  // core
        tap(pad, 5, 5);      // corner, outside the pad
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 280, 160, 0)); // slid off: none

        // Seven gestures give five values, because the corner tap and the slide add nothing to the
        // list.
        assertEquals(List.of(0, 1, 2, 3, -1), clicks);
    }
}

/*
 * Checks two parts of TimeUtil on Robolectric's settable clock. Elapsed milliseconds are shown as
 * HH:MM:SS, with partial seconds dropped. The tap filter accepts a tap only when a full second has
 * passed since the last accepted one.
 */
package com.zalraNia.nightVison.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    @Test
    public void formatsTheRecordingClock() {
        assertEquals("00:00:00", TimeUtil.getFormatHMS(0));
        assertEquals("00:00:59", TimeUtil.getFormatHMS(59_999));
        // 3,723,000 ms is 3723 s, which is 1 h, 2 min and 3 s.
        assertEquals("01:02:03", TimeUtil.getFormatHMS(3_723_000));
    }

    @Test
    public void dropsTapsWithinASecondOfTheLastAllowedOne() {
        // Advancing 2 s puts the clock clear of any earlier tap, so this tap passes. 600 ms later
        // a tap is refused. After 400 ms more, a full second has passed since the accepted tap, so
        // the refused tap did not restart the wait.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertTrue(TimeUtil.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertFalse(TimeUtil.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        assertTrue(TimeUtil.isFastClick());
    }
}

package com.zalraNia.nightVison.utils;

import android.os.SystemClock;

import java.util.Locale;

/**
 * Time helpers of the camera screens: the recording clock and the tap debounce.
 */
public final class TimeUtil {
    /** Taps closer together than this are dropped. */
    private static final long MIN_CLICK_INTERVAL_MS = 1000;
    private static long lastClickTime = -MIN_CLICK_INTERVAL_MS;

    private TimeUtil() {
    }

    /** Milliseconds as hours:minutes:seconds, e.g. 3723000 gives "01:02:03". */
    public static String getFormatHMS(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** True when the tap may go on: the last tap that went on is at least a second ago. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL_MS) return false;
        lastClickTime = now;
        return true;
    }
}

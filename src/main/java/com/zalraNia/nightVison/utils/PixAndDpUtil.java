package com.zalraNia.nightVison.utils;

import android.content.Context;

/**
 * Pixel and dp conversions.
 */
public final class PixAndDpUtil {
    private PixAndDpUtil() {
    }

    /** Pixels to dp, rounded: 300 px at density 2 is 150 dp. */
    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Converts dp to whole pixels by rounding dp times the display density, so 10 dp at density 2.625
 * gives 26.
 */
package com.zalraNia.nightVison.tools.tempPackage;

import android.content.Context;

/**
 * dp to pixels.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

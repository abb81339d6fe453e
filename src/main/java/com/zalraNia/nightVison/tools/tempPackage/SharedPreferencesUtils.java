package com.zalraNia.nightVison.tools.tempPackage;

import android.content.Context;

/**
 * Settings of the thermal screen, kept in its preferences file "XWild".
 */
public final class SharedPreferencesUtils {
    private SharedPreferencesUtils() {
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences("XWild", Context.MODE_PRIVATE).getString(key, defValue);
    }
}

// Stand-in for MultiLanguages (com.hjq.language, not served here): sets the app's locale through
// Android's own Configuration and tells a listener when the app or system locale changes.
package com.hjq.language;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public final class MultiLanguages {
    private static OnLanguageListener listener;
    private static Locale systemLocale;

    private MultiLanguages() {
    }

    /** Watches the system locale from now on. */
    public static void init(Application application) {
        systemLocale = application.getResources().getConfiguration().getLocales().get(0);
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration config) {
                Locale old = systemLocale;
                systemLocale = config.getLocales().get(0);
                if (listener != null && !systemLocale.equals(old)) {
                    listener.onSystemLocaleChange(old, systemLocale);
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /** Gives the context's and the application's resources the locale. */
    public static void setAppLanguage(Context context, Locale locale) {
        Locale old = context.getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        Locale.setDefault(locale);
        for (Resources res : new Resources[]{context.getResources(), context.getApplicationContext().getResources()}) {
            Configuration config = new Configuration(res.getConfiguration());
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        if (listener != null && !locale.equals(old)) {
            listener.onAppLocaleChange(old, locale);
        }
    }

    public static void setOnLanguageListener(OnLanguageListener l) {
        listener = l;
    }
}

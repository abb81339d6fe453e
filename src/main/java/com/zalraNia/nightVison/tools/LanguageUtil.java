/*
 * Looks up a string resource in a chosen locale without changing the app's own locale. It opens a
 * package context for APPNAME, copies that context's configuration with the new locale set, and
 * reads the string from the resulting Resources. Any failure along the way yields ERROR_LABEL
 * instead of an exception. getStrings separately maps an integer code to a language tag.
 */
package com.zalraNia.nightVison.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageUtil {

    private static final String DEFAULT_LANGUAGE = "en";
    private static final String DEFAULT_COUNTRY = "US";

    private static final String APPNAME = "com.zalraNia.nightVison";
    public static final String TAG = "LanguageUtil";
    public static final String ERROR_LABEL = "ERROR";

    /**
     * get string from other language
     * @param context  current context
     * @param id   String Resources
     * @param language language name
     * @param country country name
     * @return string
     */
    public static  String getStringByLocale(Context context, int id, String language, String country){
        // A new Resources object is built on every call; nothing is cached between lookups.
        Resources resource = getApplicationResource(context.getApplicationContext(), APPNAME, new Locale(language, country));
        // Null here means createPackageContext threw NameNotFoundException for APPNAME.
        if(null == resource) {
            return ERROR_LABEL;
        }
        try {
            return resource.getString(id);
        } catch(Exception e){
            // Covers an id with no string in any matching resource folder, for which getString
            // throws Resources.NotFoundException.
            return ERROR_LABEL;
        }
    }

    /**
     * get string resources by English
     * @param context  current context
     * @param id  String Resources
     * @return string
     */
    public static String getStringToEnglish(Context context, int id) {
        return getStringByLocale(context, id, DEFAULT_LANGUAGE, DEFAULT_COUNTRY);
    }

    private static Resources getApplicationResource(Context context, String ApkName, Locale locale)
    {
        Resources r = null;
        try
        {
            // A Resources object of its own in the given locale; the package's shared one keeps its
            // configuration.
            r = updateResource(context.createPackageContext(ApkName, 0), locale);
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return r;
    }

    private static Resources updateResource(Context context, Locale locale)
    {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // The locale's country also takes part, so ("en","US") can pick region-qualified folders
        // before the plain language ones.
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getResources();
    }

    /**
     * Codes 0 and 2 to 9 map to zh, de, es, fr, it, ja, ko, pt and ru in that order; 1 or any
     * other value gives "en". Only the language is returned, no country.
     */
    public static String getStrings(int type){
        String language="en";
        switch (type){
            case 4:
                language = "fr";
                break;
            case 2:
                language = "de";
                break;
            case 5:
                language = "it";
                break;
            case 3:
                language = "es";
                break;
            case 7:
                language = "ko";
                break;
            case 6:
                language = "ja";
                break;
            case 9:
                language = "ru";
                break;
            case 8:
                language = "pt";
                break;
            case 0:
                language = "zh";
                break;
        }
        return language;
    }
}

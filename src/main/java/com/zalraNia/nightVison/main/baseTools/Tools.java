/*
 * Static helpers build resource URIs, read the system language and restart the app, and an
 * instance method turns the saved language choice into a number. restartAPP gives a package name
 * and a delay to killSelfService, then kills the current process. After that delay the service
 * starts the package's launch activity.
 */
package com.zalraNia.nightVison.main.baseTools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.Locale;

public class Tools {

    private SharedPreferences sharedPreferences;
    public static String getMipmapResourcePath(Context context, int mipmapId)
    {
        Resources resources = context.getResources();
        StringBuilder builder = new StringBuilder("android.resource://");
        builder.append(context.getPackageName());
        builder.append("/mipmap/");
        builder.append(resources.getResourceEntryName(mipmapId));
        return builder.toString();
    }
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }
    public static void restartAPP(Context context, long Delayed) {
        Intent intent = new Intent(context, killSelfService.class);
        intent.putExtra("PackageName", context.getPackageName());
        intent.putExtra("Delayed", Delayed);
        // The service is started before the kill below, because killProcess ends this process at
        // once and nothing after it runs.
        context.startService(intent);
        //杀死整个进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    /**
     * Returns 1 for English and 0 otherwise. A saved en gives 1 and zh gives 0, auto follows the
     * system language, and any other value gives 0. With auto and a system language of fr,
     * language stays zh and the result is 0.
     */
    public int getLang(Activity activity){
        String language="zh";
        sharedPreferences=activity.getSharedPreferences("Nightv", Context.MODE_PRIVATE);
        String myLanguage = sharedPreferences.getString("BDLanguage", "auto");
        switch (myLanguage){
            case "en":
                language="en";
                break;
            case "auto":
                if(getSystemLanguage().equals("en")){
                    language="en";
                }
                if(getSystemLanguage().equals("zh")){
                    language="zh";
                }
                break;
            case "zh":
                language="zh";
        }
        if(language.equals("en")){
            return 1;
        }else {
            return 0;
        }
    }
}

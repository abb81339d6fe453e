/*
 * Reads the default display's metrics through the window service and keeps them in fields that
 * each call overwrites. getScreenRelatedInformation fills all five fields, logs them and returns
 * them as "width,height,densityDpi,density,scaledDensity". getDpi refreshes and returns only
 * density. getDen reads scaledDensity from the context's resources without touching the fields.
 */
package com.zalraNia.nightVison.tools;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

public class DisplayUtil {
    private int widthPixels,heightPixels,densityDpi;
    private float density,scaledDensity;

    public String getScreenRelatedInformation(Context gContext) {
        WindowManager wm = (WindowManager) gContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            widthPixels = dm.widthPixels; // 屏幕宽度（像素）
            heightPixels = dm.heightPixels; // 屏幕高度（像素）
            densityDpi = dm.densityDpi;// 屏幕密度DPI(120/160/240/320)
            density = dm.density;// 屏幕密度（0.75 / 1.0 / 1.5）
            scaledDensity = dm.scaledDensity;// 显示字体的缩放系数
            Log.d("displayAAA","widthPixels = "+widthPixels+",heightPixels = "+heightPixels+"\n,densityDpi = "+densityDpi+"\n,density = "+density+",scaledDensity = "+scaledDensity);
        }
        // When getSystemService returns no WindowManager the fields keep their last values, so a
        // fresh instance yields "0,0,0,0.0,0.0".
        return widthPixels + "," + heightPixels + "," + densityDpi + "," + density + "," + scaledDensity;
    }

    public float getDpi(final Context gContext){

        WindowManager wm = (WindowManager) gContext.getSystemService(Context.WINDOW_SERVICE);
        if(wm != null){
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            density = dm.density;// 屏幕密度（0.75 / 1.0 / 1.5）
            float scaledDensity = gContext.getResources().getDisplayMetrics().scaledDensity;// 显示字体的缩放系数
        }
        // Without a WindowManager this returns the previously stored density, or 0 on a fresh
        // instance.
        return density;
    }
    public float getDen(final Context gContext){
        return gContext.getResources().getDisplayMetrics().scaledDensity;// 显示字体的缩放系数
    }
}

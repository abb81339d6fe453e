package com.zalraNia.nightVison.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.blankj.utilcode.util.Utils;

/**
 * The app's broadcasts: removePhotos, sent when a photo or video is deleted so the album drops it,
 * and the battery state that the app watches from its start.
 */
public class BroadCastHandle {
    public static final String removePhotos = "com.zalraNia.nightVison.removePhotos";

    /** The battery charge in percent, as last broadcast by the system (-1 before the first). */
    public static volatile int batteryLevel = -1;

    public IntentFilter initRemovePhotos() {
        return new IntentFilter(removePhotos);
    }

    /** Follows Intent.ACTION_BATTERY_CHANGED from now on; gives the current battery state. */
    public Intent initMonitoringPower() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                if (level >= 0 && scale > 0) batteryLevel = level * 100 / scale;
            }
        };
        return Utils.getApp().registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}

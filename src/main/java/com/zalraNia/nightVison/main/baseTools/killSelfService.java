package com.zalraNia.nightVison.main.baseTools;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Relaunches the named package's launch activity after a delay, then stops itself.
 */
public class killSelfService extends Service {
    private static long Delayed = 2000;
    private Handler handler = new Handler();
    private String PackageName;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Uses 2000 ms when the caller passes no delay.
        Delayed = intent.getLongExtra("Delayed",2000 );
        PackageName = intent.getStringExtra("PackageName");
        handler.postDelayed(() -> {
            startActivity(getPackageManager().getLaunchIntentForPackage(PackageName));
            stopSelf();
        }, Delayed);
        // A restart of a killed service gets its intent back, so the extras above are never null.
        return START_REDELIVER_INTENT;
    }
}

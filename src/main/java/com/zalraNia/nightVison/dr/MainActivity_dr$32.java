package com.zalraNia.nightVison.dr;

import android.content.DialogInterface;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class MainActivity_dr$32 implements Runnable {
    final MainActivity_dr activity;
    final DialogInterface dialog;
    
    MainActivity_dr$32(final MainActivity_dr activity, final DialogInterface dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void run() {
        try {
            URL url = new URL(activity.downLoadURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.connect();
            if (conn.getResponseCode() == 200) {
                activity.dialog1.setMax(conn.getContentLength());
                InputStream inputStream = conn.getInputStream();
                FileOutputStream outputStream = new FileOutputStream(activity.apkFile);
                int len = 0;
                byte[] buffer = new byte[1024];
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                    activity.dialog1.incrementProgressBy(len);
                }
                outputStream.close();
                inputStream.close();
            }
            conn.disconnect();
            activity.runOnUiThread(new MainActivity_dr$32$1(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

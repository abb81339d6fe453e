// Stand-in for Toaster (com.hjq.toast, not served here): shows an Android Toast on the main thread,
// in the layout (its TextView @android:id/message takes the text) and gravity set last.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class Toaster {
    private static Application app;
    private static int layoutId;
    private static Integer gravity;

    private Toaster() {
    }

    public static void init(Application application) {
        app = application;
    }

    public static void setView(int id) {
        layoutId = id;
    }

    public static void setGravity(int g) {
        gravity = g;
    }

    public static void showShort(int id) {
        showShort(app.getText(id));
    }

    public static void showShort(CharSequence text) {
        final int layout = layoutId;
        final Integer g = gravity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast toast;
                if (layout != 0) {
                    View view = LayoutInflater.from(app).inflate(layout, null);
                    ((TextView) view.findViewById(android.R.id.message)).setText(text);
                    toast = new Toast(app);
                    toast.setView(view);
                    toast.setDuration(Toast.LENGTH_SHORT);
                } else {
                    // With no layout set, this stub shows the system's plain toast, whereas
                    // Toaster draws its own default style.
                    toast = Toast.makeText(app, text, Toast.LENGTH_SHORT);
                }
                if (g != null) toast.setGravity(g, 0, 0);
                toast.show();
            }
        });
    }
}

package com.zalraNia.nightVison.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalraNia.nightVison.bean.AlbumData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** What the tests of the start and the tabs do alike. */
final class Screens {
    private Screens() {
    }

    /** Lets the app's own threads (Volley, Glide, UDP) finish and their results reach the screen. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Taps the view under root that shows text, or the row around it that listens (a dialog's button, a list row). */
    static void tap(View root, CharSequence text) {
        View view = find(root, text.toString());
        if (view == null) fail("nothing shows " + text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Gives the device a shared storage (none by default here) and, with allow, the app the right to manage all its files. */
    static void storage(boolean allow) {
        ShadowEnvironment.addExternalDir("sdcard");
        if (!allow) return;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** A photo (the app's placeholder art) or a video the app took on date, as its album keeps it. */
    static AlbumData media(String name, String date, boolean video) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/DR200/" + name + (video ? ".mp4" : ".png"));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), TestServer.mipmap(video ? "dr_video" : "p1"));
        AlbumData data = new AlbumData();
        data.setImgUrl(file.getPath());
        data.setImgName(file.getName());
        data.setPhotoDate(date);
        data.setPhotoOrVideo(video ? 1 : 0);
        data.setDuration(video ? "00:05" : "");
        data.save();
        return data;
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}

package com.zalraNia.nightVison.dr;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalraNia.nightVison.utils.TimeUtil;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** What the device screen's tests share. */
final class DrTests {
    private DrTests() {
    }

    /** Runs the main looper 100 ms at a time until done holds, or fails after 500 rounds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 500) fail("timed out");
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The resource an ImageView shows. */
    static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static int background(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /** The threads that tell the grid's adapter of a change from now on. */
    static List<Thread> notifyingThreads(RecyclerView grid) {
        List<Thread> threads = new CopyOnWriteArrayList<>();
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                threads.add(Thread.currentThread());
            }
        });
        return threads;
    }

    /** As in a new process: no tap yet (the host's clock starts again at each test; static fields stay). */
    static void noTapYet() {
        ReflectionHelpers.setStaticField(TimeUtil.class, "lastClickTime", -1000L);
    }
}

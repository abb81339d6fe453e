/*
 * Checks that TemperatureView's worker finds the minimum and maximum reading inside each
 * rectangle, line and point region, and that clearing regions waits for a worker pass to finish.
 * Results are read from the JSON array the worker logs under a tag, and the test polls until the
 * expected labels appear. The test then holds the view's region lock itself to show that clear()
 * blocks until the lock is free.
 */
package com.zalraNia.nightVison.tools.tempPackage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalraNia.nightVison.cp09.MainActivity_cp09;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class TemperatureViewTest {
    /**
     * Size of the reading grid in pixels. The view is laid out at twice this size, so view
     * coordinates halve to grid coordinates; for example, the point (300,300) lands on grid pixel
     * (150,150).
     */
    private static final int W = 256, H = 196;

    /** The regions' results of the worker's latest pass, by label: {min, max}. */
    static Map<String, List<Float>> results() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Wx336699");
        Map<String, List<Float>> byLabel = new HashMap<>();
        // Only the last log line counts, because it holds the latest pass. No log yet means no
        // pass has run, so the map comes back empty and the polling loops keep waiting.
        if (logs.isEmpty()) return byLabel;
        JsonArray all = JsonParser.parseString(logs.get(logs.size() - 1).msg).getAsJsonArray();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            byLabel.put(o.get("lable").getAsString(),
                    List.of(o.get("minTemperature").getAsFloat(), o.get("maxTemperature").getAsFloat()));
        }
        return byLabel;
    }

    @Test
    public void findsTheMaxAndMinInsideEachRegion() throws Exception {
        MainActivity_cp09 screen = Robolectric.buildActivity(MainActivity_cp09.class).setup().get();
        TemperatureView view = new TemperatureView(screen);
        view.setImageSize(W, H);
        view.setParentActivity(screen);
        ((ViewGroup) screen.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(2 * W, 2 * H));
        shadowOf(getMainLooper()).idle();

        // The array holds 10 leading entries and then H-4 = 192 rows of W readings, so pixel (x,y)
        // sits at 10 + y*W + x. Rows 192 to 195 of the image have no readings.
        float[] t = new float[(H - 4) * W + 10];
        Arrays.fill(t, 20f);
        // This 99 lies outside every region, so a region that reported it would be reading pixels
        // outside its own bounds.
        t[10 + 10 * W + 200] = 99f;   // hot, outside every region
        t[10 + 60 * W + 110] = -5f;   // cold in the rectangle (image 90..129 x 40..191)
        t[10 + 191 * W + 120] = 60f;  // hot on its last measured row
        t[10 + 30 * W + 30] = 70f;    // hot and cold on the line (10,10)-(60,60)
        t[10 + 40 * W + 40] = 1f;
        t[10 + 150 * W + 150] = 33f;  // the point
        t[10 + 20 * W + 50] = 80f;    // hot and cold along the horizontal line (10,20)-(110,20)
        t[10 + 20 * W + 70] = -10f;
        view.setTemperatureFromCallback(t);
        // Given in view coordinates; halved, it reaches past row 191, so the 60 on that last
        // measured row must still count.
        view.addRectangle(new RectView("R1", new Rect(180, 80, 260, 2 * H)));
        // Halved, this runs along the grid diagonal through the cells holding 70 and 1.
        view.addLine(new LineView("L1", new Line(new Point(20, 20), new Point(120, 120))));
        view.addPoint(new PointView("P1", new Point(300, 300)));
        view.start();
        // Polls up to 100 times, 50 ms apart (about 5 s), until three labels are logged. The map
        // is copied before L2 is added, so the R1, L1 and P1 checks below refer to this pass.
        for (int i = 0; i < 100 && results().size() < 3; i++) Thread.sleep(50);
        Map<String, List<Float>> results = results();
        view.addLine(new LineView("L2", new Line(new Point(20, 40), new Point(220, 40))));   // takes L1's place
        // Waits the same way for a pass that names L2. Its line halves to grid row 20 from x 10 to
        // 110, crossing the 80 and the -10.
        for (int i = 0; i < 100 && !results().containsKey("L2"); i++) Thread.sleep(50);
        view.stop();

        assertEquals(List.of(-5f, 60f), results.get("R1"));
        assertEquals(List.of(1f, 70f), results.get("L1"));
        // A point covers one cell, so its min and max are the same value.
        assertEquals(List.of(33f, 33f), results.get("P1"));
        assertEquals(List.of(-10f, 80f), results().get("L2"));

        // clearing from the UI waits for the worker's pass, which holds the region lock
        Object lock = ReflectionHelpers.getField(view, "regionLock");
        Thread clearing = new Thread(view::clear);
        // Holding the lock here acts as a pass in progress. clear() on the other thread must
        // block, so after a 300 ms join the one point is still listed.
        synchronized (lock) {
            clearing.start();
            clearing.join(300);
            assertEquals(1, view.getPoint().size());
        }
        // Once the lock is released, clear() finishes and all three region lists are empty.
        clearing.join();
        assertEquals(0, view.getPoint().size() + view.getLine().size() + view.getRectangle().size());
    }
}

/*
 * Drives Album_Activity's local page over rows saved the way the camera screens save them. setUp
 * writes three files into DCIM/DR200, saves a LitePal row for each and registers the files with
 * MediaStoreTestProvider. The test checks the order grouped by day, opening an item in
 * ShowPhotosBD, handling the viewer's delete result, sharing a two-photo selection and deleting
 * it. saved and cell are also used by AlbumActivityTest and AlbumFragmentsTest.
 */
package com.zalraNia.nightVison.dr;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;
import com.zalraNia.nightVison.devicesim.WifiCameraRule;
import com.zalraNia.nightVison.main.ui.ShowPhotosBD;
import com.zalraNia.nightVison.tools.CacheUtil;
import com.zalraNia.nightVison.tools.MediaStoreTestProvider;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlbumLocalTest {
    /**
     * The rule also initializes MMKV, and setUp sets CacheUtil's device IP to loopback before the
     * activity is opened.
     */
    @Rule
    public WifiCameraRule camera = new WifiCameraRule();

    /**
     * Kept in save order so the test can check which files still exist after the delete.
     */
    private final List<File> files = new ArrayList<>();

    /** A file in the album folder and its row, as the camera screens save them (albumFileIndex 1). */
    static File saved(String name, String date, String duration) throws Exception {
        // DR200 under public DCIM is the folder the share assertions' file-provider URIs point
        // into.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "DR200/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        AlbumData row = new AlbumData();
        row.setImgUrl(file.getPath());
        row.setImgName(name);
        row.setPhotoDate(date);
        row.setDuration(duration);
        // An empty duration marks a photo (0) and any other marks a video (1); for example,
        // "00:05" gives 1.
        row.setPhotoOrVideo(duration.isEmpty() ? 0 : 1);
        // The final check counts rows with albumfileindex 1 to confirm the delete removed them
        // all.
        row.setAlbumFileIndex(1);
        // save writes through LitePal, so LitePal.initialize must already have run, as setUp does
        // first.
        row.save();
        return file;
    }

    /** The tappable picture of the grid's cell at position, once the grid shows it. */
    static View cell(RecyclerView grid, int position) throws InterruptedException {
        // Each pass idles 20 ms of looper time so the grid can bind; await fails after 10 s if the
        // position never appears.
        WifiCameraRule.await(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            return grid.findViewHolderForAdapterPosition(position) != null;
        });
        // Returns the cell's image view, which these tests tap and long-tap.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image);
    }

    @Before
    public void setUp() throws Exception {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        CacheUtil.INSTANCE.setDeviceIp("127.0.0.1");
        // IMG_2 and VID_3 share a day, so that day's header is followed by two items.
        files.add(saved("IMG_1.jpg", "2024-05-01", ""));
        files.add(saved("IMG_2.jpg", "2024-05-02", ""));
        files.add(saved("VID_3.mp4", "2024-05-02", "00:05"));
        MediaStoreTestProvider.register(files.toArray(new File[0]));
    }

    @Test
    public void showsTheRowsByDayOpensOneSharesAndDeletesTheSelection() throws Exception {
        // Opened through AlbumActivityTest.open, so the activity gets the same FTP extras.
        Album_Activity activity = AlbumActivityTest.open();
        ViewPager pager = activity.findViewById(R.id.vpager);
        Album_Local local = (Album_Local) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // getView is only non-null if getItem(0) returns the attached Album_Local.
        RecyclerView grid = local.getView().findViewById(R.id.photoList);
        // newest day first, its newest row first: 2024-05-02, VID_3, IMG_2, 2024-05-01, IMG_1
        cell(grid, 1).performClick();
        // VID_3 at position 1 still opens ShowPhotosBD for a result, carrying its row as imageMsg.
        Intent viewer = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShowPhotosBD.class.getName(), viewer.getComponent().getClassName());
        assertEquals("VID_3.mp4", ((AlbumData) viewer.getSerializableExtra("imageMsg")).getImgName());
        // 5 = 2 day headers + 3 items, in the order given above.
        assertEquals(5, grid.getAdapter().getItemCount());
        // the viewer deleted it
        LitePal.deleteAll(AlbumData.class, "imgname = ?", "VID_3.mp4");
        // The row goes first, as the viewer would have removed it, so the reloaded grid counts 4:
        // 2024-05-02, IMG_2, 2024-05-01, IMG_1.
        shadowOf(activity).receiveResult(viewer, Activity.RESULT_OK, new Intent().putExtra("deletePosition", 1));
        WifiCameraRule.await(() -> grid.getAdapter().getItemCount() == 4);

        // The long click enters edit mode; the clicks then check IMG_2 at position 1 and IMG_1 at
        // position 3, and the share order below follows that order.
        cell(grid, 1).performLongClick();
        cell(grid, 1).performClick();
        cell(grid, 3).performClick();
        activity.findViewById(R.id.bottom_shareAll).performClick();
        // The started intent wraps the ACTION_SEND_MULTIPLE one as its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(Arrays.asList(Uri.parse("content://com.zalraNia.nightVison.fileProvider/DCIM/DR200/IMG_2.jpg"),
                Uri.parse("content://com.zalraNia.nightVison.fileProvider/DCIM/DR200/IMG_1.jpg")), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // Deleting asks first; the positive button removes both files, their rows and their cells
        // with the headers, leaving the grid empty and the no-photo view visible.
        activity.findViewById(R.id.bottom_deleteAll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertFalse(files.get(0).exists() || files.get(1).exists());
        assertEquals(0, LitePal.where("albumfileindex = ?", "1").find(AlbumData.class).size());
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, local.getView().findViewById(R.id.no_Photo).getVisibility());
    }
}

/*
 * Drives the album screen's remote page against the device held by WifiCameraRule, whose FTP root
 * setUp fills with one video and 25 dated photos. Each test opens Album_Activity, switches to the
 * remote tab and works on the grid. The grid lists files newest first under day headers, fetches
 * the listed photos into DCIM/DR200 and records them in LitePal. The tests cover paging with
 * load-more, deleting from the viewer, sharing and deleting a selection on the device, a reused
 * video tile, and a page whose FTP login fails.
 */
package com.zalraNia.nightVison.dr;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;
import com.zalraNia.nightVison.devicesim.WifiCameraRule;
import com.zalraNia.nightVison.devicesim.WifiCameraStandIn;
import com.zalraNia.nightVison.ftp.FtpClientManager;
import com.zalraNia.nightVison.main.ui.ShowPhotosRemote;
import com.zalraNia.nightVison.tools.CacheUtil;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumRemoteTest {
    /**
     * A fresh camera device per test; its root is where setUp writes the dated files and where
     * deletions are checked.
     */
    @Rule
    public WifiCameraRule camera = new WifiCameraRule();

    /**
     * Local folder the page downloads into; the assertions look here for fetched photos and the
     * shared video.
     */
    private final File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "DR200");

    @Before
    public void setUp() throws Exception {
        // LitePal must be ready before the page stores or queries AlbumData rows.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        // Points the app's device address at the loopback host; the frame URL in the video-tile
        // test is built from the same setting.
        CacheUtil.INSTANCE.setDeviceIp("127.0.0.1");
        // yesterday: VID_0001 at 12:00, IMG_0001..3 at 11:00..9:00; the day before: 22 more photos
        // (UTC, in which the stand-in's FTP lists the times)
        Calendar noon = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Goes back one day, then sets 12:00; seconds and milliseconds keep their current values,
        // which leaves the order of the files unchanged.
        noon.add(Calendar.DAY_OF_MONTH, -1);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        long base = noon.getTimeInMillis();
        File root = camera.device.getRoot();
        // The video is the newest file, so it lands at grid position 1, right under the first
        // header.
        new File(root, "VIDEO-CIF/VID_0001.mp4").setLastModified(base);
        for (int i = 1; i <= 3; i++) {
            // i = 1..3 gives 11:00, 10:00 and 09:00 of the same day, so IMG_0001 follows the video
            // and IMG_0003 sits at position 4.
            new File(root, "PHOTO-CIF/IMG_000" + i + ".jpg").setLastModified(base - i * 3_600_000L);
        }
        for (int i = 1; i <= 22; i++) {
            File more = new File(root, "PHOTO-CIF/OLD_" + (100 + i) + ".jpg");
            // Each extra photo copies IMG_0001's bytes, so all 22 are real images.
            Files.copy(new File(root, "PHOTO-CIF/IMG_0001.jpg").toPath(), more.toPath());
            // One minute apart, from 11:59 the day before for OLD_101 down to 11:38 for OLD_122,
            // so OLD_101 is that day's newest file and OLD_122 the oldest of all 26.
            more.setLastModified(base - 86_400_000L - i * 60_000L);
        }
    }

    private static Album_Remote remotePage(Album_Activity activity) {
        activity.findViewById(R.id.tv_remotealbum).performClick();
        ViewPager pager = activity.findViewById(R.id.vpager);
        // Takes the pager adapter's item at index 1 as the remote page.
        return (Album_Remote) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(1);
    }

    @Test
    public void listsNewestFirstByPagesFetchesThePhotosAndOpensOne() throws Exception {
        Album_Activity activity = AlbumActivityTest.open();
        Album_Remote remote = remotePage(activity);
        RecyclerView grid = remote.getView().findViewById(R.id.photoList);
        // The listing arrives off the main thread; this waits until the adapter exists and holds
        // rows.
        WifiCameraRule.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // two day headers and the 24 newest files
        assertEquals(26, grid.getAdapter().getItemCount());
        // OLD_120 is the 24th file, the last of the first page; after it is on disk the test
        // checks that IMG_0001 is there and that OLD_121, on the second page, is not.
        WifiCameraRule.await(() -> new File(album, "OLD_120.jpg").exists());
        assertTrue(new File(album, "IMG_0001.jpg").exists());
        assertFalse(new File(album, "OLD_121.jpg").exists());
        // The LitePal row for a fetched photo points to its local file.
        assertEquals(new File(album, "IMG_0001.jpg").getPath(),
                LitePal.where("imgName = ?", "IMG_0001.jpg").find(AlbumData.class).get(0).getImgUrl());

        ((RefreshLayout) remote.getView().findViewById(R.id.refreshLayout)).autoLoadMore();
        // Load-more posts its result to the main looper, so each poll advances it by 100 ms; 28 is
        // the 26 rows plus OLD_121 and OLD_122, which fall under the existing second header.
        WifiCameraRule.await(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return grid.getAdapter().getItemCount() == 28;
        });
        WifiCameraRule.await(() -> new File(album, "OLD_122.jpg").exists());

        // Position 1 is VID_0001, which the viewer's imageMsg extra confirms.
        AlbumLocalTest.cell(grid, 1).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShowPhotosRemote.class.getName(), viewer.getComponent().getClassName());
        assertEquals("VID_0001.mp4", ((AlbumData) viewer.getSerializableExtra("imageMsg")).getImgName());
        // the viewer deleted it: the grid drops it at once, on the UI thread
        List<Thread> notified = DrTests.notifyingThreads(grid);
        // Returning deletePosition 1 must remove the row synchronously: 28 - 1 = 27 right after
        // receiveResult, with no looper idling.
        shadowOf(activity).receiveResult(viewer, Activity.RESULT_OK, new Intent().putExtra("deletePosition", 1));
        assertEquals(27, grid.getAdapter().getItemCount());
        // The set must be exactly the test's own thread, so at least one onChanged arrived and
        // none came from a worker.
        assertEquals(Collections.singleton(Thread.currentThread()), new HashSet<>(notified));
    }

    @Test
    public void downloadsAndDeletesTheSelectionOnTheDevice() throws Exception {
        Album_Activity activity = AlbumActivityTest.open();
        Album_Remote remote = remotePage(activity);
        RecyclerView grid = remote.getView().findViewById(R.id.photoList);
        // A long press and a tap on position 1 (VID_0001); after idling, the share button must be
        // clickable.
        AlbumLocalTest.cell(grid, 1).performLongClick();
        AlbumLocalTest.cell(grid, 1).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.bottom_shareAll).isClickable());
        // a video not downloaded yet is not shared
        remote.shareFile();
        assertEquals(activity.getString(R.string.share_undownload), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.bottom_shareAll).performClick();
        // Sharing through the bottom button fetches the undownloaded video; the wait ends when the
        // local copy reaches its full 24 bytes.
        WifiCameraRule.await(() -> new File(album, "VID_0001.mp4").length() == 24);
        // kept as downloaded for the next listing
        DrTests.waitFor(() -> !LitePal.where("imgName = ?", "VID_0001.mp4").find(AlbumData.class).isEmpty());
        assertEquals(new File(album, "VID_0001.mp4").getPath(),
                LitePal.where("imgName = ?", "VID_0001.mp4").find(AlbumData.class).get(0).getImgUrl());

        // Position 4 is IMG_0003 (header, video, IMG_0001, IMG_0002, IMG_0003); deleting it on the
        // device leaves 26 - 1 = 25 rows.
        AlbumLocalTest.cell(grid, 4).performLongClick();
        AlbumLocalTest.cell(grid, 4).performClick();
        activity.findViewById(R.id.bottom_deleteAll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        WifiCameraRule.await(() -> grid.getAdapter().getItemCount() == 25);
        assertFalse(new File(camera.device.getRoot(), "PHOTO-CIF/IMG_0003.jpg").exists());
        // a check on the next day, whose rows moved up, still takes the row tapped
        AlbumLocalTest.cell(grid, 5).performClick();
        activity.findViewById(R.id.bottom_deleteAll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        WifiCameraRule.await(() -> grid.getAdapter().getItemCount() == 24);
        assertFalse(new File(camera.device.getRoot(), "PHOTO-CIF/OLD_101.jpg").exists());
    }

    @Test
    public void aVideoTileRecycledBeforeItsFirstFrameArrivesKeepsItsNewPicture() throws Exception {
        Album_Activity activity = AlbumActivityTest.open();
        RecyclerView grid = remotePage(activity).getView().findViewById(R.id.photoList);
        // Waits for the first page's downloads, then runs the main looper for a second so work
        // posted earlier has run.
        WifiCameraRule.await(() -> new File(album, "OLD_120.jpg").exists());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.setItemViewCacheSize(0); // a tile scrolled away is free for the next row at once
        RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(1); // VID_0001
        // Registers a 7×5 bitmap as the frame at time 1 for the video's URL; a width of 7 is how
        // the loop below recognizes it.
        ShadowMediaMetadataRetriever.addFrame(CacheUtil.INSTANCE.getDeviceHttpUrl() + "/VIDEO-CIF/VID_0001.mp4", 1,
                Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888));
        // Rebinding the video tile starts the frame grab for that URL.
        grid.getAdapter().bindViewHolder(tile, 1);
        long end = System.currentTimeMillis() + 10_000; // the frame is taken on a worker; the main looper is kept still
        // The frame's result reaches LitePal from a worker; the database is polled without idling,
        // so any main-thread update it posts stays queued, and the test fails after 10 s.
        while (LitePal.where("imgname = ? and preimgurl is not null", "VID_0001.mp4").find(AlbumData.class).isEmpty()) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        Thread.sleep(200);
        // Two tile heights scroll the video row off screen; with no view cache the same holder is
        // rebound to a lower row before the queued work runs.
        grid.scrollBy(0, 2 * tile.itemView.getHeight());
        assertTrue(tile.getAdapterPosition() > 1); // the tile now shows a photo further down
        ImageView image = tile.itemView.findViewById(R.id.image);
        // Runs the queued tasks one at a time, at most 20, checking after each that the 7-wide
        // video frame never shows on the reused tile.
        for (int task = 0; task < 20 && !shadowOf(getMainLooper()).isIdle(); task++) { // before or after the new row's picture
            shadowOf(getMainLooper()).runOneTask();
            Drawable shown = image.getDrawable();
            assertFalse(shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 7);
        }
    }

    @Test
    public void withoutAnFtpConnectionThePageStaysEmptyAndItsButtonsDoNoHarm() throws Exception {
        // Empties the shared client list, so the single client awaited below is the one made from
        // this screen's login.
        FtpClientManager.getInstance().getClientList().clear();
        Album_Activity activity = Robolectric.buildActivity(Album_Activity.class, new Intent(RuntimeEnvironment.getApplication(), Album_Activity.class)
                .putExtra("ftpName", WifiCameraStandIn.FTP_USER).putExtra("ftpPsw", "wrong")).setup().get();
        Album_Remote remote = remotePage(activity);
        WifiCameraRule.await(() -> FtpClientManager.getInstance().getClientBeanSize() == 1);
        // With the wrong password the client stays unconnected.
        assertFalse(FtpClientManager.getInstance().getClientList().get(0).getClient().isConnected());
        activity.findViewById(R.id.bottom_deleteAll).performClick();
        // With nothing listed, delete shows the no-selection toast.
        assertEquals(activity.getString(R.string.nopicturesvideosselected), ShadowToast.getTextOfLatestToast());
        // Share with nothing loaded must not throw, and the grid never gets an adapter.
        activity.findViewById(R.id.bottom_shareAll).performClick();
        RecyclerView grid = remote.getView().findViewById(R.id.photoList);
        assertNull(grid.getAdapter());
    }
}

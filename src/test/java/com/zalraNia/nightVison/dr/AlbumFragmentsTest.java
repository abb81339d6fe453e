/*
 * Hosts LocalAlbum_Fragment and RemoteAlbum_Fragment one at a time as the only page of a ViewPager
 * inside an AppCompatActivity carrying Album_Activity's Intent and layout. The local test writes a
 * photo and a video into DCIM/DR200, registers them with MediaStoreTestProvider and checks
 * opening, sharing and deleting, including that coming back from the photo viewer clears the
 * selection. The remote test waits for the grid to list the device's four entries and for one
 * photo to be downloaded and recorded in LitePal. It then checks the sharing rules for a video,
 * video playback in a popup, and the viewer's delete result.
 */
package com.zalraNia.nightVison.dr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;
import com.zalraNia.nightVison.devicesim.WifiCameraRule;
import com.zalraNia.nightVison.devicesim.WifiCameraStandIn;
import com.zalraNia.nightVison.main.ui.ShowPhotosBD;
import com.zalraNia.nightVison.tools.CacheUtil;
import com.zalraNia.nightVison.tools.MediaStoreTestProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The parallel versions of the album pages, in Album_Activity's pager as it hosts its own. */
@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentsTest {
    /**
     * Each test gets the rule's device on fresh loopback ports; the remote fragment's listing and
     * downloads come from it.
     */
    @Rule
    public WifiCameraRule camera = new WifiCameraRule();

    /**
     * The folder under public DCIM that the local page lists and the remote page saves into; the
     * file-provider URIs below map it to DCIM/DR200.
     */
    private final File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "DR200");
    /**
     * Set by page and read by the tests for started intents, results and string resources.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        LitePal.initialize(RuntimeEnvironment.getApplication());
        CacheUtil.INSTANCE.setDeviceIp("127.0.0.1");
    }

    /** The fragment as the one page of a pager in Album_Activity's layout, with its Intent. */
    private View page(Fragment fragment) throws InterruptedException {
        // The activity is built as a plain AppCompatActivity but given Album_Activity's Intent, so
        // its Intent carries the same FTP extras as under Album_Activity.
        activity = Robolectric.buildActivity(AppCompatActivity.class, new Intent(RuntimeEnvironment.getApplication(), Album_Activity.class)
                .putExtra("ftpName", WifiCameraStandIn.FTP_USER).putExtra("ftpPsw", WifiCameraStandIn.FTP_PASSWORD)).setup().get();
        // Setting the layout after setup replaces the default content with the one holding the
        // vpager view.
        activity.setContentView(R.layout.activity_album);
        ViewPager pager = activity.findViewById(R.id.vpager);
        // A one-page adapter that returns the given instance, so the test keeps a direct handle on
        // the page it drives.
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragment;
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
        // The fragment's view appears only after the pager populates on a later main-looper pass,
        // so wait for it.
        WifiCameraRule.await(() -> fragment.getView() != null);
        return fragment.getView();
    }

    /**
     * Only position 0 is waited on to let the grid populate; the requested holder is then read
     * directly and must already be laid out. Unlike AlbumLocalTest.cell, this returns the whole
     * item view, so its checkbox can be found.
     */
    private static View cell(RecyclerView grid, int position) throws InterruptedException {
        AlbumLocalTest.cell(grid, 0);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void localAlbumFragmentListsOpensSharesAndDeletes() throws Exception {
        album.mkdirs();
        File photo = new File(album, "IMG_1.jpg"), video = new File(album, "VID_2.mp4");
        Files.write(photo.toPath(), new byte[]{1});
        Files.write(video.toPath(), new byte[]{2});
        // The photo is a minute older than the video, and the grid shows the video first: position
        // 0 plays and position 1 opens the viewer.
        photo.setLastModified(video.lastModified() - 60_000);
        // Both files are registered before the page is built, so they are there when it first
        // lists.
        MediaStoreTestProvider.register(photo, video);
        LocalAlbum_Fragment local = new LocalAlbum_Fragment();
        RecyclerView grid = page(local).findViewById(R.id.photoList);

        // Tapping the video starts ACTION_VIEW on its file-provider URI rather than the photo
        // viewer.
        cell(grid, 0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.parse("content://com.zalraNia.nightVison.fileProvider/DCIM/DR200/VID_2.mp4"), play.getData());
        // The photo opens ShowPhotosBD for a result, which is delivered back later to reload the
        // grid.
        cell(grid, 1).performClick();
        Intent photoViewer = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShowPhotosBD.class.getName(), photoViewer.getComponent().getClassName());

        // With nothing checked, deleteFile toasts the no-selection message.
        local.deleteFile();
        assertEquals(activity.getString(R.string.nopicturesvideosselected), ShadowToast.getTextOfLatestToast());
        // Check the photo by its checkbox; the share intent then wraps the URI list as its
        // EXTRA_INTENT.
        cell(grid, 1).findViewById(R.id.isCheckF).performClick();
        local.shareFile();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.zalraNia.nightVison.fileProvider/DCIM/DR200/IMG_1.jpg"),
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));
        // back from the viewer, the grid is read again unchecked, and the selection goes with it
        RecyclerView.Adapter<?> shown = grid.getAdapter();
        // Even RESULT_CANCELED reloads: the await passes only once the grid has a new adapter
        // instance.
        shadowOf(activity).receiveResult(photoViewer, Activity.RESULT_CANCELED, null);
        WifiCameraRule.await(() -> grid.getAdapter() != shown);
        // Clear the earlier identical toast so the assertion shows that this deleteFile found
        // nothing checked.
        ShadowToast.reset();
        local.deleteFile();
        assertEquals(activity.getString(R.string.nopicturesvideosselected), ShadowToast.getTextOfLatestToast());
        cell(grid, 1).findViewById(R.id.isCheckF).performClick();
        // With one item checked, deleteFile asks in a dialog; its positive button removes the
        // photo and leaves only the video in the grid.
        local.deleteFile();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertFalse(photo.exists());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void remoteAlbumFragmentListsFetchesAndOpens() throws Exception {
        RemoteAlbum_Fragment remote = new RemoteAlbum_Fragment();
        RecyclerView grid = page(remote).findViewById(R.id.photoList);
        // Four entries, the video last at position 3, as the positions below use.
        WifiCameraRule.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        // Downloads run in the background, so wait until IMG_0001.jpg has its LitePal row before
        // checking its file in the album folder.
        WifiCameraRule.await(() -> !LitePal.where("imgName = ?", "IMG_0001.jpg").find(AlbumData.class).isEmpty());
        assertTrue(new File(album, "IMG_0001.jpg").exists());

        // the video checked and unchecked leaves nothing to share; checked, it is refused as a video
        cell(grid, 3).findViewById(R.id.isCheckF1).performClick();
        cell(grid, 3).findViewById(R.id.isCheckF1).performClick();
        // Checked then unchecked leaves the selection empty, so share gives the no-photo toast.
        remote.shareFile();
        assertEquals(activity.getString(R.string.noPhoto), ShadowToast.getTextOfLatestToast());
        // Checked again, share is refused because the selection holds a video.
        cell(grid, 3).findViewById(R.id.isCheckF1).performClick();
        remote.shareFile();
        assertEquals(activity.getString(R.string.onlysupportsimagesharing), ShadowToast.getTextOfLatestToast());

        // the device's photos in reverse order of its listing, then its video, which plays in a popup
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CacheUtil.INSTANCE.getDeviceHttpUrl() + "/VIDEO-CIF/VID_0001.mp4"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The video's URL under the device's HTTP address was given a 5000 ms duration in
        // ShadowMediaPlayer above, so the player in the popup can prepare it.
        cell(grid, 3).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        cell(grid, 2).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShowPhotosBD.class.getName(), viewer.getComponent().getClassName());
        // fromUrl is 1 for a photo opened from this remote grid.
        assertEquals(1, viewer.getIntExtra("fromUrl", 0));
        // the viewer deleted it: the grid drops it at once, on the UI thread
        List<Thread> notified = DrTests.notifyingThreads(grid);
        // A deletePosition result removes that item at once: the count drops from 4 to 3 with no
        // await, and every adapter notification recorded ran on the test's own thread.
        shadowOf(activity).receiveResult(viewer, Activity.RESULT_OK, new Intent().putExtra("deletePosition", 2));
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(Collections.singleton(Thread.currentThread()), new HashSet<>(notified));
    }
}

/*
 * Tests the album tab of Main (the AlbumLS fragment), the standalone Album screen, and ShowPhotos
 * and ShowPhotosBD, over media files made by Screens.media. Before each test a TestServer starts,
 * storage is enabled, and three items are made: an older photo alone on the earlier day, and a
 * photo and a video sharing a later day. albumTab() opens Main on tab 1 and waits for loading.
 * rows() turns the laid-out grid into text, a date for each header row and "+" for each item, so
 * assertions compare order and grouping. The tests filter, share, delete, page and open items.
 */
package com.zalraNia.nightVison.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;
import com.zalraNia.nightVison.main.ui.Album;
import com.zalraNia.nightVison.main.ui.AlbumLS;
import com.zalraNia.nightVison.main.ui.ShowPhotos;
import com.zalraNia.nightVison.main.ui.ShowPhotosBD;
import com.zalraNia.nightVison.tools.BroadCastHandle;
import com.zalraNia.nightVison.tools.MediaStoreTestProvider;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import xyz.doikki.videoplayer.player.VideoView;

/** The album tab (AlbumLS) over the photos and videos the app keeps, and the Album and ShowPhotos screens. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * The fixture: older sits alone on the earlier day, while photo and video share the later day.
     */
    private AlbumData older, photo, video;

    @Before
    public void media() throws Exception {
        TestServer.start();
        Screens.storage(true);
        older = Screens.media("older", "2025-01-01", false);
        photo = Screens.media("photo", "2025-01-02", false);
        video = Screens.media("video", "2025-01-02", true);
    }

    private Main albumTab() throws InterruptedException {
        // setup() brings Main to resumed. Tab index 1 is the album, and settle() lets its loading
        // finish before the grid is read.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.mBottomNavigationBar.selectTab(1);
        Screens.settle();
        return main;
    }

    private static AlbumLS album(Main main) {
        // The album tab's fragment is hosted in the ll_content container.
        return (AlbumLS) main.getSupportFragmentManager().findFragmentById(R.id.ll_content);
    }

    /** The dates and names the grid shows, in order. */
    private static String rows(Main main) {
        // Reads the children the RecyclerView has laid out, not the adapter's items, so only
        // attached rows appear.
        RecyclerView grid = main.findViewById(R.id.proList);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View date = grid.getChildAt(i).findViewById(R.id.date);
            // A row without a date view is an item, written as "+".
            rows.append(date != null ? ((TextView) date).getText() : "+").append(' ');
        }
        return rows.toString().trim();
    }

    @Test
    public void showsTheMediaByDayAndFiltersPhotosAndVideos() throws Exception {
        Main main = albumTab();
        // Newest day first: the later day's header and its two items, then the earlier day's
        // header and its item.
        assertEquals("2025-01-02 + + 2025-01-01 +", rows(main));
        main.findViewById(R.id.photos).performClick();
        Screens.settle();
        // The photos filter drops the video and leaves one photo under each day.
        assertEquals("2025-01-02 + 2025-01-01 +", rows(main));
        main.findViewById(R.id.video).performClick();
        Screens.settle();
        // Under the videos filter the earlier day disappears, since it has no video.
        assertEquals("2025-01-02 +", rows(main));
        main.findViewById(R.id.all).performClick();
        Screens.settle();
        assertEquals("2025-01-02 + + 2025-01-01 +", rows(main));
    }

    @Test
    public void editModeSharesTheChosenPhotos() throws Exception {
        // Adds a video on a newer day, so the grid becomes: 0 its header, 1 clip, 2 later header,
        // 3 video, 4 photo, 5 earlier header, 6 older photo.
        Screens.media("clips.1/clip", "2025-01-03", true); // in a folder whose name has a dot
        Main main = albumTab();
        // The edit button switches the tab into edit mode, which bianjiTab reports as 1.
        main.findViewById(R.id.bianji).performClick();
        assertEquals(1, album(main).bianjiTab);
        tap(main, 4); // the photo of 2025-01-02 (the video comes first)
        tap(main, 6); // the older photo
        // The share and delete actions sit in a popup window that edit mode shows.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ivShare).performClick();
        // The started activity is a chooser, so the actual share intent is read from its
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Adding the video to the two photos makes a mixed selection, which the share refuses with
        // the share_failed toast.
        tap(main, 3); // with the video the share fails
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ivShare).performClick();
        assertEquals(main.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());

        for (int row : new int[]{3, 4, 6, 1}) tap(main, row); // the clip alone goes as a video
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ivShare).performClick();
        share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
    }

    /**
     * Row indexes count header rows too, matching the layout traced in rows().
     */
    private static void tap(Main main, int row) {
        ((RecyclerView) main.findViewById(R.id.proList)).getChildAt(row).findViewById(R.id.image).performClick();
    }

    @Test
    public void editModeDeletesTheChosenItems() throws Exception {
        // Registers the three files with MediaStoreTestProvider before the screen opens, so the
        // delete runs against known entries.
        MediaStoreTestProvider.register(new File(older.getImgUrl()), new File(photo.getImgUrl()), new File(video.getImgUrl()));
        Main main = albumTab();
        main.findViewById(R.id.bianji).performClick();
        // Without the extra clip the grid is: 0 later header, 1 video, 2 photo, 3 earlier header,
        // 4 older photo.
        tap(main, 4); // the older photo, its day's only item
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ivDelete).performClick();
        // Confirms the dialog by tapping the view that carries the dig_sure text.
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.dig_sure));
        Screens.settle();
        assertFalse(new File(older.getImgUrl()).exists());
        // The earlier day's header goes too, since it has no items left.
        assertEquals("2025-01-02 + +", rows(main));
    }

    @Test
    public void aTapShowsTheItemWhoseDeleteTheTabFollows() throws Exception {
        MediaStoreTestProvider.register(new File(older.getImgUrl()), new File(photo.getImgUrl()), new File(video.getImgUrl()));
        Main main = albumTab();
        // Row 2 is the later day's photo. A tap outside edit mode opens ShowPhotosBD.
        tap(main, 2);
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowPhotosBD.class.getName(), show.getComponent().getClassName());
        assertEquals(1, show.getIntExtra("fromUrl", 0));
        // Robolectric does not start the next activity, so the test builds it from the captured
        // intent.
        ShowPhotosBD item = Robolectric.buildActivity(ShowPhotosBD.class, show).setup().get();
        item.findViewById(R.id.shanchu).performClick();
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.dig_sure));
        // Confirming the delete finishes the item screen at once. The tab's update comes
        // afterwards through the broadcast, hence the settle.
        assertTrue(item.isFinishing());
        Screens.settle();
        assertFalse(new File(photo.getImgUrl()).exists());
        // The later day keeps only its video.
        assertEquals("2025-01-02 + 2025-01-01 +", rows(main));
    }

    /** As ShowPhotosBD tells the tab that it deleted an item. */
    private static void deleted(Main main, AlbumData item) throws InterruptedException {
        // The broadcast carries the item's date and path, which the tab uses to find the row to
        // remove.
        main.sendBroadcast(new Intent(BroadCastHandle.removePhotos).putExtra("Date", item.getPhotoDate()).putExtra("ImgUrl", item.getImgUrl()));
        Screens.settle();
    }

    /**
     * Trace: the photos filter with the photo deleted leaves the earlier day only. Switching to
     * all brings back the later day with its video. Deleting the video empties the later day.
     * Deleting the older photo leaves an empty grid.
     */
    @Test
    public void eachDeleteLeavesTheRowsShownRightUnderEachFilter() throws Exception {
        Main main = albumTab();
        main.findViewById(R.id.photos).performClick();
        deleted(main, photo);
        assertEquals("2025-01-01 +", rows(main)); // the day has no photo left
        main.findViewById(R.id.all).performClick();
        Screens.settle();
        assertEquals("2025-01-02 + 2025-01-01 +", rows(main));
        deleted(main, video);
        assertEquals("2025-01-01 +", rows(main)); // nor any item
        main.findViewById(R.id.photos).performClick();
        deleted(main, older);
        assertEquals("", rows(main));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo's page decodes the file itself
    public void showPhotosPlaysAVideoOnlyWhileItsPageIsShown() throws Exception {
        // Registers a 5000 ms duration for the video's path, so the shadow player can prepare and
        // play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getImgUrl()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityController<ShowPhotos> show = Robolectric.buildActivity(ShowPhotos.class, new Intent()
                .putExtra("imgUrl", video.getImgUrl()).putExtra("headerTab", 0)).setup();
        Screens.settle();
        RecyclerView pages = show.get().findViewById(R.id.showPhotoList);
        // Page 0 is the video the screen was opened with, and page 1 is the photo of the same day.
        VideoView player = pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vVideo);
        assertTrue(player.isPlaying());
        pages.scrollToPosition(1); // the photo of the same day
        Screens.settle();
        // Scrolling the video's page away stops its player, and scrolling back starts it again.
        assertEquals(VideoView.STATE_IDLE, player.getCurrentPlayState());
        pages.scrollToPosition(0);
        Screens.settle();
        assertTrue(player.isPlaying());
        show.pause().stop().destroy();
        // Tearing the activity down leaves the player idle, not playing.
        assertEquals(VideoView.STATE_IDLE, player.getCurrentPlayState());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // ShowPhotos' PhotoView decodes the file itself
    public void theAlbumAndShowPhotosScreensOpenByTheirIntents() throws Exception {
        Album screen = Robolectric.buildActivity(Album.class).setup().get();
        // Five adapter items, the same count as the tab's rows for these three items.
        assertEquals(5, ((RecyclerView) screen.findViewById(R.id.photoList)).getAdapter().getItemCount());

        // Sets the file's modification time to a known value, which the info panel shows as
        // "yyyy-MM-dd HH:mm:ss".
        new File(photo.getImgUrl()).setLastModified(new GregorianCalendar(2026, Calendar.JANUARY, 5, 10, 48, 8).getTimeInMillis());
        ShowPhotos show = Robolectric.buildActivity(ShowPhotos.class, new Intent()
                .putExtra("imgUrl", photo.getImgUrl()).putExtra("headerTab", 1)).setup().get();
        assertEquals("photo.png", ((TextView) show.findViewById(R.id.title_content)).getText().toString());
        assertEquals(photo.getImgUrl(), ((TextView) show.findViewById(R.id.storagePath)).getText().toString());
        show.findViewById(R.id.xinxi).performClick();
        assertEquals(View.VISIBLE, show.findViewById(R.id.imgMsg).getVisibility());
        assertEquals("2026-01-05 10:48:08", ((TextView) show.findViewById(R.id.timeValue)).getText().toString());
        // The page counter shows the photo as the first of two items.
        assertEquals("1/2", ((TextView) show.findViewById(R.id.zhangshu)).getText().toString());
        show.findViewById(R.id.fenxiang).performClick();
        Intent share = shadowOf(show).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        List<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Shared files go out as content URIs under the app's FileProvider authority, not as file
        // paths.
        assertTrue(uris.get(0).toString().startsWith("content://com.zalraNia.nightVison.fileProvider/"));
        show.shareFile(new File(photo.getImgUrl()).getParent() + "/clips.1/clip.mp4");
        share = shadowOf(show).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
    }
}

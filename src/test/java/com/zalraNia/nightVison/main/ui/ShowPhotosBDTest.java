/*
 * Tests the local viewer ShowPhotosBD on files written to DCIM/DR200 and registered with a test
 * media store: a 64×48 JPEG and a 2048-byte zero-filled mp4. open saves an AlbumData row to
 * LitePal and starts the viewer with it. The photo test checks the title, the info panel, sharing
 * through the file provider and deletion. Deletion removes both the file and the row and returns
 * the list position to the caller. The video test checks playback and that the shared type follows
 * the extension even when a folder name contains a dot.
 */
package com.zalraNia.nightVison.main.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;
import com.zalraNia.nightVison.devicesim.WifiCameraRule;
import com.zalraNia.nightVison.tools.MediaStoreTestProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import xyz.doikki.videoplayer.player.VideoView;

@RunWith(RobolectricTestRunner.class)
public class ShowPhotosBDTest {
    /**
     * Both files are recreated in setUp before each test.
     */
    private File photo, video;

    @Before
    public void setUp() throws Exception {
        // LitePal must be initialized with this test's application before AlbumData rows are saved
        // or queried.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "DR200");
        album.mkdirs();
        photo = new File(album, "IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank bitmap compressed as JPEG is still a decodable image; its 64×48 size is what
            // the info panel must report.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        video = new File(album, "VID_2.mp4");
        // These bytes are never decoded: the shadow media player answers playback from the info
        // registered for this path.
        Files.write(video.toPath(), new byte[2048]);
        MediaStoreTestProvider.register(photo, video);
    }

    /** As Album_Local opens one of its rows. */
    private ShowPhotosBD open(File file) {
        // The row is saved so that the delete test can check that it is gone from LitePal
        // afterwards.
        AlbumData row = new AlbumData();
        row.setImgUrl(file.getPath());
        row.setImgName(file.getName());
        row.setAlbumFileIndex(1);
        row.save();
        // fromPosition 2 is the list position that comes back as deletePosition after a delete.
        return Robolectric.buildActivity(ShowPhotosBD.class, new Intent(RuntimeEnvironment.getApplication(), ShowPhotosBD.class)
                .putExtra("fromUrl", 0).putExtra("fromPosition", 2).putExtra("imageMsg", row)).setup().get();
    }

    @Test
    public void showsAPhotoWithItsInfoSharesAndDeletesIt() throws Exception {
        // GregorianCalendar uses the default time zone, so the expected text below is this same
        // wall-clock time, 2026-01-05 21:07:42.
        photo.setLastModified(new GregorianCalendar(2026, Calendar.JANUARY, 5, 21, 7, 42).getTimeInMillis());
        ShowPhotosBD activity = open(photo);
        assertEquals("IMG_1.jpg", ((TextView) activity.findViewById(R.id.title_content)).getText().toString());
        ImageView image = activity.findViewById(R.id.showPhoto);
        // The picture loads asynchronously, so the test polls until a drawable is set.
        WifiCameraRule.await(() -> image.getDrawable() != null);

        activity.findViewById(R.id.xinxi).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgMsg).getVisibility());
        assertEquals(photo.getPath(), ((TextView) activity.findViewById(R.id.storagePath)).getText().toString());
        assertEquals("2026-01-05 21:07:42", ((TextView) activity.findViewById(R.id.timeValue)).getText().toString());
        // Only the end of the text is fixed: it must finish with the width×height of the picture.
        assertTrue(((TextView) activity.findViewById(R.id.fileMsgValue)).getText().toString().endsWith("64×48"));

        activity.findViewById(R.id.fenxiang).performClick();
        // Sharing starts a chooser, and the actual share intent travels inside it as EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // A photo is shared as SEND_MULTIPLE with a content URI under the fileProvider authority
        // that mirrors the file's path under external storage.
        assertEquals(Uri.parse("content://com.zalraNia.nightVison.fileProvider/DCIM/DR200/IMG_1.jpg"),
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));

        activity.findViewById(R.id.shanchu).performClick();
        // Delete asks for confirmation first; only the dialog's positive button deletes.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertFalse(photo.exists());
        assertEquals(0, LitePal.where("imgurl = ?", photo.getPath()).find(AlbumData.class).size());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("deletePosition", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playsAVideoAndSharesItAlone() {
        // Media info is registered under the file's path so that the shadow player can prepare and
        // start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShowPhotosBD activity = open(video);
        // Idling runs the player's queued prepare and start steps.
        shadowOf(getMainLooper()).idle();
        assertTrue(((VideoView) activity.findViewById(R.id.vVideo)).isPlaying());
        activity.findViewById(R.id.fenxiang).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        // shareFile is called directly with a path that need not exist; the dot in the folder name
        // must not be read as the file's extension.
        activity.shareFile(new File(video.getParentFile(), "clips.1/VID_3.mp4").getPath()); // a folder whose name has a dot
        share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
    }
}

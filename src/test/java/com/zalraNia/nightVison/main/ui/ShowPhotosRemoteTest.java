/*
 * Tests ShowPhotosRemote, which shows a file still on the camera, with the simulated camera from
 * WifiCameraRule serving it over HTTP. open passes only the file name in the row, with fromUrl 1.
 * One test waits for the photo to load and then leaves through the back button. The other plays a
 * video from the device's HTTP address and checks the MIME type that shareFile picks from a path.
 */
package com.zalraNia.nightVison.main.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;
import com.zalraNia.nightVison.devicesim.WifiCameraRule;
import com.zalraNia.nightVison.tools.CacheUtil;
import com.zalraNia.nightVison.tools.MediaStoreTestProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import xyz.doikki.videoplayer.player.VideoView;

@RunWith(RobolectricTestRunner.class)
public class ShowPhotosRemoteTest {
    /**
     * A fresh simulated camera serves the files for each test.
     */
    @Rule
    public WifiCameraRule camera = new WifiCameraRule();

    /** As Album_Remote opens a device file that is not downloaded yet. */
    private ShowPhotosRemote open(String name) {
        // Unlike the local viewer, the row carries no path and is not saved; the activity builds
        // the device address from the name.
        AlbumData row = new AlbumData();
        row.setImgName(name);
        return Robolectric.buildActivity(ShowPhotosRemote.class, new Intent(RuntimeEnvironment.getApplication(), ShowPhotosRemote.class)
                .putExtra("fromPosition", 1).putExtra("fromUrl", 1).putExtra("imageMsg", row)).setup().get();
    }

    @Test
    public void showsADevicePhotoOverHttp() throws Exception {
        ShowPhotosRemote activity = open("IMG_0001.jpg");
        assertEquals("IMG_0001.jpg", ((TextView) activity.findViewById(R.id.title_content)).getText().toString());
        ImageView image = activity.findViewById(R.id.showPhoto);
        // The photo comes over HTTP from the simulated device, so the test polls until a drawable
        // is set.
        WifiCameraRule.await(() -> image.getDrawable() != null);
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void streamsADeviceVideo() throws Exception {
        // The device's HTTP base, VIDEO-CIF and the name must form the exact URL the activity
        // plays, or the shadow player has no media info for it.
        String url = CacheUtil.INSTANCE.getDeviceHttpUrl() + "/VIDEO-CIF/VID_0001.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShowPhotosRemote activity = open("VID_0001.mp4");
        shadowOf(getMainLooper()).idle();
        assertTrue(((VideoView) activity.findViewById(R.id.vVideo)).isPlaying());

        MediaStoreTestProvider.register();
        String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        activity.shareFile(dcim + "/DR200.1/VID_0001.mp4"); // a folder whose name has a dot
        assertEquals("video/*", ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        activity.shareFile(dcim + "/DR200/VID_0001"); // a name without one
        assertEquals("image/*", ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }
}

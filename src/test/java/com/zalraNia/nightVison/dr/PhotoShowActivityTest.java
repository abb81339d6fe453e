/*
 * Writes a small real JPEG to the cache folder, wraps its name and path in an AlbumData passed as
 * the "imageMsg" extra, and checks that PhotoShow_Activity titles itself with the file name and
 * gives its image view a drawable.
 */
package com.zalraNia.nightVison.dr;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalraNia.nightVison.R;
import com.zalraNia.nightVison.bean.AlbumData;
import com.zalraNia.nightVison.devicesim.WifiCameraRule;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoShowActivityTest {
    @Test
    public void showsThePictureItIsStartedWith() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0001.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8×6 bitmap compressed to JPEG at quality 90 gives a decodable file that is as
            // small as possible.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AlbumData data = new AlbumData();
        data.setImgName(photo.getName());
        data.setImgUrl(photo.getPath());
        PhotoShow_Activity activity = Robolectric.buildActivity(PhotoShow_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoShow_Activity.class).putExtra("imageMsg", data)).setup().get();

        assertEquals("IMG_0001.jpg", ((TextView) activity.findViewById(R.id.Image_Title)).getText().toString());
        ImageView image = activity.findViewById(R.id.Image_show);
        // Used only as a polling wait, since the image may be loaded after setup() returns.
        WifiCameraRule.await(() -> image.getDrawable() != null);
    }
}

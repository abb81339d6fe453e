/*
 * Checks that PictureUtil's two delete helpers remove a file found through the media store and
 * close every cursor they open. MediaStoreTestProvider serves as the store, and each helper gets
 * both an indexed file and a path the store does not hold.
 */
package com.zalraNia.nightVison.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PictureUtilTest {

    @Test
    public void deletesTheFileAndClosesEveryCursorItOpens() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File photo = new File(ctx.getCacheDir(), "a.png");
        File video = new File(ctx.getCacheDir(), "b.mp4");
        assertTrue(photo.createNewFile() && video.createNewFile());
        MediaStoreTestProvider store = MediaStoreTestProvider.register(photo, video);

        // deleteImage returns nothing, so its effect is checked later through the file being gone.
        PictureUtil.deleteImage(photo.getPath(), ctx, 0);
        PictureUtil.deleteImage("/none.png", ctx, 0);   // neither an image nor a video
        // deleteImageBack reports whether the file went; for the unknown path no row matches, so
        // it gives false.
        assertTrue(PictureUtil.deleteImageBack(video.getPath(), ctx, 0));
        assertFalse(PictureUtil.deleteImageBack("/none.png", ctx, 0));

        assertFalse(photo.exists() || video.exists());
        // The provider keeps every cursor it hands out. This count fixes how many lookups the four
        // calls make, and the loop proves each one was closed.
        assertEquals(6, store.cursors.size());
        for (Cursor cursor : store.cursors) assertTrue(cursor.isClosed());
    }
}

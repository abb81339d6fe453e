/*
 * Deletes a media file from the MediaStore given its file path. The path is matched against the
 * DATA column of the images table, and then of the video table if no image matched. The row's _ID
 * is turned into a content URI that is passed to ContentResolver.delete. deleteImage reports
 * through toasts, deleteImageBack returns whether exactly one row was deleted, and the Uri
 * overload deletes a known content URI directly.
 */
package com.zalraNia.nightVison.tools;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zalraNia.nightVison.R;

public class PictureUtil {
    /**
     ** 删除文件
     ** @param imgPath         路径
     */
    public static final void deleteImage(String imgPath, Context context, int tab) {
        ContentResolver resolver = context.getContentResolver();
        // Only _ID is projected, so getLong(0) reads the row id; when several rows share the path,
        // only the first is used.
        Cursor cursor = MediaStore.Images.Media.query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?",
                new String[]{imgPath}, null);

        if (cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);//obtain real URI
            try {
                context.getContentResolver().delete(uri, null, null);
                // The success toast appears only for tab 1 and only for images; a video deletion
                // shows nothing on success.
                if (tab ==1){
                    Toast.makeText(context, R.string.delete_success, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.old_delete_success, Toast.LENGTH_SHORT).show();
            }
        } else {
            // The video table is queried with the Images column constants; _ID and DATA name the
            // same shared media columns in both tables.
            Cursor videoCursor = MediaStore.Images.Media.query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=?",
                    new String[]{imgPath}, null);
            // A path in neither table deletes nothing and shows no message.
            if (videoCursor.moveToFirst()) {
                long id = videoCursor.getLong(0);
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);//obtain real URI
                try {
                    context.getContentResolver().delete(uri, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.old_delete_success, Toast.LENGTH_SHORT).show();
                }
            }
            // Closed here because it exists only in this branch; the image cursor is closed after
            // both branches.
            videoCursor.close();
        }
        cursor.close();
    }

    /**
     * No lookup, toast or catch: any exception from delete reaches the caller.
     */
    public static final void deleteImage(Uri uri, Context context){
        context.getContentResolver().delete(uri, null, null);
    }

    public static final boolean deleteImageBack(String imgPath, Context context, int tab) {
        boolean res=true;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = MediaStore.Images.Media.query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?",
                new String[]{imgPath}, null);

        if (cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);//obtain real URI
            try {
                int delete =   context.getContentResolver().delete(uri, null, null);
                // delete returns the number of rows removed, so anything other than 1, such as 0
                // for a row already gone, counts as failure.
                if (delete==1){
                    res = true;
                }else {
                    res = false;
                }
                // The toast for tab 1 is shown even when delete removed no row.
                if (tab ==1){
                    Toast.makeText(context, R.string.delete_success, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.old_delete_success, Toast.LENGTH_SHORT).show();
                res = false;
            }
        } else {
            Cursor videoCursor = MediaStore.Images.Media.query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=?",
                    new String[]{imgPath}, null);
            if (videoCursor.moveToFirst()) {
                long id = videoCursor.getLong(0);
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);//obtain real URI
                try {
                    int delete = context.getContentResolver().delete(uri, null, null);
                    if (delete == 1) {
                        res = true;
                    } else {
                        res = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.old_delete_success, Toast.LENGTH_SHORT).show();
                    res = false;
                }
            } else {
                // A path found in neither table returns false.
                res = false;
            }
            videoCursor.close();
        }
        cursor.close();
        return res;
    }
}

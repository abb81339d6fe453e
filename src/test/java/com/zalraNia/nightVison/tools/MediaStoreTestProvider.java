package com.zalraNia.nightVison.tools;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Stands in, for tests, for the phone's media store (authority "media"): one row (_id, _data) per
 * file that a test adds, found by _data through any of its tables; deleting a row deletes its file,
 * as MediaStore does.
 */
public class MediaStoreTestProvider extends ContentProvider {
    private final Map<Long, String> rows = new LinkedHashMap<>();
    /** Every cursor that a query has handed out, oldest first. */
    public final List<Cursor> cursors = new ArrayList<>();
    private long lastId;

    /**
     * Registers the provider with the given files indexed, and puts the public folders (DCIM, ...)
     * under the external storage root, as on a phone, for FileProvider's external-path (whose roots,
     * kept per process, are read again: each test has its own storage folder).
     */
    public static MediaStoreTestProvider register(File... files) throws ReflectiveOperationException {
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        MediaStoreTestProvider store = Robolectric.setupContentProvider(MediaStoreTestProvider.class, MediaStore.AUTHORITY);
        for (File file : files) {
            store.add(file);
        }
        return store;
    }

    public synchronized void add(File file) {
        rows.put(++lastId, file.getPath());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
        for (Map.Entry<Long, String> row : rows.entrySet()) {
            if (args == null || row.getValue().equals(args[0])) {
                cursor.addRow(new Object[]{row.getKey(), row.getValue()});
            }
        }
        cursors.add(cursor);
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        String path = rows.remove(ContentUris.parseId(uri));
        return path != null && new File(path).delete() ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

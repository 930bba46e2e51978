// Host part, not app code: the system media store (authority "media"), which Robolectric lacks.
// It answers MediaScannerConnection's scans (MediaStore.scanFile calls "scan_file" with the file's path:
// the file is entered, or dropped when it is gone, and its content Uri handed back in EXTRA_STREAM) and
// the queries and deletes of MediaStore.Images.Media.EXTERNAL_CONTENT_URI, from a table of the scanned files.
// Tests that save or list images call register().
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.Robolectric;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    public static MediaStoreProvider register() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                + " title TEXT, size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER)");
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method))
            return null;
        File file = new File(arg);
        Uri uri = null;
        if (file.isFile()) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("_display_name", name);
            values.put("title", dot > 0 ? name.substring(0, dot) : name);
            values.put("size", file.length());
            values.put("date_added", System.currentTimeMillis() / 1000);
            values.put("date_modified", file.lastModified() / 1000);
            values.put("datetaken", file.lastModified());
            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    db.insertWithOnConflict("images", null, values, SQLiteDatabase.CONFLICT_REPLACE));
        } else {
            db.delete("images", "_data = ?", new String[]{file.getAbsolutePath()});
        }
        Bundle result = new Bundle();
        result.putParcelable(Intent.EXTRA_STREAM, uri);
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("images", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("images", where(uri, selection), selectionArgs);
    }

    // An item Uri (.../media/ID) narrows the selection to its row
    private static String where(Uri uri, String selection) {
        if (!"media".equals(uri.getLastPathSegment())) {
            String id = "_id = " + ContentUris.parseId(uri);
            return selection == null ? id : id + " AND (" + selection + ")";
        }
        return selection;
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
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

package fenravio.com.example.mybabysoundringtones;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The system media store as Android serves it to an app targeting API 29 with legacy storage: it
 * takes a file's path in _data, which Robolectric's own media store refuses for every target, and
 * like the system's it keeps one row per path. Rows are kept in memory.
 */
public class LegacyMediaStore extends ContentProvider {
    final List<ContentValues> rows = new ArrayList<>();
    private int lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // _data is unique: a second row for the same file is refused, and no URI is given.
        for (ContentValues row : rows) {
            if (row.getAsString(MediaStore.MediaColumns.DATA).equals(values.getAsString(MediaStore.MediaColumns.DATA))) {
                return null;
            }
        }
        rows.add(values);
        return ContentUris.withAppendedId(uri, ++lastId);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The one selection the app makes: _data=? with the file's path.
        int before = rows.size();
        rows.removeIf(row -> row.getAsString(MediaStore.MediaColumns.DATA).equals(selectionArgs[0]));
        return before - rows.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

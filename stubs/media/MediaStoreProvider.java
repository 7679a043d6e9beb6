// Stand-in for the Android media store under Robolectric, whose host has none: a content provider
// for authority "media" that answers image and video queries from the files under the queried
// path and deletes by path. The start example and the tests register it; the app's manifest does
// not.
package media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Answers "_data like ?" with a path prefix (a trailing % is the wildcard). */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Ignores selection and reads only the first argument as a path prefix, unlike the media
        // store, which applies the selection as an SQL filter.
        String prefix = selectionArgs[0].replace("%", "");
        File base = new File(prefix);
        List<File> files = new ArrayList<>();
        collect(uri, base.isDirectory() ? base : base.getParentFile(), prefix, files);
        Comparator<File> byDate = Comparator.comparingLong(File::lastModified);
        files.sort(sortOrder != null && sortOrder.endsWith("desc") ? byDate.reversed() : byDate);

        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : projection) {
                row.add(value(column, i + 1, file));
            }
        }
        return cursor;
    }

    private static void collect(Uri uri, File dir, String prefix, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(uri, child, prefix, out);
            } else if (child.getPath().startsWith(prefix) && isKind(uri, child)) {
                out.add(child);
            }
        }
    }

    private static boolean isKind(Uri uri, File file) {
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        String kind = uri.getPathSegments().contains("video") ? "video/" : "image/";
        return mimeType != null && mimeType.startsWith(kind);
    }

    private static Object value(String column, int id, File file) {
        switch (column) {
            case MediaStore.MediaColumns._ID:
                // Ids are positions in this sorted result, not the media store's stable row ids.
                return id;
            case MediaStore.MediaColumns.DATA:
                return file.getPath();
            case MediaStore.MediaColumns.DISPLAY_NAME:
                return file.getName();
            case MediaStore.MediaColumns.DATE_ADDED:
            case MediaStore.MediaColumns.DATE_MODIFIED:
                return file.lastModified() / 1000;
            case MediaStore.MediaColumns.MIME_TYPE:
                return URLConnection.guessContentTypeFromName(file.getName());
            case MediaStore.MediaColumns.DATE_TAKEN:
                return file.lastModified();
            case MediaStore.MediaColumns.ORIENTATION:
                return 0;
            default:
                return null;
        }
    }

    /** Answers "_data=?": deletes that file when it is of the uri's kind. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        File file = new File(selectionArgs[0]);
        return isKind(uri, file) && file.delete() ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores nothing and returns null, unlike the media store, which adds a row and returns
        // its uri.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

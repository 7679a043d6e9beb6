/*
 * Builds a single list of Image records from two media store queries, images first and then
 * videos, both filtered by the same path prefix. Each cursor row is copied into a new Image,
 * tagged with mediaType 0 for images or 1 for videos, and the cursor is closed before the next
 * query runs. After both queries, the merged list is sorted by DATE_DESC so items from the two
 * sources interleave by date taken. Each query's own "desc" ordering only sets the order before
 * that final sort.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.valnerel.goodmirror.util.Image;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class MediaQuery {

    /** Returns images and videos whose path starts with the specified prefix, newest first. */
    public static ArrayList queryImagesByPath(Context ctx, String volPath) {
        ArrayList result = new ArrayList();

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] proj = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.LONGITUDE,
                MediaStore.Images.Media.LATITUDE,
                MediaStore.Images.Media.ORIENTATION
        };
        // The prefix is matched with SQL LIKE, so a prefix of "/sdcard/DCIM" also matches
        // "/sdcard/DCIM2/x.jpg". A '%' or '_' inside volPath also acts as a wildcard.
        String criteria = MediaStore.Images.Media.DATA + " like ?";
        String[] criteriaArgs = {volPath + "%"};

        // The column lookups below throw IllegalArgumentException if a projected column is absent
        // from the cursor.
        Cursor cursor = ctx.getContentResolver().query(uri, proj, criteria, criteriaArgs,
                MediaStore.Images.Media.DATE_TAKEN + " desc");
        int idCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        int fileNameCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int displayNameCol = cursor.getColumnIndexOrThrow(
                MediaStore.Images.Media.DISPLAY_NAME);
        int dateAddedCol = cursor.getColumnIndexOrThrow(
                MediaStore.Images.Media.DATE_ADDED);
        int dateModifiedCol = cursor.getColumnIndexOrThrow(
                MediaStore.Images.Media.DATE_MODIFIED);
        int mimeTypeCol = cursor.getColumnIndexOrThrow(
                MediaStore.Images.Media.MIME_TYPE);
        int dateTakenCol = cursor.getColumnIndexOrThrow(
                MediaStore.Images.Media.DATE_TAKEN);
        // These three lookups only confirm that the columns exist. Their indexes are not kept, and
        // no Image field is filled from them.
        cursor.getColumnIndexOrThrow(
                MediaStore.Images.Media.LONGITUDE);
        cursor.getColumnIndexOrThrow(
                MediaStore.Images.Media.LATITUDE);
        cursor.getColumnIndexOrThrow(
                MediaStore.Images.Media.ORIENTATION);

        int total = cursor.getCount();
        // When the cursor is empty the loop is skipped, and the cursor is still closed below.
        if (total > 0) {
            while (cursor.moveToNext()) {
                Image p = new Image();
                p.id = cursor.getInt(idCol);
                p.path = cursor.getString(fileNameCol);
                p.displayName = cursor.getString(displayNameCol);
                p.dateAdded = cursor.getLong(dateAddedCol);
                p.dateModified = cursor.getLong(dateModifiedCol);
                p.mimeType = cursor.getString(mimeTypeCol);
                p.dateTaken = cursor.getLong(dateTakenCol);
                // 0 marks an image. MediaDeleter reads this value to choose the images table.
                p.mediaType = 0;

                result.add(p);
            }
        }
        cursor.close();


        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        proj = new String[]{
		    MediaStore.Video.Media._ID,
		    MediaStore.Video.Media.DATA,
		    MediaStore.Video.Media.DISPLAY_NAME,
		    MediaStore.Video.Media.DATE_ADDED,
		    MediaStore.Video.Media.DATE_MODIFIED,
		    MediaStore.Video.Media.MIME_TYPE,
		    MediaStore.Video.Media.DATE_TAKEN
        };
        // Matches against the same DATA column name and reuses criteriaArgs, so videos are
        // filtered by the same prefix as images.
        criteria = MediaStore.Images.Media.DATA + " like ?";
        // Column indexes from the image query are reused; both projections start with the same columns
        cursor = ctx.getContentResolver().query(uri, proj, criteria, criteriaArgs,
                MediaStore.Video.Media.DATE_TAKEN + " desc");
        while (cursor.moveToNext()) {
            Image p = new Image();
            p.id = cursor.getInt(idCol);
            p.path = cursor.getString(fileNameCol);
            p.displayName = cursor.getString(displayNameCol);
            p.dateAdded = cursor.getLong(dateAddedCol);
            p.dateModified = cursor.getLong(dateModifiedCol);
            p.mimeType = cursor.getString(mimeTypeCol);
            p.dateTaken = cursor.getLong(dateTakenCol);
            p.mediaType = 1;

            // Only videos are skipped when their path is null or empty. Image rows are added
            // whatever their path.
            if (!TextUtils.isEmpty(p.path)) {
                result.add(p);
            }
        }
        cursor.close();

        // Sort by date taken, newest first
        Collections.sort(result, DATE_DESC);

        return result;
    }

    /**
     * Orders Image objects by dateTaken, newest first. Collections.sort is stable, so items with
     * equal dateTaken keep their order: images before videos, each in cursor order.
     */
    private static final Comparator DATE_DESC = new Comparator() {
        private final Collator collator = Collator.getInstance();

        // Returns -1 when v1 is newer, 1 when v2 is newer and 0 when equal. For example, 2000
        // against 1000 gives -1, so the 2000 item sorts first.
        public int compareByDate(Image v1, Image v2) {
            int result = 0;
            try {
                long dateTaken1 = v1.dateTaken;
                long dateTaken2 = v2.dateTaken;
                if (dateTaken1 > dateTaken2) {
                    result = -1;
                } else if (dateTaken1 < dateTaken2) {
                    result = 1;
                }
            } catch (Exception e) {
            }

            return result;
        }

        // The raw Comparator receives Objects, so every element of the list must be an Image or
        // the cast throws ClassCastException.
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByDate((Image) obj1, (Image) obj2);
        }
    };
}

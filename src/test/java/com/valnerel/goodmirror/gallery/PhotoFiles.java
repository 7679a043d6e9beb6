/*
 * Gives tests a folder of photos with known dates under one storage root per process.
 * Robolectric's external storage is pointed at that root, then the Magnifier folder is emptied and
 * filled again.
 */
package com.valnerel.goodmirror.gallery;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.robolectric.shadows.ShadowEnvironment;

/** Writes real JPEGs (or empty files for other names) into DCIM/Magnifier with a given date. */
public final class PhotoFiles {

    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    public static final long DAY = 86_400_000L;

    public static File folder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Magnifier");
    }

    /**
     * Creates the folder as needed. A name ending in .jpg gets a 40×30 JPEG, and any other name
     * gets an empty file.
     */
    public static File write(File dir, String name, long time) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (name.endsWith(".jpg")) {
                Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
                // The red channel is the day number mod 256, so photos from different days differ.
                // For t = 1_700_000_000_000, t / DAY = 19675, which gives red 219 for a.jpg, 220
                // for b.jpg and 221 for c.jpg.
                bitmap.eraseColor(Color.rgb((int) (time / DAY % 256), 90, 160));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The date is set after the stream has closed, so the write does not replace it. The
        // boolean result is not checked.
        file.setLastModified(time);
        return file;
    }

    private static Path root;

    /**
     * a.jpg oldest, b.jpg, c.jpg newest; one day apart. As on a device, DCIM sits under one storage
     * root that stays for the process (FileProvider keeps the first root it resolves).
     */
    public static File[] three() throws IOException {
        if (root == null) {
            root = Files.createTempDirectory("storage");
        }
        ShadowEnvironment.setExternalStorageDirectory(root);
        ShadowEnvironment.setExternalStoragePublicDirectory(root);
        // listFiles gives null while the folder does not yet exist, and the loop guard handles
        // that. Only direct entries are deleted.
        File[] old = folder().listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        long t = 1_700_000_000_000L;
        // The array is ordered newest first, so callers index c.jpg as 0, b.jpg as 1 and a.jpg as
        // 2.
        return new File[]{write(folder(), "c.jpg", t + 2 * DAY), write(folder(), "b.jpg", t + DAY),
                write(folder(), "a.jpg", t)};
    }

    private PhotoFiles() {
    }
}

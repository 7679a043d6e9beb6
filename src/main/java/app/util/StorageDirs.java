/*
 * Returns the file system path of a shared public directory type.
 */
package app.util;

import android.os.Environment;

public abstract class StorageDirs {

    public static String getPublicDirectoryPath(String type) {
        return Environment.getExternalStoragePublicDirectory(type).getPath();
    }
}

/*
 * Writes files into the app's photo folder and one into the public DCIM folder. It checks that
 * MediaQuery.queryImagesByPath lists only the three under the given path, newest first, with name,
 * full path and media type. A second test deletes a queried video through MediaDeleter and checks
 * the file is gone.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Environment;

import com.valnerel.goodmirror.Host;
import com.valnerel.goodmirror.gallery.PhotoFiles;
import com.valnerel.goodmirror.util.Image;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    @Test
    public void queryListsImagesAndVideosUnderThePathNewestFirst() throws Exception {
        Context ctx = Host.prepare(true);
        // Base time; the files are spaced whole PhotoFiles.DAY steps apart, so their order is
        // unambiguous.
        long t = 1_700_000_000_000L;
        PhotoFiles.write(PhotoFiles.folder(), "old.jpg", t);
        // Written out of time order, so the result order can come only from sorting.
        PhotoFiles.write(PhotoFiles.folder(), "clip.mp4", t + 2 * PhotoFiles.DAY);
        PhotoFiles.write(PhotoFiles.folder(), "mid.jpg", t + PhotoFiles.DAY);
        // Newest of all but outside the queried folder, so it must not be listed.
        PhotoFiles.write(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "outside.jpg", t + 3 * PhotoFiles.DAY);

        ArrayList list = MediaQuery.queryImagesByPath(ctx, PhotoFiles.folder().getPath());
        assertEquals(3, list.size());
        String[] names = {"clip.mp4", "mid.jpg", "old.jpg"};
        int[] types = {1, 0, 0};
        for (int i = 0; i < 3; i++) {
            Image image = (Image) list.get(i);
            assertEquals(names[i], image.displayName);
            assertEquals(new File(PhotoFiles.folder(), names[i]).getPath(), image.path);
            assertEquals(types[i], image.mediaType);
        }
    }

    @Test
    public void deleteRemovesAVideoThroughTheVideoStore() throws Exception {
        Context ctx = Host.prepare(true);
        File clip = PhotoFiles.write(PhotoFiles.folder(), "clip.mp4", 1_700_000_000_000L);
        // The only file in the folder, so the query's first entry is the video.
        Image video = (Image) MediaQuery.queryImagesByPath(ctx, PhotoFiles.folder().getPath()).get(0);

        MediaDeleter.deleteMedia(ctx, video);
        assertFalse(clip.exists());
    }
}

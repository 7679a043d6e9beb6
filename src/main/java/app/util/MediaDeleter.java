/*
 * Removes one image or video entry from the external media store, matching the row by its stored
 * file path.
 */
package app.util;

import android.content.Context;
import android.provider.MediaStore;

import com.valnerel.goodmirror.util.Image;

public abstract class MediaDeleter {

	public static boolean deleteMedia(Context ctx, Image m) {
		try {
			// Type 0 deletes from images and type 1 from videos. Any other type deletes nothing
			// but still returns true. A delete that matches no row also returns true, because the
			// row count is ignored.
			if (m.mediaType == 0) {
				// Remove the image entry from the media store by its file path
				ctx.getContentResolver()
						.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								MediaStore.Images.Media.DATA + "=?", new String[]{String.valueOf(m.path)});
			} else if (m.mediaType == 1) {
				ctx.getContentResolver()
						.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
								MediaStore.Video.Media.DATA + "=?", new String[]{String.valueOf(m.path)});
			}

			return true;
		} catch (Exception e) {
			// Any exception thrown by the content resolver becomes false.
			return false;
		}
	}
}

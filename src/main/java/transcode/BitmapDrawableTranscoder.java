/*
 * Turns a Bitmap resource into a Glide bitmap drawable resource, using the given Resources for the
 * drawable and the BitmapPool for the wrapping resource.
 */
package transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawableResource;

public class BitmapDrawableTranscoder implements Transcoder {
    private final Resources resources;
    private final BitmapPool bitmapPool;

    public BitmapDrawableTranscoder(Resources resources, BitmapPool bitmapPool) {
        this.resources = resources;
        this.bitmapPool = bitmapPool;
    }

    /**
     * Fixed identifier string for this transcoder.
     */
    public String getName() {
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }

    public Resource transcode(Resource resource) {
        // The input must hold a Bitmap or the cast throws; a new resource is returned and the
        // input is not released here.
        return new GlideBitmapDrawableResource(new GlideBitmapDrawable(this.resources, (Bitmap) resource.get()), this.bitmapPool);
    }
}

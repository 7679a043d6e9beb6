package transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;

import pool.BitmapPool;
import resource.Resource;
import drawable.BitmapDrawable;
import drawable.BitmapDrawableResource;

public class BitmapDrawableTranscoder implements Transcoder {
    private final Resources resources;
    private final BitmapPool bitmapPool;

    public BitmapDrawableTranscoder(Resources resources, BitmapPool bitmapPool) {
        this.resources = resources;
        this.bitmapPool = bitmapPool;
    }

    public String getName() {
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }

    /**
     * The input must hold a Bitmap or the cast throws. The returned resource carries the pool
     * along with the new drawable.
     */
    public Resource transcode(Resource resource) {
        return new BitmapDrawableResource(new BitmapDrawable(this.resources, (Bitmap) resource.get()), this.bitmapPool);
    }
}

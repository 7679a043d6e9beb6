/*
 * Unwraps a GifBitmapWrapper: a bitmap part goes through the delegate transcoder, otherwise the
 * GIF resource is returned as is.
 */
package transcode;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;

public class GifBitmapWrapperTranscoder implements Transcoder {
    private final Transcoder transcoder;

    public GifBitmapWrapperTranscoder(Transcoder transcoder) {
        this.transcoder = transcoder;
    }

    public String getName() {
        return "GifBitmapWrapperDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }

    public Resource transcode(Resource resource) {
        GifBitmapWrapper gifBitmap = (GifBitmapWrapper) resource.get();
        Resource bitmapResource = gifBitmap.getBitmapResource();
        // The bitmap side wins whenever it is non-null; the GIF branch never calls the delegate.
        return bitmapResource != null ? this.transcoder.transcode(bitmapResource) : gifBitmap.getGifResource();
    }
}

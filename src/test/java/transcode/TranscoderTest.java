/*
 * Tests TranscoderRegistry and GifBitmapWrapperTranscoder, using Glide's BitmapDrawableTranscoder
 * as the bitmap step. A registry returns the transcoder registered for a pair of classes and
 * passes a resource through unchanged when the two classes are equal. Asking it for a pair that
 * differs and was never registered throws at get. Holder is a minimal Resource, so the tests can
 * compare identities.
 */
package transcode;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.*;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TranscoderTest {
    private final BitmapPoolAdapter pool = new BitmapPoolAdapter();
    /**
     * The bitmap step builds drawables with the test application's Resources and the same pool.
     */
    private final Transcoder bitmapToDrawable =
            new BitmapDrawableTranscoder(RuntimeEnvironment.getApplication().getResources(), pool);

    @Test
    public void wrappedBitmapBecomesDrawable() {
        TranscoderRegistry registry = new TranscoderRegistry();
        registry.register(GifBitmapWrapper.class, GlideBitmapDrawable.class,
                new GifBitmapWrapperTranscoder(bitmapToDrawable));
        Bitmap bitmap = Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888);
        // The wrapper holds only a bitmap resource and a null gif, so the bitmap path is taken.
        Resource out = registry.get(GifBitmapWrapper.class, GlideBitmapDrawable.class)
                .transcode(new Holder<>(new GifBitmapWrapper(new BitmapResource(bitmap, pool), null)));
        GlideBitmapDrawable drawable = (GlideBitmapDrawable) out.get();
        // assertSame proves that the drawable wraps the very bitmap that was passed in, not a
        // copy.
        assertSame(bitmap, drawable.getBitmap());
    }

    @Test
    public void equalTypesPassUnknownPairsFail() {
        TranscoderRegistry registry = new TranscoderRegistry();
        Resource in = new Holder<>("x");
        // Equal classes give back the same Resource object with no transcoding.
        assertSame(in, registry.get(String.class, String.class).transcode(in));
        // The failure comes from get itself, before any transcode call.
        assertThrows(IllegalArgumentException.class, () -> registry.get(String.class, Integer.class));
    }

    @Test
    public void gifOnlyWrapperReturnsGifResource() {
        // The null value is never read. This Holder only serves as the identity to compare
        // against.
        Resource gif = new Holder<>(null);
        // A null bitmap resource makes the transcoder return the gif resource untouched.
        Resource in = new Holder<>(new GifBitmapWrapper(null, gif));
        assertSame(gif, new GifBitmapWrapperTranscoder(bitmapToDrawable).transcode(in));
    }

    private static final class Holder<T> implements Resource<T> {
        private final T value;

        Holder(T value) { this.value = value; }
        public T get() { return value; }
        /**
         * The size is fixed at 1 and recycle does nothing, since a Holder owns nothing to free.
         */
        public int getSize() { return 1; }
        public void recycle() { }
    }
}

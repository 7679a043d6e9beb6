/*
 * Maps a source and target class pair to a Transcoder and looks it up with a shared, reused key.
 */
package transcode;

import com.bumptech.glide.util.MultiClassKey;

import java.util.HashMap;
import java.util.Map;

public class TranscoderRegistry {
    // Shared lookup key, refilled under its own lock for every lookup
    private static final MultiClassKey lock = new MultiClassKey();
    private final Map transcoders = new HashMap();

    public void register(Class fromClass, Class toClass, Transcoder transcoder) {
        this.transcoders.put(new MultiClassKey(fromClass, toClass), transcoder);
    }

    public Transcoder get(Class fromClass, Class toClass) {
        // Identical classes short-circuit to the pass-through instance, even if a transcoder was
        // registered for that pair.
        if (fromClass.equals(toClass)) {
            return PassThroughTranscoder.getInstance();
        }
        Transcoder transcoder;
        synchronized (lock) {
            // set and get must both happen inside the lock, or another thread could overwrite the
            // shared key between them.
            lock.set(fromClass, toClass);
            transcoder = (Transcoder) this.transcoders.get(lock);
        }
        if (transcoder != null) {
            return transcoder;
        }
        // An unregistered pair throws instead of returning null.
        throw new IllegalArgumentException("No transcoder registered for " + fromClass + " and " + toClass);
    }
}

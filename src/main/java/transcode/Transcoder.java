/*
 * Converts one Glide Resource into another; getName gives a string naming the conversion.
 */
package transcode;

import com.bumptech.glide.load.engine.Resource;

public interface Transcoder {
    String getName();
    Resource transcode(Resource in);
}

/*
 * Identity transcoder kept as one shared instance; TranscoderRegistry returns it when source and
 * target classes match.
 */
package transcode;

import com.bumptech.glide.load.engine.Resource;

public class PassThroughTranscoder implements Transcoder {
    private static final PassThroughTranscoder INSTANCE = new PassThroughTranscoder();

    public static Transcoder getInstance() {
        return INSTANCE;
    }

    public String getName() {
        return "";
    }

    public Resource transcode(Resource resource) {
        return resource;
    }
}

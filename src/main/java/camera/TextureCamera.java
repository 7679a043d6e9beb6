/*
 * Lets a SurfaceTexture receive the preview; the argument must be a SurfaceTexture or the cast
 * throws ClassCastException.
 */
package camera;

import android.content.Context;
import android.graphics.SurfaceTexture;

import java.io.IOException;

public abstract class TextureCamera extends BasicCamera {

    public TextureCamera(Context context) {
        super(context);
    }

    public void setPreviewTexture(Object object) throws IOException {
        getCamera().setPreviewTexture((SurfaceTexture) object);
    }
}

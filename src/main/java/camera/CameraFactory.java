/*
 * Single creation point; each call returns a new DefaultCamera for the given context.
 */
package camera;

import android.content.Context;

public abstract class CameraFactory {
    public static CameraInterface create(Context context) {
        return new DefaultCamera(context);
    }
}

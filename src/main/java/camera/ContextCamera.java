/*
 * Only passes the context up to AbstractCamera; SharpCamera builds on it.
 */
package camera;

import android.content.Context;

public abstract class ContextCamera extends AbstractCamera {

    public ContextCamera(Context context) {
        super(context);
    }
}

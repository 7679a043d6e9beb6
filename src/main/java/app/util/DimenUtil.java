/*
 * Static helper that scales dp by the display density taken from the context's resources.
 */
package app.util;

import android.content.Context;

public abstract class DimenUtil {

    /**
     * Density-independent pixels to pixels, rounded. Example: 60 dp at density 3 gives 180 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

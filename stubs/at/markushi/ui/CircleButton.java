// Stand-in for the CircleButton library (not served): a round image button for layouts; the
// layout gives it its round background.
package at.markushi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleButton extends ImageView {

    /**
     * Unlike the library, this stub draws no circle itself.
     */
    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
    }
}

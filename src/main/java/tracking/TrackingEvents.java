/*
 * Holds event-name constants and a static AnalyticsWrapper that init builds once from the package
 * name and the fixed origin. track logs a name, without parameters, under that origin. Names with
 * a placeholder go through String.format first; for example, SLICE_ZOOM_CHANGED with 5 gives
 * slice_zoom_5.
 */
package tracking;

import android.content.Context;

import analytics.AnalyticsWrapper;

/**
 * The app's event names, logged through the analytics facade. init must run first; the
 * Application does that in onCreate.
 */
public abstract class TrackingEvents {
    public static final String BRIGHTNESS_TOUCHED = "brightness_touched";
    public static final String ZOOM_TOUCHED = "zoom_touched";
    public static final String MAGNIFIER_SHOWN = "magnifier_shown";
    public static final String MENU_OPENED = "menu_opened";
    // Formatted with the filter's name, the slice zoom and the backlight level.
    public static final String FILTER_SELECTED = "filter_selected_%s";
    public static final String SLICE_ZOOM_CHANGED = "slice_zoom_%d";
    public static final String BACKLIGHT_CHANGED = "backlight_%d";
    public static final String OPTIONS_TOGGLED = "options_toggled";
    public static final String SHUTTER_PRESSED = "shutter_pressed";
    public static final String GALLERY_OPENED = "gallery_opened";
    public static final String EVENT_FULLSCREEN = "photo_fullscreen";
    public static final String EVENT_SHARE = "photo_share";
    public static final String RATE_CLICKED = "rate_clicked";
    public static final String SHARE_CLICKED = "share_clicked";

    /**
     * Used both to create the wrapper and as the origin of every logged event.
     */
    private static final String ORIGIN = "app";
    private static AnalyticsWrapper analytics;

    public static void init(Context context) {
        analytics = AnalyticsWrapper.create(context, context.getPackageName(), ORIGIN, null, null);
    }

    public static void track(String event) {
        // analytics stays null until init runs, so calling track before init throws a
        // NullPointerException.
        analytics.logEvent(ORIGIN, event, null);
    }
}

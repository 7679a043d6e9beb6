/*
 * Formats time for display or for use in names. formatNow gives a compact local timestamp, and
 * formatDate gives a localized date with weekday.
 */
package app.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class TimeFormat {

    public static String formatNow(Context context) {
        long millis = System.currentTimeMillis();
        Date date = new Date(millis);
        // Four-digit year, month and day, a dash, then 24-hour hours, minutes and seconds, all in
        // the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
        return sdf.format(date);
    }

    public static String formatDate(Context context, long millis) {
        // Shows weekday, abbreviated month, day and year in the device locale, with no time of
        // day.
        return DateUtils.formatDateTime(context, millis,
                DateUtils.FORMAT_SHOW_DATE |
                        DateUtils.FORMAT_SHOW_YEAR |
                        DateUtils.FORMAT_SHOW_WEEKDAY |
                        DateUtils.FORMAT_ABBREV_MONTH);
    }
}

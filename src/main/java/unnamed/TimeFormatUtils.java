/*
 * Formats millisecond durations as clock strings, and parses timestamps with a zone offset into
 * dates or epoch milliseconds.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class TimeFormatUtils {
    private static final String tag = "DateUtils";
    public static final TimeFormatUtils INSTANCE = new TimeFormatUtils();

    /**
     * Input is in milliseconds and the fraction of a second is dropped: 3,725,000 becomes 3725 s,
     * so "01:02:05", and 125,000 becomes "02:05".
     */
    public final String formatDuration(int duration) {
        int second = duration / 1000;
        String formattedDuration = "";
        DecimalFormat formatter = new DecimalFormat("00");
        // Hours appear from 3600 whole seconds on.
        if (second >= 3600) {
            formattedDuration = formatter.format((second / 60) / 60) + ":" + formatter.format((second / 60) % 60);
        } else {
            formattedDuration = formatter.format(second / 60);
        }

        return formattedDuration + ":" + formatter.format(second % 60);
    }

    public final Date parseDate(String rfcDate) {
        // The Z pattern expects a numeric zone offset, such as +0800, after the seconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
        Date date = null;
        try {
            date = formatter.parse(rfcDate);
        } catch (ParseException e) {
            // An unparseable string gives the current time instead of an exception.
            e.printStackTrace();
            date = new Date();
        }

        Intrinsics.checkExpressionValueIsNotNull(date, "formatter.parse(rfcDate)");
        return date;
    }

    public final long parseToMillis(String rfcDate) {
        // Returns epoch milliseconds from parseDate's result, so bad input gives the current time.
        return parseDate(rfcDate).getTime();
    }

    private TimeFormatUtils() {
    }
}

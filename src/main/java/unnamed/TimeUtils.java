/*
 * Formats second counts as clock strings and converts between ISO-style timestamps, date strings
 * and Chinese notification times. Each call makes its own SimpleDateFormat, so no formatter is
 * shared between threads.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    public static final TimeUtils instance = new TimeUtils();

    private TimeUtils() {
    }

    /**
     * Hours appear unpadded and only when nonzero; otherwise they show as 00. For example, 3725
     * gives 62 minutes, which split into 1 hour 2 minutes, plus 5 seconds, so the result is
     * 1:02:05; 125 gives 00:02:05.
     */
    public final String formatSecondsAuto(int seconds) {
        int second = 0;
        int hour = 0;
        int minute = 0;
        StringBuilder result = new StringBuilder();
        if (seconds < 60) {
            second = seconds;
        } else {
            minute = seconds / 60;
            if (minute >= 60) {
                hour = minute / 60;
                minute = minute % 60;
            }
            second = seconds % 60;
        }

        if (hour > 0) {
            result.append(hour).append(":");
        } else {
            result.append("00").append(":");
        }

        result.append(padTwoDigits(minute)).append(":").append(padTwoDigits(second));

        return result.toString();
    }

    /**
     * Every part is padded to two digits, so 3725 gives 01:02:05 and 59 gives 00:00:59; 100 hours
     * or more print three hour digits.
     */
    public final String formatHms(int seconds) {
        int second = 0;
        int hour = 0;
        int minute = 0;
        StringBuilder result = new StringBuilder();
        if (seconds < 60) {
            second = seconds;
        } else {
            minute = seconds / 60;
            if (minute >= 60) {
                hour = minute / 60;
                minute = minute % 60;
            }
            second = seconds % 60;
        }

        result.append(padTwoDigits(hour)).append(":").append(padTwoDigits(minute)).append(":").append(padTwoDigits(second));

        return result.toString();
    }

    private final StringBuilder padTwoDigits(int digits) {
        StringBuilder s = new StringBuilder(String.valueOf(digits));
        if (digits < 10) {
            s.insert(0, "0");
        }
        return s;
    }

    public final Date parseIsoDate(String s) {
        // The input must match this pattern, including a numeric zone offset after the seconds.
        // Any parse failure, including null input, prints the stack trace and returns null.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());

        Date date = null;
        try {
            date = parser.parse(s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }


    public final String formatDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * A moment (ms) as the time a notification shows, for example "5月1日 20:30".
     */
    public final String getCnTime(long millis) {
        return new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * The parsed instant is reformatted in the device's default time zone, so the day can differ
     * from the one written in the input; unparsable input gives an empty string.
     */
    public final String reformatIsoDate(String s) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = parseIsoDate(s);
        if (null == date) {
            return "";
        } else {
            return formatter.format(date);
        }
    }
}

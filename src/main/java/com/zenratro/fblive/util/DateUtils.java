package com.zenratro.fblive.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and duration text.
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * A point in time, in the device's time zone.
     */
    public static String formatTime(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A length of time, such as "mm:ss" for a play position; read in UTC so no zone offset is
     * added.
     */
    public static String formatDuration(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /**
     * Short text for date relative to now (the current time when now is null): "HH:mm" on the
     * same day, "MM-dd" in the same year, else "yyyy-MM-dd".
     */
    public static String formatDate(Date date, Date now) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        if (now != null) {
            today.setTime(now);
        }
        String pattern = "yyyy-MM-dd";
        if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            pattern = day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd";
        }
        return formatTime(pattern, date.getTime());
    }
}

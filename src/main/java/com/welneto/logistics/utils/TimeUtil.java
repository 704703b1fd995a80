package com.welneto.logistics.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers. getTimestamp counts whole seconds; the string forms are local time.
 */
public class TimeUtil {

    /**
     * Seconds since the epoch; CacheEngine and TimerManager compare these as seconds.
     */
    public static int getTimestamp() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss", the form the send-time picker gives; null when it does not
     * parse.
     */
    public static Date DateStringToDate(String dateString) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String DateToShortDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static String DateToShortString(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    public static Date dateAfterSeconds(Date date, int seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.SECOND, seconds);
        return calendar.getTime();
    }

    /**
     * Whole seconds from the first date to the second; negative when the second is earlier.
     */
    public static long diffDateTicket(Date from, Date to) {
        return (to.getTime() - from.getTime()) / 1000;
    }

    /**
     * A count of seconds as "mm:ss", or "H:mm:ss" from one hour up.
     */
    public static String timeString(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, secs);
    }
}

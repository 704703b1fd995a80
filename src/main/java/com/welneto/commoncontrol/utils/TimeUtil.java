package com.welneto.commoncontrol.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * A time in milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String timestamp_YMDHMS(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}

/*
 * Static helpers that derive display values from a birthday Calendar: zodiac animal, star sign,
 * whole-year age and yyyy-MM-dd text. They also parse such text back into a Calendar and build a
 * default birthday a given number of years back. The init* methods at the end each pass one
 * Calendar to one of these helpers. No state is shared; results depend only on the argument and,
 * for getAge and setDefBirthday, on the current clock.
 */
package com.welneto.commoncontrol.utils;

import com.welneto.commoncontrol.menuitem.Constellation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日历工具类
 * <p>
 * 1.某个日期的星座
 * 2.某个日期的生肖
 * 3.某个日期的年份和月份
 * 4.某个日期的年龄
 * 5.某个日期的当前 年份/月份/日期
 */
public class CommonCalendarUtil {


    /**
     * 根据日历,判断生肖
     */
    public static String getZodiac(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        String[] animals = {"鼠", "牛", "虎", "兔", "龙", "蛇",
                "马", "羊", "猴", "鸡", "狗", "猪"};
        try {
            // Years before 1900 are rejected so that year - 1900 never goes negative, which would
            // give a negative array index.
            if (year < 1900) {
                return "未知";
            }
            Integer start = 1900;
            // 1900 maps to index 0, and the cycle repeats every 12 years: 2024 gives (2024 - 1900)
            // % 12 = 124 % 12 = 4, which is 龙.
            return animals[(year - start) % animals.length];
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "未知";
        }
    }


    /**
     * 根据日历,判断星座
     */
    public static Constellation getConstellation(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 lets the cases read as calendar months, with
        // January as 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        Constellation item;
        // Each month splits at a cut-off day: a day after the cut-off takes the later sign. For
        // example, March 21 is after 20 and gives Aries, while March 20 gives Pisces.
        switch (month) {
            case 1:
                item = day > 19 ? Constellation.Aquarius : Constellation.Capricorn;
                break;
            case 2:
                item = day > 18 ? Constellation.Pisces : Constellation.Aquarius;
                break;
            case 3:
                item = day > 20 ? Constellation.Aries : Constellation.Pisces;
                break;
            case 4:
                item = day > 19 ? Constellation.Taurus : Constellation.Aries;
                break;
            case 5:
                item = day > 20 ? Constellation.Gemini : Constellation.Taurus;
                break;
            case 6:
                item = day > 22 ? Constellation.Cancer : Constellation.Gemini;
                break;
            case 7:
                item = day > 23 ? Constellation.Leo : Constellation.Cancer;
                break;
            case 8:
                item = day > 22 ? Constellation.Virgo : Constellation.Leo;
                break;
            case 9:
                item = day > 22 ? Constellation.Libra : Constellation.Virgo;
                break;
            case 10:
                item = day > 23 ? Constellation.Scorpio : Constellation.Libra;
                break;
            case 11:
                item = day > 22 ? Constellation.Sagittarius : Constellation.Scorpio;
                break;
            case 12:
                item = day > 21 ? Constellation.Capricorn : Constellation.Sagittarius;
                break;
            // Only a month outside 1..12 reaches this branch, and then the method returns null,
            // which initConstellation does not check for.
            default:
                item = null;
        }

        return item;
    }


    /**
     * 不足两位时补零
     */
    private static String timeFormat(int time) {
        // Pads single digits to two characters: 7 becomes "07", while 12 stays "12".
        String timeStr = 10 > time ? "0" + time : String.valueOf(time);
        return timeStr;
    }


    /**
     * 根据生日日期计算年龄
     *
     * @return 年龄
     */
    public static int getAge(Calendar calendar) {

        // The current time is the reference point; a birthday later than now returns 0 rather than
        // a negative age.
        Calendar calServer = Calendar.getInstance();

        // 出生日期晚于当前时间，无法计算
        if (calServer.before(calendar)) {
            return 0;
        }

        // 当前的年月日
        int yearNow = calServer.get(Calendar.YEAR);
        int monthNow = calServer.get(Calendar.MONTH);
        int dayOfMonthNow = calServer.get(Calendar.DAY_OF_MONTH);
        calServer.setTime(calendar.getTime());
        int yearBirth = calendar.get(Calendar.YEAR);
        int monthBirth = calendar.get(Calendar.MONTH);
        int dayOfMonthBirth = calendar.get(Calendar.DAY_OF_MONTH);
        // 计算整岁数
        int age = yearNow - yearBirth;
        // The age starts as the difference in years and loses one if this year's birthday is still
        // ahead. Born 2000-05-10, on 2024-05-09 the months match and day 9 < 10, so 24 becomes 23;
        // on 2024-04-30 the earlier month also gives 23.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                // 如果生日在当月，但是未达到生日当天的时刻，年龄减一
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                // 如果当前月份未达到生日的月份，年龄计算少一岁
                age--;
            }
        }

        return age;
    }


    /**
     * 根据日历,返回 yyyy-MM-dd 格式的日期
     */
    public static String getTime(Calendar calendar) {

        // Fields are read from the Calendar itself, so its own time zone applies, unlike getDate,
        // whose SimpleDateFormat uses the default zone.
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String month = timeFormat(calendar.get(Calendar.MONTH) + 1);
        String date = timeFormat(calendar.get(Calendar.DATE));

        return year + "-" + month + "-" + date;
    }


    /**
     * 根据日历判断日期
     */
    public static String getDate(Calendar calendar) {
        // Gives the same yyyy-MM-dd shape as getTime, but the date is computed in the formatter's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(calendar.getTime());
    }


    /**
     * 根据日期格式字符串,返回时间对象
     */
    public static Calendar getCalendar(String date) {
        Calendar calendar;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // SimpleDateFormat is lenient by default, so out-of-range text such as "2024-13-01"
            // rolls over to 2025-01-01 instead of failing.
            Date d = sdf.parse(date);
            calendar = Calendar.getInstance();
            calendar.setTime(d);
        } catch (ParseException e) {
            e.printStackTrace();
            // On unparsable text the result falls back to the current time, so callers get a
            // Calendar instead of an exception. A null argument is not covered by this catch.
            calendar = Calendar.getInstance();
        }
        return calendar;
    }


    /**
     * 设置生日默认值
     *
     * @param defaultBrithday 生日默认值
     * @param age             年龄
     */
    public static Calendar setDefBirthday(Calendar defaultBrithday, int age) {

        // Starts from now, so the time of day is the current one; only year, month and date are
        // replaced.
        Calendar mBirthday = Calendar.getInstance();
        int Y = defaultBrithday.get(Calendar.YEAR);
        int M = defaultBrithday.get(Calendar.MONTH);
        int D = defaultBrithday.get(Calendar.DATE);
        // The year is shifted back by age while month and day are kept: a default of 2000-06-15
        // with age 5 gives 1995-06-15.
        mBirthday.set(Calendar.YEAR, Y - age);
        mBirthday.set(Calendar.MONTH, M);
        mBirthday.set(Calendar.DATE, D);

        return mBirthday;
    }

    /**
     * 目标:选中当前用户的星座,选中当前用户的生日,生肖,年龄
     */

    //初始化目标星座
    public static int initConstellation(Calendar mBirthday) {
        // Relies on getConstellation returning a sign, and returns that sign's getItem value.
        return CommonCalendarUtil.getConstellation(mBirthday).getItem();
    }

    //初始化目标年龄
    public static String initUserAge(Calendar mBirthday) {
        // Produces text such as "23 岁"; a future birthday yields "0 岁".
        String age = CommonCalendarUtil.getAge(mBirthday) + " 岁";
        return age;
    }

    //初始化目标生肖
    public static String initZodiac(Calendar mBirthday) {
        return CommonCalendarUtil.getZodiac(mBirthday);
    }


    //初始化目标生日
    public static String initBirthday(Calendar mBirthday) {
        return CommonCalendarUtil.getDate(mBirthday);
    }


}

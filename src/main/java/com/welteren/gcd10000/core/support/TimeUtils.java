/*
 * Converts epoch milliseconds between the device's default time zone and UTC, formats and parses
 * timestamps, and counts the days in a month.
 */
package com.welteren.gcd10000.core.support;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    public static final int BASE_OFFSET = 0;

    /**
     * Subtracts the zone offset in effect at the corresponding instant. For a zone at UTC+8 with
     * no DST, local 28,800,000 gives getOffset(0) = 28,800,000 and a result of 0.
     */
    public static long toUtc(long local) {

        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();

        return local + BASE_OFFSET - tz.getOffset(local - tz.getRawOffset());
    }

    /**
     * Inverse of toUtc: adds the offset in effect at the UTC instant.
     */
    public static long fromUtc(long utc) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();

        return utc - BASE_OFFSET + tz.getOffset(utc - BASE_OFFSET);
    }

    public static String formatTime(long utc) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(utc));
    }

    /**
     * Expects a string like "20160930 123000"; a parse failure returns 0.
     */
    public static long parseTime(String timeStr) {
        long typeTime = 0;
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HHmmss");
        try {
            Date date = format.parse(timeStr);
            typeTime = date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return typeTime;
    }

    /**
     * 获取传入年份的月份天数
     *
     * @param year  2016
     * @param month 09
     * @return 30
     */
    public static int daysInMonth(int year, int month) {
        // Month is 1-based. Rolling day 1 back by one wraps within the same month, so year 2016
        // month 2 gives 29.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, 1);
        cal.roll(Calendar.DATE, -1);// 在本月内回滚，日份变为本月的最后一天，即本月天数
        return cal.get(Calendar.DATE);
    }

}

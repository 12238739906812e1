/*
 * Answers date and clock questions. It checks whether two epoch-millisecond instants fall on the
 * same calendar day in a named time zone, using a day formatter cached per thread. It splits a
 * second count into hour, minute and second fields. It also counts remaining days or hours from
 * second-based timestamps against the device clock.
 */
package com.app.jagles.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DateUtil {
  
  /**
   * SimpleDateFormat keeps mutable state, so each thread gets its own instance, created the first
   * time that thread calls isTheSameDay.
   */
  private final static ThreadLocal<SimpleDateFormat> mLocalDateFormat = new ThreadLocal<SimpleDateFormat>();
  
  public static boolean isTheSameDay(long timeMillis1, long timeMillis2,String timeZone) {
    SimpleDateFormat sdf = mLocalDateFormat.get();
    if (sdf == null) {
      sdf = new SimpleDateFormat("yyyy-MM-dd");
      mLocalDateFormat.set(sdf);
    }
    // The zone is set on every call because the cached formatter is reused by later calls that may
    // pass a different zone.
    sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
    
    String day1 = sdf.format(Long.valueOf(timeMillis1));
    String day2 = sdf.format((Long.valueOf(timeMillis2)));
    
    return day1.equals(day2);
  }
  
  public static int parseHour(int second) {
    int hour = second / 3600;
    if (hour > 23)
      hour = hour % 24;
    return hour;
  }
  
  public static int parseMinute(int second) {
    int minute = second / 60;
    // Example: 3725 seconds gives 62 minutes, which wraps to 2.
    if (minute > 59)
      minute = minute % 60;
    return minute;
  }
  
  public static int parseSecond(int second) {
    return second % 60;
  }
  
  public static int remainDay(long endTime) {
    // endTime is in seconds and is scaled to milliseconds; the division truncates toward zero and
    // goes negative once endTime has passed.
    long remainingTime = endTime * 1000 - System.currentTimeMillis();
    return (int) (remainingTime / 1000 / 60 / 60 / 24);
  }

    public static int remainHour(long endTime, long curServerTime) {
        // When endTime has not yet passed, the result is 0; otherwise the hours are counted from
        // now until curServerTime, and 24 or more also gives 0.
        long remainingTime = endTime * 1000 < System.currentTimeMillis() ? (curServerTime * 1000 - System.currentTimeMillis()) : 0;
        int hour = (int) (remainingTime / 1000 / 60 / 60);
        if (hour >= 24) {
            return 0;
        } else {
            return hour;
        }
    }

    public static int remainDay(long endTime, long curServerTime){
      // Example: before endTime, curServerTime minus endTime of -172800 seconds gives -2 days.
      long remainingTime = endTime * 1000 < System.currentTimeMillis() ? ((curServerTime * 1000 - System.currentTimeMillis())) : ((( curServerTime - endTime) * 1000));
    return (int) (remainingTime / 1000 / 60 / 60 / 24);
  }
}

/*
 * Static helpers that parse and format dates with SimpleDateFormat patterns, add to a calendar
 * field, and move wall-clock times between time zones by adding the difference of raw UTC offsets.
 * beijingTimeZone parses through convertStrByDate and formats through convertDate, so their quiet
 * failure results (null and empty string) decide its fallbacks.
 */
package com.welteren.core.ui.widget.calendar;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateConvertUtils {

    public static Date addDate(Date date,int calendarField, int amount){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(calendarField, amount);
        return calendar.getTime();
    }

    public static String beijingTimeZone(String dateS, String tZone) {
        try {
            if (dateS == null || "".equals(dateS)) {
                return "";
            }
            if (tZone == null || "".equals(tZone)) {
                return dateS;
            }
            // The text is read in the device zone, shifted by the +08:00 offset minus tZone's raw
            // offset, then formatted again in the device zone; with tZone GMT+00:00, 10:00:00
            // becomes 18:00:00. Raw offsets ignore daylight saving.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(tZone));
            calendar.setTime(convertStrByDate(dateS , "yyyy-MM-dd HH:mm:ss"));
            int phoneZoneMinus = calendar.getTimeZone().getRawOffset();
            Calendar beijingCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
            int beijinZoneMinus = beijingCalendar.getTimeZone().getRawOffset();
            beijingCalendar.setTimeInMillis(calendar.getTimeInMillis() - phoneZoneMinus + beijinZoneMinus);
            dateS = convertDate(beijingCalendar.getTime() , "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            Log.e("beijingTimeZone", "date convert beijin time exception,"+e.getMessage(), e);
        }
        return dateS;
    }

    public static String convertDate(Date date,String pattern,String... timeZone){
        String rspDateStr = "";
        try{
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            // Only the first extra argument is used as a zone ID, otherwise the device zone
            // applies; any failure returns the empty string.
            if (timeZone != null && timeZone.length > 0) {
                sdf.setTimeZone(TimeZone.getTimeZone(timeZone[0]));
            }
            rspDateStr = sdf.format(date);
        }catch(Exception e){
        }
        return rspDateStr;
    }

    public static Date convertStrByDate(String date, String pattern){
        Date rspDate = null;
        // Returns null rather than throwing on bad text or pattern.
        try{
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            rspDate = sdf.parse(date);
        }catch(Exception e){
        }
        return rspDate;
    }

    public static Date convertTimeZone(String targetZone) {
        if (targetZone == null || "".equals(targetZone)) {
            return new Date();
        }
        Calendar calendar = Calendar.getInstance();
        // 当前系统时区与格林尼治所在时区相差的时间毫秒数
        int phoneZoneMinus = calendar.getTimeZone().getRawOffset();
        Calendar targetCalendar = Calendar.getInstance(TimeZone.getTimeZone(targetZone));
        targetCalendar.setTimeZone(TimeZone.getTimeZone(targetZone));
        int reduceZoneMinus = targetCalendar.getTimeZone().getRawOffset();
        // Shifts the current instant by target offset minus device offset, so formatting in the
        // device zone shows the target zone's wall clock; device GMT+08:00 and target GMT+00:00
        // move it back eight hours.
        targetCalendar.setTimeInMillis(calendar.getTimeInMillis() - phoneZoneMinus + reduceZoneMinus);
        return targetCalendar.getTime();
    }

}

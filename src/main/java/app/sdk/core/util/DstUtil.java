package app.sdk.core.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Daylight-saving rules sent to a device, as the "DaylightSavingTime" JSON of its protocol: the
 * start and end of the summer time of one year and the shift in minutes.
 * Codes: 101 central Europe (Germany), 102 Netherlands, 103 Poland (all three: last Sunday of
 * March 02:00 to last Sunday of October 03:00), 104 Iran (22 March to 22 September, 00:00),
 * 105 Israel (Friday before the last Sunday of March 02:00 to last Sunday of October 02:00),
 * 106 southern Brazil (first Sunday of November to third Sunday of February of the next year),
 * 107 United States (second Sunday of March to first Sunday of November, 02:00),
 * 108 south-east Australia (first Sunday of October 02:00 to first Sunday of April of the next
 * year 03:00). Any other code gives no rule (Enable false).
 */
public class DstUtil {

    public static String getDstRule(int code, int year) {
        Calendar start;
        Calendar end;
        switch (code) {
            case 101:
            case 102:
            case 103:
                start = lastSunday(year, Calendar.MARCH, 2);
                end = lastSunday(year, Calendar.OCTOBER, 3);
                break;
            case 104:
                start = day(year, Calendar.MARCH, 22, 0);
                end = day(year, Calendar.SEPTEMBER, 22, 0);
                break;
            case 105:
                start = lastSunday(year, Calendar.MARCH, 2);
                start.add(Calendar.DAY_OF_MONTH, -2);
                end = lastSunday(year, Calendar.OCTOBER, 2);
                break;
            case 106:
                start = nthSunday(year, Calendar.NOVEMBER, 1, 0);
                end = nthSunday(year + 1, Calendar.FEBRUARY, 3, 0);
                break;
            case 107:
                start = nthSunday(year, Calendar.MARCH, 2, 2);
                end = nthSunday(year, Calendar.NOVEMBER, 1, 2);
                break;
            case 108:
                start = nthSunday(year, Calendar.OCTOBER, 1, 2);
                end = nthSunday(year + 1, Calendar.APRIL, 1, 3);
                break;
            default:
                start = null;
                end = null;
                break;
        }
        try {
            JSONObject rule = new JSONObject();
            rule.put("Enable", start != null);
            rule.put("Offset", start != null ? 60 : 0);
            JSONArray week = new JSONArray();
            if (start != null) {
                week.put(point("start", start));
                week.put(point("end", end));
            }
            rule.put("Week", week);
            return new JSONObject().put("DaylightSavingTime", rule).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private static JSONObject point(String type, Calendar c) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("Type", type);
        o.put("Year", c.get(Calendar.YEAR));
        o.put("Month", c.get(Calendar.MONTH) + 1);
        o.put("Day", c.get(Calendar.DAY_OF_MONTH));
        o.put("Weekday", c.get(Calendar.DAY_OF_WEEK) - 1);
        o.put("Hour", c.get(Calendar.HOUR_OF_DAY));
        o.put("Minute", 0);
        return o;
    }

    private static Calendar day(int year, int month, int dayOfMonth, int hour) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        c.clear();
        c.set(year, month, dayOfMonth, hour, 0, 0);
        return c;
    }

    private static Calendar nthSunday(int year, int month, int n, int hour) {
        Calendar c = day(year, month, 1, hour);
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        c.add(Calendar.DAY_OF_MONTH, 7 * (n - 1));
        return c;
    }

    private static Calendar lastSunday(int year, int month, int hour) {
        Calendar c = day(year, month, 1, hour);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return c;
    }
}

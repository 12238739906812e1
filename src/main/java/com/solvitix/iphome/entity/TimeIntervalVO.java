/*
 * Turns one recording-list entry into a channel, a type, and start and end offsets in seconds
 * counted from midnight of the start day. The constructor does all the work through two helpers.
 * One reduces a timestamp to seconds within its own day, and the other counts whole calendar days
 * between start and end. The end offset then adds 86400 seconds for each day crossed. Both helpers
 * parse in the default time zone.
 */
package com.solvitix.iphome.entity;

import com.welteren.gcd10000.core.entity.RecordListVO;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeIntervalVO implements Serializable {

    private static final long serialVersionUID = -9144168140988292792L;
    private String            channel;
    private String            type;
    private long              startTime;
    private long              endTime;

    public TimeIntervalVO(final RecordListVO vo) {
        this.channel = vo.getChannel();
        this.type = vo.getType();
        this.startTime = this.changeTimeString2Long(vo.getStart_time());
        // Example: start 20120101 23:00:00 and end 20120102 01:00:00 give startTime 82800 and
        // endTime 3600 + 86400*1 = 90000, so the end stays after the start across midnight.
        this.endTime = this.changeTimeString2Long(vo.getEnd_time())
                + (86400L * this.daysBetween(vo.getStart_time(), vo.getEnd_time()));
    }

    /**
     * 把时间字符串:20120101 00:00:00, 转换成long型,即以第一天零点为基准0的累加秒数
     */
    private long changeTimeString2Long(final String timeStr) {
        final SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd HH:mm:ss"); // hh:mm:ss 为 12小时制时间
        long temp = 0;
        try {
            final Date date = f.parse(timeStr);
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            final int hour = calendar.get(Calendar.HOUR_OF_DAY);// 获取小时
            final int minute = calendar.get(Calendar.MINUTE);// 获取分钟
            final int second = calendar.get(Calendar.SECOND);// 获取秒
            // Keeps only the time of day and drops the date, which daysBetween adds back in the
            // constructor; for example, 13:05:30 gives 46800+300+30 = 47130.
            temp = (hour * 3600) + (minute * 60) + second;
        } catch (final ParseException e) {
            // When a string does not match the pattern, temp stays 0, so the value reads as
            // midnight instead of failing.
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 计算两个时间字符串之间相差的天数(按日期部分)
     */
    private long daysBetween(final String startStr, final String endStr) {
        // Uses only the leading yyyyMMdd part, because DateFormat.parse(String) ignores trailing
        // text, so the time after the space does not affect the result.
        final SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        try {
            final long diff = f.parse(endStr).getTime() - f.parse(startStr).getTime();
            // Dividing by 86400000.0 turns milliseconds into days. Rounding keeps a 23- or 25-hour
            // day across a daylight-saving change counted as one day.
            return Math.round(diff / 86400000.0);
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        // A parse failure in either string yields 0 days, so the end offset is then measured from
        // the start day.
        return 0;
    }

    public String getChannel() {
        return this.channel;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getType() {
        return this.type;
    }

    public void setChannel(final String channel) {
        this.channel = channel;
    }

    public void setEndTime(final long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(final long startTime) {
        this.startTime = startTime;
    }

    public void setType(final String type) {
        this.type = type;
    }
}

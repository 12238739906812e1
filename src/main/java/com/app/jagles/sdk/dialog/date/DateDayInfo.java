/*
 * Holds one cell of the date picker's month grid. DateFragment fixes the time, day number and
 * month flag when it builds a page. Its markDays recomputes the record and picked flags whenever
 * the records, the month or the picked day change.
 */
package com.app.jagles.sdk.dialog.date;

/** One cell of the month grid: the day's start (UTC milliseconds) and how it is shown. */
public class DateDayInfo {
    private final long time;
    private final int day;
    private final boolean currentMonth;
    private boolean hasRecord;
    private boolean clicked;

    DateDayInfo(long time, int day, boolean currentMonth) {
        this.time = time;
        this.day = day;
        this.currentMonth = currentMonth;
    }

    public long getTime() {
        return time;
    }

    int getDay() {
        return day;
    }

    boolean isCurrentMonth() {
        return currentMonth;
    }

    boolean hasRecord() {
        return hasRecord;
    }

    void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
    }

    boolean isClicked() {
        return clicked;
    }

    void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}

/*
 * Serializable value of six ints whose toString builds a dash-joined rule string. After
 * construction only number can change, because it is the only field with a setter.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;
import java.util.Locale;

public class DateWeekVO implements Serializable {

    private static final long serialVersionUID = 1571904468327811237L;
    private int month;
    private int number;
    private int week;
    private int hour;
    private int minute;
    private int second;

    public DateWeekVO() {
    }

    public DateWeekVO(final int month, final int number, final int week, final int hour, final int minute, final int second) {
        this.month = month;
        this.number = number;
        this.week = week;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getMonth() {
        return this.month;
    }

    public int getNumber() {
        return this.number;
    }

    public int getWeek() {
        return this.week;
    }

    public int getHour() {
        return this.hour;
    }

    public int getMinute() {
        return this.minute;
    }

    public int getSecond() {
        return this.second;
    }

    public void setNumber(final int number) {
        this.number = number;
    }

    /** The camera's week rule, month-number-week-hh-mm-ss, as TimeSetFragment reads it back. */
    @Override
    public String toString() {
        // Locale.US keeps ASCII digits whatever the device locale is. The three time parts are
        // zero-padded to two digits and the first three values are not; for example month 3,
        // number 2, week 0 at 7:05:00 gives "3-2-0-07-05-00".
        return String.format(Locale.US, "%d-%d-%d-%02d-%02d-%02d", month, number, week, hour, minute, second);
    }
}

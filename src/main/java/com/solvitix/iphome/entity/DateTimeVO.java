/*
 * Serializable holder for a calendar date and a clock time, stored as six plain ints. It can be
 * filled by the six-argument constructor, or by the no-argument constructor followed by the
 * setters.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;

public class DateTimeVO implements Serializable {

    private static final long serialVersionUID = -8302745313950846613L;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    /**
     * Every field stays 0 until the setters run.
     */
    public DateTimeVO() {
    }

    /**
     * Values are stored exactly as given, with no range checks. Rules such as whether month counts
     * from 0 or 1, or whether hour may exceed 23, are left to the caller.
     */
    public DateTimeVO(final int year, final int month, final int day, final int hour, final int minute, final int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getYear() {
        return this.year;
    }

    public int getMonth() {
        return this.month;
    }

    public int getDay() {
        return this.day;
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

    public void setYear(final int year) {
        this.year = year;
    }

    public void setMonth(final int month) {
        this.month = month;
    }

    public void setDay(final int day) {
        this.day = day;
    }

    public void setHour(final int hour) {
        this.hour = hour;
    }

    public void setMinute(final int minute) {
        this.minute = minute;
    }

    public void setSecond(final int second) {
        this.second = second;
    }
}

/*
 * Serializable hour, minute and second, set once by the constructor with no range checks and
 * readable only through getters, so an instance never changes.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;

public class TimeVO implements Serializable {

    private static final long serialVersionUID = 6061357932406215640L;
    private int hour;
    private int minute;
    private int second;

    public TimeVO(final int hour, final int minute, final int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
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
}

package com.app.jagles.sdk.dialog.date;

/** A day of the month grid was picked. */
public interface OnMonthClickListener {
    void onMonthClick(DateDayInfo date);
}

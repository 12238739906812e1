/*
 * The month grid of WelteRenCalendar: 42 cells, six weeks from the Sunday on or before the 1st of
 * the shown month. The shown month is the construction month moved by jumpMonth. Days of the
 * neighbouring months are grey, days in dataSet ("yyyy-MM-dd", days with recordings) are marked,
 * and checkDate ("yyyy-MM-dd") gets the selection background. getStartPositon and getEndPosition
 * are the first and last cell of the shown month, each plus 7 (WelteRenCalendar subtracts 7).
 */
package com.welteren.core.ui.widget.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvitix.iphome.R;

import java.util.Set;

public class CalendarAdapter extends BaseAdapter {

    private static final int CELLS = 42;

    private final Context context;
    private final Resources res;
    private final String checkDate;
    private final Set<String> dataSet;
    private final String[] dayNumber = new String[CELLS];
    private final String[] dates = new String[CELLS];
    private int showYear;
    private int showMonth;
    private int dayOfWeek;
    private int daysOfMonth;

    public CalendarAdapter(Context context, Resources res, int jumpMonth, int jumpYear, int year_c, int month_c,
                           int day_c, String checkDate, Set<String> dataSet) {
        this.context = context;
        this.res = res;
        this.checkDate = checkDate;
        this.dataSet = dataSet;
        int month = month_c + jumpMonth; // 1..12 after normalising
        // jumpMonth can move month_c outside 1..12, and floorDiv and floorMod fold the extra
        // months into the year. For example, month_c 1 with jumpMonth -1 gives month 0:
        // floorDiv(-1, 12) is -1, so the year drops by one, and floorMod(-1, 12) + 1 is 12, giving
        // December.
        showYear = year_c + jumpYear + Math.floorDiv(month - 1, 12);
        showMonth = Math.floorMod(month - 1, 12) + 1;
        SpecialCalendar sc = new SpecialCalendar();
        daysOfMonth = sc.getDaysOfMonth(sc.isLeapYear(showYear), showMonth);
        // dayOfWeek is used as the cell index of the 1st, so cells 0 to dayOfWeek - 1 hold the
        // days before it.
        dayOfWeek = sc.getWeekdayOfMonth(showYear, showMonth);
        // The leading cells are back-filled from the month before, and for January that is
        // December of the previous year.
        int lastYear = showMonth == 1 ? showYear - 1 : showYear;
        int lastMonth = showMonth == 1 ? 12 : showMonth - 1;
        int lastDays = sc.getDaysOfMonth(sc.isLeapYear(lastYear), lastMonth);
        for (int i = 0; i < CELLS; i++) {
            // d is the day number relative to the shown month. For example, with dayOfWeek 3 and a
            // 30-day previous month, cell 0 gives d = -2, and adding 30 makes it the 28th of that
            // month.
            int y = showYear, m = showMonth, d = i - dayOfWeek + 1;
            if (d < 1) {
                y = lastYear;
                m = lastMonth;
                d += lastDays;
            } else if (d > daysOfMonth) {
                d -= daysOfMonth;
                m = showMonth == 12 ? 1 : showMonth + 1;
                y = showMonth == 12 ? showYear + 1 : showYear;
            }
            dayNumber[i] = String.valueOf(d);
            // The dates are zero-padded so they can match the dataSet entries and checkDate as
            // exact strings.
            dates[i] = String.format("%04d-%02d-%02d", y, m, d);
        }
    }

    @Override
    public int getCount() {
        return CELLS;
    }

    @Override
    public Object getItem(int position) {
        return dayNumber[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_welteren_calendar, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tvtext);
        tv.setText(dayNumber[position]);
        // Cells dayOfWeek through dayOfWeek + daysOfMonth - 1 belong to the shown month.
        boolean inMonth = position >= dayOfWeek && position < dayOfWeek + daysOfMonth;
        if (!inMonth) {
            tv.setTextColor(Color.LTGRAY);
        } else if (dataSet != null && dataSet.contains(dates[position])) {
            tv.setTextColor(res.getColor(R.color.radar_blue));
        } else {
            tv.setTextColor(Color.DKGRAY);
        }
        // The background is reset to null on every other cell because convertView is reused, and a
        // recycled cell would otherwise keep an old selection.
        tv.setBackground(inMonth && dates[position].equals(checkDate) ? res.getDrawable(R.drawable.click_day_bgc) : null);
        return convertView;
    }

    /** 点击的格子的日期文字 */
    public String getDateByClickItem(int position) {
        // This is only the day number, so a grey cell gives the neighbouring month's day.
        return dayNumber[position];
    }

    public int getStartPositon() {
        return dayOfWeek + 7;
    }

    public int getEndPosition() {
        // For example, dayOfWeek 3 with 31 days gives a start position of 10 and an end position
        // of 40.
        return dayOfWeek + daysOfMonth + 7 - 1;
    }

    public String getShowYear() {
        return String.valueOf(showYear);
    }

    public String getShowMonth() {
        return String.valueOf(showMonth);
    }

    public int getCurrentYear() {
        return showYear;
    }

    public int getCurrentMonth() {
        return showMonth;
    }
}

/*
 * Builds one month page of the picker as a seven-column GridView of 42 cells. updateDay rebuilds
 * the cells, and updateDateRecordList and setClickDay replace the inputs; each of them ends in
 * markDays, which re-derives every cell's flags. None of them refreshes the grid, so callers
 * follow them with notifyData. A tap on a day of the shown month picks it, redraws the page and
 * passes the cell to the shared OnMonthClickInstance.
 */
package com.app.jagles.sdk.dialog.date;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.app.jagles.sdk.widget.DateTimeBarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * One month page of the date picker: six weeks of days starting on Sunday. Days of the month are
 * dark, days around it grey; days with recordings are bold and blue, the picked day is marked red.
 * Tapping a day of the month passes it to OnMonthClickInstance.
 */
public class DateFragment extends Fragment {

    /**
     * One day in milliseconds. Cell times are UTC midnights, so a cell covers the range from its
     * time up to, but not including, its time plus DAY.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private final List<DateDayInfo> mDays = new ArrayList<>();
    private final List<DateTimeBarView.TimeBarInfo> mRecords = new ArrayList<>();
    /**
     * -1 means no day is picked. It never matches a cell, because cell times are whole multiples
     * of DAY.
     */
    private long mClickDay = -1;
    /**
     * Null until onCreateView runs, so notifyData does nothing before the view exists.
     */
    private DayAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(7);
        mAdapter = new DayAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DateDayInfo info = mDays.get(position);
                if (info.isCurrentMonth()) {
                    setClickDay(info.getTime());
                    notifyData();
                    OnMonthClickInstance.getInstance().onMonthClick(info);
                }
            }
        });
        return grid;
    }

    public void updateDateRecordList(List<DateTimeBarView.TimeBarInfo> records) {
        mRecords.clear();
        if (records != null) {
            mRecords.addAll(records);
        }
        markDays();
    }

    /** Fills the page with the month (0 = January) of the year. */
    public void updateDay(int year, int month) {
        // clear() and the GMT zone make every cell time an exact UTC midnight, so setClickDay and
        // markDays can compare times with ==.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.clear();
        calendar.set(year, month, 1);
        // Steps back to the Sunday that opens the first row. Example: if the 1st is a Wednesday
        // (DAY_OF_WEEK 4), it moves 1 - 4 = -3 days; if the 1st is a Sunday, it moves 0 days.
        calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK));
        mDays.clear();
        // Six rows always hold the whole month. A 31-day month that starts on a Saturday needs 6 +
        // 31 = 37 cells, which is still no more than 42.
        for (int i = 0; i < 42; i++) {
            mDays.add(new DateDayInfo(calendar.getTimeInMillis(), calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.MONTH) == month));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        markDays();
    }

    /** The picked time; the day that holds it is marked. */
    public void setClickDay(long time) {
        // Rounds down to that day's UTC midnight, and floorMod rounds negative times down as well.
        // Example: 90000000 ms (1 day 1 hour) becomes 86400000.
        mClickDay = time - Math.floorMod(time, DAY);
        markDays();
    }

    public void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void markDays() {
        for (DateDayInfo info : mDays) {
            boolean hasRecord = false;
            for (DateTimeBarView.TimeBarInfo record : mRecords) {
                // A record touches this day when it starts before the next midnight and ends at or
                // after this midnight, so a recording that crosses midnight marks both days.
                if (record.getStartTime() < info.getTime() + DAY && record.getEndTime() >= info.getTime()) {
                    hasRecord = true;
                    break;
                }
            }
            info.setHasRecord(hasRecord);
            info.setClicked(info.getTime() == mClickDay);
        }
    }

    private class DayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDays.size();
        }

        @Override
        public Object getItem(int position) {
            return mDays.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            DateDayInfo info = mDays.get(position);
            view.setGravity(Gravity.CENTER);
            view.setMinHeight((int) (36 * parent.getResources().getDisplayMetrics().density));
            view.setText(String.valueOf(info.getDay()));
            view.setTypeface(null, info.hasRecord() ? Typeface.BOLD : Typeface.NORMAL);
            // Days outside the month are grey, recorded days blue, and other days dark grey; a
            // picked cell instead gets white text on red.
            int color = !info.isCurrentMonth() ? Color.LTGRAY : info.hasRecord() ? Color.rgb(0x1e, 0x88, 0xe5) : Color.DKGRAY;
            view.setTextColor(info.isClicked() ? Color.WHITE : color);
            view.setBackgroundColor(info.isClicked() ? Color.rgb(0xe5, 0x39, 0x35) : Color.TRANSPARENT);
            return view;
        }
    }
}

package com.welteren.core.ui.widget.calendar;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.GridView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.widget.SelectCalendarDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The playback calendar's month grid: the month moved to across a year end, and where its days sit. */
@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {

    @Test
    public void nextMonthAfterDecemberIsJanuaryOfTheNextYear() {
        Application app = RuntimeEnvironment.getApplication();
        CalendarAdapter grid = new CalendarAdapter(app, app.getResources(), 1, 0, 2021, 12, 20, "2022-01-15", new HashSet<String>());
        assertEquals("2022", grid.getShowYear());
        assertEquals(1, grid.getCurrentMonth());
        // 1 January 2022 was a Saturday: the first row starts with 26 to 31 December
        assertEquals(6 + 7, grid.getStartPositon());
        assertEquals("31", grid.getDateByClickItem(5));
        assertEquals("1", grid.getDateByClickItem(6));
        assertEquals(6 + 31 - 1 + 7, grid.getEndPosition());
        assertEquals("1", grid.getDateByClickItem(37));

        CalendarAdapter back = new CalendarAdapter(app, app.getResources(), -13, 0, 2022, 1, 1, "", new HashSet<String>());
        assertEquals("2020", back.getShowYear());
        assertEquals("12", back.getShowMonth());
    }

    /** Previous month, its record days shown, then Today: the grid shows this month and the screen is asked for this month's days. */
    @Test
    public void todayAfterThePreviousMonthShowsAndAsksForThisMonth() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectCalendarDialog select = new SelectCalendarDialog(activity);
        int[] asked = new int[2];
        select.setSoftCalendarEvent(new WelteRenCalendar.IWelteRenCalendarEvent() {
            @Override
            public void onChangeCurrentMonth(int year, int month) {
                asked[0] = year;
                asked[1] = month;
            }

            @Override
            public void onSelectDay(int year, int month, int day) {
            }

            @Override
            public void onSelectTime(int year, int month, int day, int hour, int min, int sec) {
            }
        });
        select.showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_mydate_prev).performClick();
        select.updateCalendarData(new ArrayList<String>()); // the screen's answer for that month
        Thread.sleep(600); // past the double-tap guard
        dialog.findViewById(R.id.iv_mydate_today).performClick();

        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR), asked[0]);
        assertEquals(now.get(Calendar.MONTH) + 1, asked[1]);
        CalendarAdapter grid = (CalendarAdapter) ((GridView) dialog.findViewById(R.id.gridview)).getAdapter();
        assertEquals(now.get(Calendar.MONTH) + 1, grid.getCurrentMonth());
    }

    /** A screen that makes the calendar stay until a button is picked, set before it is shown: Back leaves it open. */
    @Test
    public void calendarSetNotCancelableBeforeShowingStaysOpenOnBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectCalendarDialog select = new SelectCalendarDialog(activity);
        select.setCancelable(false);
        select.setCanceledOnTouchOutside(false);
        select.showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed();

        assertTrue(select.isShowing());
    }
}

package com.welteren.core.ui.widget.calendar;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;

import static org.junit.Assert.assertEquals;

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
}

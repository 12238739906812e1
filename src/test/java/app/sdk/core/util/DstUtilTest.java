/*
 * Asks DstUtil for the daylight-saving rule JSON of several zone codes and years. It checks the
 * first two Week entries, read as year-month-day hour, as the start and end of daylight saving. An
 * unknown code, 999, must give a rule with Enable set to false.
 */
package app.sdk.core.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The daylight-saving rules sent to devices land on the right days of the year. */
@RunWith(RobolectricTestRunner.class)
public class DstUtilTest {

    @Test
    public void rulesGiveTheStartAndEndDaysOfTheYear() throws Exception {
        assertDays(101, 2025, "2025-3-30 2", "2025-10-26 3");
        assertDays(107, 2025, "2025-3-9 2", "2025-11-2 2");
        // For this rule the end falls in the following year, so the year field is checked as well
        // as month and day.
        assertDays(108, 2025, "2025-10-5 2", "2026-4-5 3");
        assertDays(105, 2024, "2024-3-29 2", "2024-10-27 2");
        assertFalse(new JSONObject(DstUtil.getDstRule(999, 2025)).getJSONObject("DaylightSavingTime").getBoolean("Enable"));
    }

    private static void assertDays(int code, int year, String start, String end) throws Exception {
        JSONArray week = new JSONObject(DstUtil.getDstRule(code, year)).getJSONObject("DaylightSavingTime").getJSONArray("Week");
        assertEquals(start, day(week.getJSONObject(0)));
        assertEquals(end, day(week.getJSONObject(1)));
    }

    private static String day(JSONObject point) throws Exception {
        // Month and day are printed without padding, so expected values read like "2025-3-30 2".
        return point.getInt("Year") + "-" + point.getInt("Month") + "-" + point.getInt("Day") + " " + point.getInt("Hour");
    }
}

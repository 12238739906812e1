/*
 * Tests the settings screen under Robolectric. One test taps the alarm switch and checks the
 * stored preference, the switch's selected state and the toast. The other opens the screen before
 * and after storing "isLocal" as true and compares the alarm row's visibility.
 */
package com.solvitix.iphome.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.solvitix.iphome.R;
import com.solvitix.iphome.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's settings screen: the alarm-push switch, kept in the session; local use has no pushes. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void alarmSwitchTurnsAlarmPushesOff() throws InterruptedException {
        SetActivity set = screens.open(SetActivity.class, null);
        SharedPreferences session = PreferenceManager.getDefaultSharedPreferences(set);
        View alarm = set.findViewById(R.id.iv_alarm_set);
        assertTrue(alarm.isSelected());
        Screens.tap(alarm);
        // The default passed here is true, so this assertion only passes if the tap actually wrote
        // false.
        assertFalse(session.getBoolean("isAlarm", true));
        assertFalse(alarm.isSelected());
        assertEquals(set.getString(R.string.off), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localUseHidesTheAlarmSwitch() {
        SetActivity plain = screens.open(SetActivity.class, null);
        // commit writes synchronously, so the screen opened next reads isLocal as true while it
        // builds.
        PreferenceManager.getDefaultSharedPreferences(plain).edit().putBoolean("isLocal", true).commit();
        SetActivity local = screens.open(SetActivity.class, null);
        // This screen was built before the flag was stored, so its alarm row stays visible.
        assertEquals(View.VISIBLE, plain.findViewById(R.id.ll_alarm_set).getVisibility());
        assertEquals(View.GONE, local.findViewById(R.id.ll_alarm_set).getVisibility());
    }
}

package com.app.jagles.sdk.activity.setting;

import android.app.Application;
import android.content.Intent;

import app.sdk.resources.connect.ConnectCtxsHelper;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.solvitix.iphome.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.solvitix.iphome.Screens.waitFor;

/**
 * A device's settings screen connects to the device first; for a device that is not online the
 * connection fails (the device core's stand-in finds no device) and the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleSettingActivityV2Test {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void showsTheConnectionErrorForADeviceThatIsNotOnline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectCtxsHelper.init(app);
        Intent intent = new Intent(app, SingleSettingActivityV2.class)
                .putExtra("device_sn", "JA1234567890")
                .putExtra("connect_id", "1234567890")
                .putExtra("connect_verify", "admin:")
                .putExtra("channel_count", 1)
                .putExtra("device_nick", "Door");
        screens.open(SingleSettingActivityV2.class, intent);

        String expected = app.getString(SrcStringManager.SRC_play_error_tips_1);
        waitFor("the connection error shown", () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }
}

package com.solvitix.iphome.activity;

import android.content.Intent;
import android.widget.EditText;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.AdapterUtil;
import com.solvitix.iphome.entity.DeviceVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static com.solvitix.iphome.Screens.tap;
import static org.robolectric.Shadows.shadowOf;

/** The multi-channel live screen, opened as the device list opens it for an NVR: PTZ preset digits (its Record on the playback tab: CameraMediaTest). */
@RunWith(RobolectricTestRunner.class)
public class LiveViewMoreTest {

    private LiveViewMoreActivity open() {
        StartToMainTest.onWifi(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AdapterUtil.operateNVR(main, new DeviceVO("-1", "ABCDEN-123456-GHIJK", "Yard", "admin", "secret", ""));
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(LiveViewMoreActivity.class, intent).setup().get();
    }


    @Test
    public void presetDigitsMakeThePresetNumber() throws Exception {
        LiveViewMoreActivity live = open();
        tap(live.findViewById(R.id.iv_ptz_preset));
        tap(live.findViewById(R.id.btn_ptz_preset_1));
        tap(live.findViewById(R.id.btn_ptz_preset_0));
        assertEquals("10", ((EditText) live.findViewById(R.id.et_preset_position)).getText().toString());
    }
}

package com.solvitix.iphome.activity;

import android.content.Intent;
import android.widget.EditText;

import com.solvitix.iphome.R;
import com.solvitix.iphome.Screens;
import com.solvitix.iphome.adapter.AdapterUtil;
import com.solvitix.iphome.entity.DeviceVO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static com.solvitix.iphome.Screens.tap;
import static com.solvitix.iphome.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The multi-channel live screen, opened as the device list opens it for an NVR: PTZ preset digits (its Record on the playback tab: CameraMediaTest). */
@RunWith(RobolectricTestRunner.class)
public class LiveViewMoreTest {

    private static final String MULTI = "IPHOMN-000002-MULTI";
    @Rule
    public final Screens screens = new Screens(MULTI);

    /** The stand-in network's multi-channel camera, added and opened as the list opens an NVR, its selected window's stream open. */
    private LiveViewMoreActivity open() throws InterruptedException {
        Screens.localModeOnWifi();
        MainActivity main = screens.open(MainActivity.class, null);
        DeviceVO camera = screens.addCamera(MULTI, "Multi-2468");
        AdapterUtil.operateNVR(main, camera);
        Intent intent = shadowOf(main).getNextStartedActivity();
        LiveViewMoreActivity live = screens.open(LiveViewMoreActivity.class, intent);
        waitFor("the stream open", () -> Boolean.TRUE.equals(live.openStreamMap.get(MULTI + "_" + live.currentChannel)));
        return live;
    }

    /** PTZ, tapped under the video, shows the PTZ panel in place of the controls; its preset digits make the preset number. */
    @Test
    public void presetDigitsMakeThePresetNumber() throws Exception {
        LiveViewMoreActivity live = open();
        tap(live.findViewById(R.id.vp_frag_container).findViewById(R.id.ll_ptz));
        tap(live.findViewById(R.id.iv_ptz_preset));
        tap(live.findViewById(R.id.btn_ptz_preset_1));
        tap(live.findViewById(R.id.btn_ptz_preset_0));
        assertEquals("10", ((EditText) live.findViewById(R.id.et_preset_position)).getText().toString());
    }
}

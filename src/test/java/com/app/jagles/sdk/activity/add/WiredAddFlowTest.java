package com.app.jagles.sdk.activity.add;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import app.resources.ViewIds;

import com.app.jagles.sdk.dialog.InputAlertDialog;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a wired SDK camera after scanning its code: the set-up ends in success only when the stand-in
 * camera (IPHSDK1005) answers each step, and in the failed page for an id that no camera answers.
 */
@RunWith(RobolectricTestRunner.class)
public class WiredAddFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String[] result = new String[1];
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Screens left open would go on hearing the device's answers in the tests that follow. */
    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(done.getAsBoolean());
    }

    private void listenForTheResult() {
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = intent.getStringExtra("add_result");
            }
        }, new IntentFilter("com.app.jagles.action.device_result"));
    }

    @Test
    public void addsTheCameraWhenItAnswersEachStep() throws Exception {
        listenForTheResult();
        // The phone is on the home Wi-Fi that the camera is to join.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("\"HomeNet\"");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);
        ConfirmScanDeviceActivity confirm = open(ConfirmScanDeviceActivity.class,
                new Intent(app, ConfirmScanDeviceActivity.class).putExtra("key_content_data", "IPHSDK1005")
                        .putExtra("key_wired_mode", true));
        confirm.onAddClicked();
        final SelectWifiViaWiredV2Activity wifi = open(SelectWifiViaWiredV2Activity.class, shadowOf(confirm).getNextStartedActivity());
        // The camera refuses the empty password; the screen asks for it.
        await(() -> ShadowDialog.getLatestDialog() instanceof InputAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        InputAlertDialog password = (InputAlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(ViewIds.dialog_content_edt)).setText("Sdk-2468");
        password.onDialogClicked(password.findViewById(ViewIds.dialog_confirm_btn));
        await(() -> !password.isShowing());

        ((EditText) wifi.findViewById(ViewIds.ssid_edt)).setText("HomeNet");
        ((EditText) wifi.findViewById(ViewIds.password_edt)).setText("home-secret");
        wifi.onClickConnectDevice();
        Intent setup = shadowOf(wifi).getNextStartedActivityForResult().intent;
        assertEquals("HomeNet", ((DeviceSetupInfo) setup.getSerializableExtra("INTENT_SETUP_INFO")).getUserWifi().getSSID());
        open(ConnectWiredDeviceV2Activity.class, setup);
        await(() -> result[0] != null);
        assertEquals("add_success", result[0]);
    }

    @Test
    public void endsInTheFailedPageWithNoCamera() throws Exception {
        listenForTheResult();
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setDeviceId("1234567890");
        setupInfo.setEseeId("1234567890");
        setupInfo.getDeviceAP().setSSID("IPC1234567890");
        setupInfo.getUserWifi().setSSID("HomeNet");
        open(ConnectDeviceV2Activity.class, new Intent(app, ConnectDeviceV2Activity.class).putExtra("INTENT_SETUP_INFO", setupInfo));
        await(() -> result[0] != null);
        assertEquals("add_failed", result[0]);
    }
}

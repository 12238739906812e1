/*
 * Runs the device add flows from their first screen to the result broadcast, opening each screen
 * from the intent the one before it started. A shared receiver stores the add_result extra of the
 * device-result broadcast in result, and waitFor polls until it is set. The wired test joins
 * HomeNet, confirms a scanned code, answers the camera's password dialog and opens the wired
 * set-up screen. The hotspot test sets up scan results, location access and Wi-Fi switches while
 * the set-up's task tag moves on. Three shorter tests check that the Wi-Fi password is passed on
 * with its spaces, that a hidden network name leaves the field empty and that an id no camera
 * answers ends in add_failed.
 */
package com.app.jagles.sdk.activity.add;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import app.resources.ViewIds;

import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.dialog.InputAlertDialog;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.p2p.pppp_api.StandInCamera;

import com.solvitix.iphome.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static com.solvitix.iphome.Screens.waitFor;
import static com.solvitix.iphome.Screens.joinWifi;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding an SDK camera: a wired one after scanning its code (IPHSDK1005), and one through its own hotspot, to which
 * the home Wi-Fi is handed over the LAN (1100000007). Each set-up ends in success only when the stand-in camera
 * answers each step, and in the failed page for an id that no camera answers.
 */
@RunWith(RobolectricTestRunner.class)
public class WiredAddFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    /**
     * A single slot that the receiver writes and the lambdas read; it stays null until a result
     * arrives, and a later broadcast overwrites it.
     */
    private final String[] result = new String[1];
    @Rule
    public final Screens screens = new Screens();

    /** The camera refuses the empty password; the set-up screen asks for it, and it is given. */
    private void enterCameraPassword(String password) throws InterruptedException {
        // Waits until the latest dialog is both an InputAlertDialog and showing; a dialog of any
        // other kind does not end the wait.
        waitFor("the camera's password asked", () -> ShadowDialog.getLatestDialog() instanceof InputAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        InputAlertDialog dialog = (InputAlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.dialog_content_edt)).setText(password);
        Screens.tap(dialog.findViewById(ViewIds.dialog_confirm_btn));
        // Waits for the dialog to close so that the next step does not run while the dialog is
        // still up.
        waitFor("the password taken", () -> !dialog.isShowing());
    }

    /**
     * Must be called before the set-up screen opens, or a result sent early would be missed and
     * the wait would never end.
     */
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
        joinWifi("HomeNet"); // the home Wi-Fi that the camera is to join
        ConfirmScanDeviceActivity confirm = screens.open(ConfirmScanDeviceActivity.class,
                new Intent(app, ConfirmScanDeviceActivity.class).putExtra("key_content_data", "IPHSDK1005")
                        .putExtra("key_wired_mode", true));
        Screens.tap(confirm.findViewById(ViewIds.add_btn));
        // The add button must have started the wired Wi-Fi selection screen, which then asks for
        // the camera's password.
        SelectWifiViaWiredV2Activity select = screens.open(SelectWifiViaWiredV2Activity.class, shadowOf(confirm).getNextStartedActivity());
        enterCameraPassword("Sdk-2468");

        ((EditText) select.findViewById(ViewIds.ssid_edt)).setText("HomeNet");
        ((EditText) select.findViewById(ViewIds.password_edt)).setText("home-secret");
        Screens.tap(select.findViewById(ViewIds.connect_device_btn));
        // The connect button starts the set-up for result, and that intent's setup info must carry
        // the typed network name.
        Intent setup = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals("HomeNet", ((DeviceSetupInfo) setup.getSerializableExtra("INTENT_SETUP_INFO")).getUserWifi().getSSID());
        screens.open(ConnectWiredDeviceV2Activity.class, setup);
        waitFor("the set-up's result", () -> result[0] != null);
        assertEquals("add_success", result[0]);
    }

    @Test
    public void handsTheCameraTheWifiPasswordWithItsSpaces() throws Exception {
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId("1100000007");
        ConnectWifiActivityV2 select = screens.open(ConnectWifiActivityV2.class,
                new Intent(app, ConnectWifiActivityV2.class).putExtra("INTENT_SETUP_INFO", setupInfo));
        ((EditText) select.findViewById(ViewIds.ssid_edt)).setText("HomeNet");
        ((EditText) select.findViewById(ViewIds.password_edt)).setText(" home secret ");
        Screens.tap(select.findViewById(ViewIds.connect_device_btn));
        Intent setup = shadowOf(select).getNextStartedActivityForResult().intent;
        // The password must reach the setup info exactly as typed, with its leading and trailing
        // spaces kept.
        assertEquals(" home secret ", ((DeviceSetupInfo) setup.getSerializableExtra("INTENT_SETUP_INFO")).getUserWifi().getPassword());
    }

    @Test
    public void addsACameraInSetUpModeThroughItsHotspotWhenItAnswersOnTheLan() throws Exception {
        listenForTheResult();
        joinWifi("HomeNet");
        // Location permission and an enabled GPS provider are granted before the screen opens,
        // ahead of the scan results being delivered.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Two networks are in the scan, but the assert below expects only the one named
        // IPCS1100000007 to be listed.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -40, 2437),
                ShadowScanResult.newInstance("IPCS1100000007", "00:11:22:33:44:66", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));
        AddCommonDeviceActivity add = screens.open(AddCommonDeviceActivity.class, new Intent(app, AddCommonDeviceActivity.class));
        // The scan-results broadcast is what makes the screen read the list; idling runs its
        // receiver before the count is checked.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the camera's hotspot is listed; a tap opens the Wi-Fi page of the camera it names.
        RecyclerView list = add.findViewById(ViewIds.scan_list_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        Screens.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.item_rl));
        SelectWifiActivity select = screens.open(SelectWifiActivity.class, shadowOf(app).getNextStartedActivity());
        ((EditText) select.findViewById(ViewIds.ssid_edt)).setText("HomeNet");
        ((EditText) select.findViewById(ViewIds.password_edt)).setText("home-secret");
        Screens.tap(select.findViewById(ViewIds.common_title_right_fl)); // Next
        Intent setup = shadowOf(select).getNextStartedActivityForResult().intent;
        // The expected device id is the listed hotspot's name with its leading IPC removed:
        // IPCS1100000007 gives S1100000007.
        assertEquals("S1100000007", ((DeviceSetupInfo) setup.getSerializableExtra("INTENT_SETUP_INFO")).getDeviceId());

        // The try-with-resources closes the LAN joined here once the set-up has ended, even if a
        // wait fails.
        try (AutoCloseable lan = StandInCamera.joinLan()) {
            ConnectDeviceActivity connect = screens.open(ConnectDeviceActivity.class, setup);
            // The phone joins the hotspot the set-up asks for; once the camera has the home Wi-Fi its hotspot goes, and the phone is home again.
            waitFor("the camera's set-up step with the home Wi-Fi", Duration.ofMillis(200), () -> {
                DeviceSetupTag step = connect.mTaskManager == null ? null : connect.mTaskManager.getTaskTag();
                // The test takes being on the hotspot to mean that the current network name
                // contains IPC, which HomeNet does not.
                boolean onHotspot = wifi.getConnectionInfo().getSSID().contains("IPC");
                if (step == DeviceSetupTag.CONNECT_DEVICE_AP && !onHotspot && shadowOf(wifi).getLastEnabledNetwork() != null) joinWifi("IPCS1100000007");
                if (step == DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO && onHotspot) joinWifi("HomeNet");
                return step == DeviceSetupTag.CONNECT_DEVICE_2 || result[0] != null;
            });
            // At this step the screen asks for the camera's password, and this value is the one
            // the test gives.
            enterCameraPassword("Wifi-2468");
            waitFor("the set-up's result", () -> result[0] != null);
        }
        assertEquals("add_success", result[0]);
    }

    @Test
    public void leavesTheNetworkNameEmptyWhenTheSystemHidesIt() throws Exception {
        joinWifi("HomeNet");
        // A bare WifiInfo has no network name, and the field must then stay empty rather than show
        // the placeholder.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance()); // no location access: the name reads "<unknown ssid>"
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId("1100000007");
        SelectWifiActivity select = screens.open(SelectWifiActivity.class,
                new Intent(app, SelectWifiActivity.class).putExtra("INTENT_SETUP_INFO", setupInfo));
        assertEquals("", ((EditText) select.findViewById(ViewIds.ssid_edt)).getText().toString());
    }

    @Test
    public void endsInTheFailedPageWithNoCamera() throws Exception {
        listenForTheResult();
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setDeviceId("1234567890");
        setupInfo.setEseeId("1234567890");
        setupInfo.getDeviceAP().setSSID("IPC1234567890");
        setupInfo.getUserWifi().setSSID("HomeNet");
        // No LAN is joined in this test, so nothing answers the id and the set-up must end in
        // add_failed.
        screens.open(ConnectDeviceV2Activity.class, new Intent(app, ConnectDeviceV2Activity.class).putExtra("INTENT_SETUP_INFO", setupInfo));
        waitFor("the set-up's result", () -> result[0] != null);
        assertEquals("add_failed", result[0]);
    }
}

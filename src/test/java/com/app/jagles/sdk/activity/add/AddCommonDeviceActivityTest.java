package com.app.jagles.sdk.activity.add;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import app.resources.ViewIds;

import com.app.jagles.sdk.pojo.DeviceSetupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a device: the screen asks the phone's Wi-Fi (Robolectric's stand-in radio) for the
 * networks around, lists only the device hotspots among them, and a tap on one opens the Wi-Fi
 * setup with the device's hotspot and id.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCommonDeviceActivityTest {

    @Test
    public void listsDeviceHotspotsFromTheWifiScanAndStartsItsSetup() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -40, 2437),
                ShadowScanResult.newInstance("IPCS1234567890", "00:11:22:33:44:66", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));

        AddCommonDeviceActivity activity = Robolectric.buildActivity(AddCommonDeviceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(ViewIds.scan_list_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.item_rl).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectWifiActivity.class.getName(), next.getComponent().getClassName());
        DeviceSetupInfo setupInfo = (DeviceSetupInfo) next.getSerializableExtra(AddCommonDeviceActivity.INTENT_SETUP_INFO);
        assertEquals("IPCS1234567890", setupInfo.getDeviceAP().getSSID());
        assertEquals("S1234567890", setupInfo.getDeviceId());
        assertEquals("1234567890", setupInfo.getEseeId());
    }
}

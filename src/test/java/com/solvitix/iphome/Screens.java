package com.solvitix.iphome;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.solvitix.iphome.activity.DeviceAddActivity;
import com.solvitix.iphome.activity.MainActivity;
import com.solvitix.iphome.activity.StartToMainTest;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.global.FList;
import com.welteren.gcd10000.core.global.DevicesManage;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens a test opens, closed after it (as its @Rule), last first (screens left open would go on hearing the
 * device's answers in the tests that follow); then the device core, which outlives each test's application, ends its
 * playback, live streams and sessions of the cameras given.
 */
public class Screens extends ExternalResource {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final String[] cameras;

    public Screens(String... cameras) {
        this.cameras = cameras;
    }

    public <T extends Activity> T open(Class<T> type, Intent intent) {
        return add(Robolectric.buildActivity(type, intent).setup());
    }

    public <T extends Activity> T add(ActivityController<T> screen) {
        opened.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    @Override
    protected void after() {
        close();
        for (String did : cameras) {
            DevicesManage.getInstance().playbackClose(did, 0);
            DevicesManage.getInstance().closeVideoStream(did, "mask1111");
        }
        DevicesManage.getInstance().disconnectDevice(cameras);
    }

    public void close() {
        shadowOf(Looper.getMainLooper()).idle(); // what the screens were sent reaches them while they are open, as on a phone
        boolean main = false;
        for (int i = opened.size() - 1; i >= 0; i--) {
            main |= opened.get(i).get() instanceof MainActivity;
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
        // the main screen, left by Back or its exit, lets its cameras go on a thread of its own and empties the list last (MainActivity.clearData):
        // the screens that follow start after it, as they would on a phone; a main screen closed otherwise keeps the list, and the wait
        // runs out, in which the cameras' answers to this test end
        for (int i = 0; main && i < 250 && FList.getInstance().size() > 0; i++) {
            LockSupport.parkNanos(40_000_000);
        }
    }

    /** Runs the main looper, its clock kept with the real one, until done holds, ten seconds at most. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        waitFor(what, Duration.ofMillis(40), done);
    }

    /** Runs the main looper until done holds, ten seconds at most, its clock moved on by step for each 40 ms (a screen's own timers may wait longer). */
    public static void waitFor(String what, Duration step, BooleanSupplier done) throws InterruptedException {
        waitFor(what, step, Duration.ofSeconds(10), done);
    }

    /** As waitFor, for limit at most (a screen's timer that runs in real time, such as a two-minute time-out). */
    public static void waitFor(String what, Duration step, Duration limit, BooleanSupplier done) throws InterruptedException {
        for (long i = 0; i < limit.toMillis() / 40 && !done.getAsBoolean(); i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** The app in local mode (no account), with an empty device list, on the phone's Wi-Fi. */
    public static void localModeOnWifi() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isLocal", true).commit();
        FList.getInstance().clear();
        StartToMainTest.onWifi(app);
    }

    /** Opens a screen of an SDK camera as the device list opens it: operate is the list's AdapterUtil call, type the screen it starts. */
    public <T extends Activity> T openSdkCamera(Class<T> type, BiConsumer<Activity, DeviceVO> operate, String did, String password) {
        DeviceVO device = new DeviceVO();
        device.setDid(did);
        device.setName("Porch");
        device.setUsername("admin");
        device.setPassword(password);
        device.setIsOnline(1);
        device.setValidPwd(2);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        operate.accept(list, device);
        return open(type, shadowOf(list).getNextStartedActivity());
    }

    public DeviceVO addCamera(String did, String password) throws InterruptedException {
        return addCamera(did, null, password);
    }

    /** Adds a camera by its id (and name, if given) on the add screen and waits until the main screen's list has checked it and logged in. */
    public DeviceVO addCamera(String did, String name, String password) throws InterruptedException {
        DeviceAddActivity add = open(DeviceAddActivity.class, null);
        ((EditText) add.findViewById(R.id.et_device_id)).setText(did);
        ((EditText) add.findViewById(R.id.et_device_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_device_password)).setText(password);
        tap(add.findViewById(R.id.btn_submit));
        DeviceVO device = FList.getInstance().getDeviceVOById(did);
        waitFor(did + " checked", () -> device.getIsOnline() != null && device.getIsOnline() != 0
                && (device.getIsOnline() == 2 || device.getValidPwd() != null && device.getValidPwd() != 0));
        return device;
    }

    /** The phone's Wi-Fi radio joins a network and tells the app, as the system does. */
    public static void joinWifi(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid); // read back quoted, as the system gives it
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
    }

    /**
     * Taps a view as a person does: scrolled into sight (by the ScrollView or list that holds it), then clicked, a row of a
     * list through its list; fails when the view is hidden, 0 px, or still outside its window.
     */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(600); // Utils.isFastDoubleClick ignores a click within 500 ms of the last one
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame: the scrolled list lays out its rows
        Rect seen = new Rect();
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name + " lies within the window", view.getGlobalVisibleRect(seen) && !seen.isEmpty());
        if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the item at position (after the list's headers) of a list on the screen, the list scrolled to it as a person does, to be tapped. */
    public static View row(AdapterView<?> list, int item) {
        int position = item + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        for (int frame = 0; frame == 0 || frame < 5 && (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()); frame++) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame: the list lays out its rows (a list just filled, in its next)
        }
        assertTrue("row " + position + " laid out", position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The row at position of a RecyclerView on the screen, the list scrolled to it as a person does, to be tapped. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        for (int frame = 0; frame < 5 && list.findViewHolderForAdapterPosition(position) == null; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame: the list lays out its rows
        }
        assertTrue("row " + position + " laid out", list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

package com.solvitix.iphome.activity;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fcm.MyFirebaseMessagingService;
import com.solvitix.iphome.R;
import com.solvitix.iphome.Screens;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.PageVO;
import com.solvitix.iphome.entity.PushVO;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.service.CustomService;
import com.solvitix.iphome.service.MyJobService;
import com.torbemex.ppcs_api.ZWDeamonService;
import com.welteren.core.ui.activity.BaseStartPageActivity;
import com.welteren.core.utils.HttpOperate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import push.PushServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.solvitix.iphome.Screens.tap;
import static com.solvitix.iphome.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * Alarm pushes from the app's start: push set-up gets a token, the device list subscribes the stand-in
 * network's doorbell at the push server stand-in, and the doorbell's alarm comes back through FCM.
 * The test is the phone: it starts the services the app starts, as Android does, and hands the push
 * server's FCM messages to the app's MESSAGING_EVENT service, as Play services do.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmPushTest {

    /** The doorbell with a URM id on the stand-in network (stubs/camera/cameras.json): the list subscribes it by itself. */
    private static final String DOORBELL = "URMB-000005-DBELL";
    private static final String PASSWORD = "Door-1357";
    private static final String PUSH = "http://127.0.0.1:" + PushServer.PORT;

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences session = PreferenceManager.getDefaultSharedPreferences(app);
    private final List<Intent> started = new ArrayList<>();
    private final Map<String, Service> running = new HashMap<>();
    @Rule
    public final Screens screens = new Screens(DOORBELL, "IPHOMB-000004-DBELL");

    @Before
    public void returningLocalUserOnWifi() {
        PushServer.start();
        Screens.localModeOnWifi();
        session.edit().putBoolean("privacyPolicy", true).putBoolean(BaseStartPageActivity.IS_FIRST_START, false).commit();
    }

    /** As Android does with the services the app started: each of this class is created once and started. */
    private void runStarted(Class<? extends Service> type) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) started.add(intent);
        for (Iterator<Intent> it = started.iterator(); it.hasNext(); ) {
            Intent intent = it.next();
            if (!app.getPackageManager().resolveService(intent, 0).serviceInfo.name.equals(type.getName())) continue;
            it.remove();
            Service service = running.get(type.getName());
            if (service == null) running.put(type.getName(), service = Robolectric.buildService(type, intent).create().get());
            service.onStartCommand(intent, 0, running.size());
        }
    }

    /** The push server's next FCM message for the app's token. */
    private JSONObject fcmMessage() throws Exception {
        return new JSONObject(HttpOperate.executeHttpPost(PUSH + "/FCM/recv?timeout=5000&token=" + session.getString("sub_token", ""), HttpOperate.METHOD_GET));
    }

    /** As Play services do: the push server's next FCM message for the app's token goes to its MESSAGING_EVENT service. */
    private void deliverFcm() throws Exception {
        JSONObject data = fcmMessage();
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, data.getString(key));
        }
        app.startService(intent);
        runStarted(MyFirebaseMessagingService.class);
    }

    /** The app starts with its services and its main screen, the user adds the doorbell by id, and the list subscribes it. */
    private MainActivity startWithDoorbell() throws Exception {
        MainActivity main = startWith(DOORBELL, PASSWORD);
        waitFor("the doorbell subscribed", () -> subscribed(DOORBELL) != null);
        assertEquals(Boolean.TRUE, subscribed(DOORBELL));
        return main;
    }

    /** The app starts with its services and its main screen, and the user adds a camera by id. */
    private MainActivity startWith(String did, String password) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(session.getString("sub_token", "").length() > 60);
        runStarted(MyJobService.class);
        runStarted(ZWDeamonService.class);
        runStarted(CustomService.class);

        screens.open(StartPageActivity.class, null);
        Intent[] start = new Intent[1];
        waitFor("the main screen started", () -> start[0] != null || (start[0] = nextStarted(MainActivity.class)) != null);
        MainActivity main = screens.open(MainActivity.class, start[0]);
        screens.addCamera(did, "Front door", password);
        return main;
    }

    private Intent nextStarted(Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())));
        return intent;
    }

    private Boolean subscribed(String did) {
        return DBManager.findDevices(app, new DeviceVO("-1", did)).get(0).getSubcribe();
    }

    /** What the camera does on an alarm: posts it to the push server, which answers how many apps it went to. */
    private int alarm(String did, String pushType) throws Exception {
        return new JSONObject(HttpOperate.post(PUSH + "/AiPN/alarm", new JSONObject().put("DID", did).put("PushType", pushType).toString())).getInt("RET");
    }

    /** How many apps the push server has subscribed to a camera (its answer to a camera's query). */
    private int subscriptions(String did) throws Exception {
        String info = HttpOperate.post(PUSH + "/AiPN/query.php", "DID=" + did);
        return Integer.parseInt(info.substring(info.indexOf("Subs=") + 5).trim());
    }

    /** The motion page of the settings that the list's row opens, once it has read the camera's alarm settings. */
    private DeviceSetFragActivity motionPage(MainActivity main) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.lv_device_info);
        tap(Screens.row(list, 0).findViewById(R.id.ll_setting));
        DeviceSetActivity settings = screens.open(DeviceSetActivity.class, nextStarted(DeviceSetActivity.class));
        tap(settings.findViewById(R.id.ll_set_motion));
        DeviceSetFragActivity page = screens.open(DeviceSetFragActivity.class, nextStarted(DeviceSetFragActivity.class));
        waitFor("the camera's alarm settings read", ((CheckBox) page.findViewById(R.id.cb_trigger_push))::isChecked);
        return page;
    }

    @Test
    public void doorbellCallReachesNotificationMessagesAndCallScreen() throws Exception {
        MainActivity main = startWithDoorbell();

        assertEquals(1, alarm(DOORBELL, "01"));
        deliverFcm();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TextView badge = main.findViewById(R.id.tv_push_msg); // the main screen counts its cameras' pushes each second
        waitFor("the call's notification and a badge of 1", () -> !shadowOf(notifications).getAllNotifications().isEmpty() && "1".equals(badge.getText().toString()));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Uri ring = notifications.getNotificationChannel(shadowOf(notifications).getAllNotifications().get(0).getChannelId()).getSound();
        assertTrue(app.getContentResolver().openAssetFileDescriptor(ring, "r").getLength() > 0); // the call's ring is a sound of the app
        List<PushVO> rows = DBManager.findBatchPush(app, new PushVO(), new PageVO("time", "desc"), 0, 10);
        assertEquals(1, rows.size());
        assertEquals(DOORBELL, rows.get(0).getDid());

        CallMobileActivity screen = screens.open(CallMobileActivity.class, nextStarted(CallMobileActivity.class));
        assertEquals("Front door", ((TextView) screen.findViewById(R.id.tv_device_name)).getText().toString());
    }

    /** A doorbell call after the doorbell's motion alarm still rings with the call's ring. */
    @Test
    public void doorbellCallAfterAMotionAlarmRingsWithTheCallsRing() throws Exception {
        startWithDoorbell();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, alarm(DOORBELL, "100"));
        deliverFcm();
        waitFor("the motion alarm's notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        notifications.cancelAll();

        assertEquals(1, alarm(DOORBELL, "01"));
        deliverFcm();
        waitFor("the call's notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Uri ring = notifications.getNotificationChannel(shadowOf(notifications).getAllNotifications().get(0).getChannelId()).getSound();
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/raw/2131492870"), ring);
    }

    /** A doorbell call whose payload carries its picture (Sub_payload with SPS) opens the call screen with the call's payload. */
    @Test
    public void doorbellCallWithItsPictureOpensTheCallScreen() throws Exception {
        String call = java.util.Base64.getEncoder().encodeToString("{\"PushType\":\"01\",\"MSGID\":\"1\"}".getBytes("UTF-8"));
        JSONObject sps = new JSONObject().put("DLInfo", "P127.0.0.1").put("FileName", "call.jpg").put("FileSize", 1);
        app.startService(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("payload", new JSONObject().put("Sub_payload", call).put("SPS", sps).toString()).putExtra("body", "Front door: doorbell call"));
        runStarted(MyFirebaseMessagingService.class);
        Intent screen = nextStarted(CallMobileActivity.class);
        assertTrue("the call screen started", screen != null);
        assertEquals(call, screen.getStringExtra("payload"));
    }

    /** A call in the hash format without its event type, for a camera not in the list, opens the call screen, which tells so and closes. */
    @Test
    public void hashCallWithoutEventTypeForACameraNotListedClosesTheCallScreen() throws Exception {
        String payload = java.util.Base64.getEncoder().encodeToString("CALL#TM=20261219T101010#UID=URMB-000007-OTHER,CH=0#ST=1".getBytes("UTF-8"));
        CallMobileActivity screen = screens.open(CallMobileActivity.class, new Intent(app, CallMobileActivity.class).putExtra("payload", payload));
        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.device_id_valid), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doorbellWhosePushIsTurnedOffInItsSettingsGetsNoAlarm() throws Exception {
        MainActivity main = startWithDoorbell();

        Spinner push = (Spinner) motionPage(main).findViewById(R.id.s_motion_detection);
        push.setSelection(1);
        waitFor("the doorbell unsubscribed", () -> !subscribed(DOORBELL));
        assertEquals(Boolean.FALSE, subscribed(DOORBELL));

        assertEquals(0, alarm(DOORBELL, "01"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertEquals(0, DBManager.findBatchPush(app, new PushVO(), new PageVO("time", "desc"), 0, 10).size());
    }

    /** A doorbell without a URM id carries a push key (SubKey) of its own: its motion page's push switch unsubscribes it (its alarm goes to no app) and subscribes it again. */
    @Test
    public void pushSwitchOfACameraWithAKeyUnsubscribesAndSubscribesIt() throws Exception {
        String did = "IPHOMB-000004-DBELL";
        MainActivity main = startWith(did, "Door-2468");
        waitFor("the camera's push key read", () -> Boolean.TRUE.equals(FList.getInstance().getDeviceVOById(did).getEnable()));
        Spinner push = (Spinner) motionPage(main).findViewById(R.id.s_motion_detection);
        push.setSelection(1);
        waitFor("the camera unsubscribed", () -> Boolean.FALSE.equals(subscribed(did)));
        assertEquals(0, alarm(did, "100"));
        push.setSelection(0);
        waitFor("the camera subscribed", () -> Boolean.TRUE.equals(subscribed(did)));

        assertEquals(1, subscriptions(did));
    }
}

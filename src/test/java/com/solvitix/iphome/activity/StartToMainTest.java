/*
 * Drives the start page under Robolectric and checks which screen it starts next, based on the
 * flags and account data written to the default shared preferences before each test. The @Before
 * hook puts the phone on a faked Wi-Fi network for every test. Each test opens screens through the
 * Screens rule and moves the main looper forward by hand so that delayed posts run. Tests on the
 * account path start CloudServer first, then poll for the next started activity until the
 * server-dependent answer comes back. The last test follows first start through the welcome
 * screen's policy link and OK button.
 */
package com.solvitix.iphome.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.fragment.local.HomeLocalFragment;
import com.welteren.core.ui.activity.BaseStartPageActivity;
import com.solvitix.iphome.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import app.config.AppConfig;
import cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the start page to the main screen, as the stored session decides. */
@RunWith(RobolectricTestRunner.class)
public class StartToMainTest {

    /**
     * The Robolectric application. Its default preferences, held in session below, are where each
     * test writes flags such as privacyPolicy and IS_FIRST_START before opening a screen, and
     * where it reads back what the screens stored, such as isLocal and cid.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final Screens screens = new Screens();
    private final SharedPreferences session = PreferenceManager.getDefaultSharedPreferences(app);

    /** The phone is on a Wi-Fi network (the main screen reads its address for the LAN search). */
    public static void onWifi(Context context) {
        // Reports a connected Wi-Fi network as the active one, so connectivity checks on the
        // screens see Wi-Fi rather than no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Robolectric's WifiManager has no DHCP data until the test sets it, so the address is
        // filled in here and handed to its shadow.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0a01a8c0; // 192.168.1.10
        dhcp.netmask = 0x00ffffff;
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    @Before
    public void phoneOnWifi() {
        onWifi(app);
    }

    /**
     * Opens the start page with no intent and advances looper time by waitMillis so its delayed
     * step runs. It then asserts that the page finished and returns the intent it launched.
     * Callers pass 1000 when the policy is already accepted and 3000 for first start.
     */
    private Intent startPageLeadsTo(long waitMillis) {
        StartPageActivity start = screens.open(StartPageActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMillis));
        assertTrue(start.isFinishing());
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void acceptedPolicyWithoutAccountOpensTheLocalMainScreen() {
        // commit() writes synchronously, so the flags are stored before the start page opens on
        // the next line.
        session.edit().putBoolean("privacyPolicy", true).putBoolean(BaseStartPageActivity.IS_FIRST_START, false).commit();
        Intent next = startPageLeadsTo(1000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Opens MainActivity with the very intent the start page produced. Idling the looper lets
        // the fragment transaction run before the container is inspected.
        MainActivity main = screens.open(MainActivity.class, next);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.rl_frag_container) instanceof HomeLocalFragment);
        assertTrue(session.getBoolean("isLocal", false));
    }

    /**
     * Polls for up to 100 rounds. Each round advances 100 ms of looper time, then sleeps 50 ms of
     * real time so that work on other threads can post back. That gives at most about 10 s of
     * looper time and 5 s of real waiting before it returns null.
     */
    private Intent awaitNextScreen(Activity activity) throws InterruptedException {
        for (int tick = 0; tick < 100; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void storedAccountIsCheckedWithTheServerOnStart() throws Exception {
        // With a stored user id, account and password that the server does not accept, the start
        // page must send the user to LoginActivity.
        CloudServer.start();
        session.edit().putBoolean("privacyPolicy", true).putBoolean(BaseStartPageActivity.IS_FIRST_START, false)
                .putString("USER_ID", "7").putString("account", "nobody@mail.example").putString("password", "wrong").commit();
        StartPageActivity refused = screens.open(StartPageActivity.class, null);
        assertEquals(LoginActivity.class.getName(), awaitNextScreen(refused).getComponent().getClassName());

        // Adding thridId on top of the same stored session makes the start page reach MainActivity
        // instead. A cid must be stored along the way.
        session.edit().putString("thridId", "wx-openid-1").commit();
        StartPageActivity signedIn = screens.open(StartPageActivity.class, null);
        assertEquals(MainActivity.class.getName(), awaitNextScreen(signedIn).getComponent().getClassName());
        assertTrue(session.getString("cid", null) != null);
    }

    @Test
    public void refusedThirdPartySignInOnStartOpensTheLoginScreen() throws Exception {
        CloudServer.start();
        session.edit().putBoolean("privacyPolicy", true).putBoolean(BaseStartPageActivity.IS_FIRST_START, false)
                .putString("USER_ID", "7").putString("thridId", "wx-openid-2").commit();
        // AppConfig.appKey is static and outlives this test, so it is saved here and put back in
        // the finally block even if an assertion fails.
        String appKey = AppConfig.appKey;
        AppConfig.appKey = null; // the server refuses a sign-in without the app's key
        try {
            StartPageActivity refused = screens.open(StartPageActivity.class, null);
            Intent next = awaitNextScreen(refused);
            // Checked before getComponent(), so a poll that timed out fails as an assertion rather
            // than as a NullPointerException.
            assertTrue(next != null);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            AppConfig.appKey = appKey;
        }
    }

    @Test
    public void firstStartShowsThePolicyAndAcceptingItGoesOn() throws Exception {
        // No preferences are written, so this is first start: after 3000 ms the start page opens
        // WelcomeActivity and stores IS_FIRST_START as false. The read uses true as its default,
        // so a missing key would fail the check.
        Intent next = startPageLeadsTo(3000);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(session.getBoolean(BaseStartPageActivity.IS_FIRST_START, true));

        // The permissions are granted before the welcome screen opens, so the path after OK runs
        // as it would for a user who already holds them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        WelcomeActivity welcome = screens.open(WelcomeActivity.class, next);
        // the policy's words, touched where they stand in the text, open the policy
        TextView policy = welcome.findViewById(R.id.policy_textview);
        // Picks the offset one character into the policy keyword, so the touch lands inside the
        // word rather than on its first edge. For example, if the keyword starts at index 12, at
        // is 13. If the keyword is absent, indexOf gives -1 and at becomes 0.
        int at = policy.getText().toString().indexOf(app.getString(R.string.lu_privacy_dialog_key_privacy)) + 1;
        Layout text = policy.getLayout();
        int line = text.getLineForOffset(at);
        // x adds the left padding to the horizontal position of that offset. y adds the top
        // padding to the midpoint of the offset's line. For example, a line spanning 40 to 60 with
        // padding 8 gives y = 58.
        float x = policy.getTotalPaddingLeft() + text.getPrimaryHorizontal(at), y = policy.getTotalPaddingTop() + (text.getLineTop(line) + text.getLineBottom(line)) / 2f;
        // A DOWN and an UP at the same point make one tap on the text at the policy keyword.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            policy.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        assertEquals(HelpActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(welcome.findViewById(R.id.btn_ok));
        assertTrue(session.getBoolean("privacyPolicy", false));
        Intent started;
        // Skips started intents that have no component and keeps the first one naming an activity,
        // which must be MainActivity.
        do {
            started = shadowOf(welcome).getNextStartedActivity();
        } while (started != null && started.getComponent() == null);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}

/*
 * Drives the account screens under Robolectric against the local CloudServer, which is started
 * before every test. The tests cover e-mail and phone registration, login with a wrong and then
 * the right password, password reset and change, the country chooser, the upgrade screen and the
 * demo centre. Each test opens screens through the Screens rule, fills fields with type, taps
 * views with click, and polls with waitFor until the asynchronous answer shows as a toast, a
 * finishing screen or a started Intent. Verification codes are read back from
 * CloudServer.sentCodes, keyed by phone number. Two tests close the screens while a request is
 * still running, then drain the AsyncTask serial executor through waitForTasks.
 */
package com.solvitix.iphome.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.Screens;
import com.solvitix.iphome.entity.DeviceVO;
import com.welteren.core.utils.HttpOperate;
import com.welteren.gcd10000.core.device.custom.Monitor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import cloud.CloudServer;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.solvitix.iphome.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The account screens against the stand-in cloud server (stubs/server): register, log in, reset a password; a wrong password or code refused; what the server publishes. */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountTest {

    /** Closes the demo centre and the sessions that it opened to the demo cameras. */
    @Rule
    public final Screens screens = new Screens("IPHOMC-000001-PLAIN", "IPHOMN-000002-MULTI");

    /**
     * Runs before every test so each one talks to a running server; the offline test stops it and
     * restarts it in its finally block so the next test still finds it up.
     */
    @Before
    public void startServer() {
        CloudServer.start();
    }

    @Test
    public void registerByEmailLogInAndAddACamera() throws Exception {
        String email = "u" + System.nanoTime() % 1000000 + "@mail.example";
        RegisterActivity register = screens.open(RegisterActivity.class, null);
        // Idling the main looper runs the work the screen posted while starting, before its fields
        // are filled.
        shadowOf(Looper.getMainLooper()).idle();
        type(register, R.id.email, email);
        type(register, R.id.pwd, "Secret123");
        type(register, R.id.confirm_pwd, "Secret123");
        click(register, R.id.register);
        // Registration answers asynchronously; the screen finishing is the sign that it succeeded.
        waitFor("the account registered", register::isFinishing);
        SharedPreferences session = PreferenceManager.getDefaultSharedPreferences(register);
        // A successful registration leaves the address under accountLogin, and the login screen
        // below is expected to show it in its login field.
        assertEquals(email, session.getString("accountLogin", ""));

        LoginActivity login = screens.open(LoginActivity.class, null);
        assertEquals(email, ((EditText) login.findViewById(R.id.et_login)).getText().toString());
        // One character off the registered password, so the refusal is checked before the real
        // login.
        type(login, R.id.et_password, "Secret124");
        click(login, R.id.btn_login);
        // The refusal is recognised by the latest toast matching user_pwd_error; the next line
        // checks that no screen was started.
        waitFor("the wrong password refused", () -> login.getString(R.string.user_pwd_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // Retyping on the same screen checks that a refused attempt leaves the login screen
        // usable.
        type(login, R.id.et_password, "Secret123");
        click(login, R.id.btn_login);
        waitFor("logged in", login::isFinishing);
        // getNextStartedActivity consumes the Intent, so it can be read only once.
        assertEquals(MainBakActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(session.getString("USER_ID", "").length() > 0);

        // a camera added to the account, its name left empty, is listed on the Video tab under its default name
        MainBakActivity main = screens.open(MainBakActivity.class, null);
        // The add screen opens while the main screen stays open, so the Video tab can be checked
        // once the add finishes.
        DeviceAddActivity add = screens.open(DeviceAddActivity.class, null);
        add.findViewById(R.id.et_device_id).requestFocus();
        type(add, R.id.et_device_id, "ABCDEF-654321-GHIJK");
        click(add, R.id.btn_submit);
        waitFor("the camera added", add::isFinishing);
        click(main, R.id.ll_tab_video);
        // device_name_info is formatted with 654321, the middle group of the id typed above.
        // textOf gathers the text of every visible TextView in the window.
        waitFor("the camera listed under its default name", () -> LocalDeviceTest.textOf(main.getWindow().getDecorView()).contains(main.getString(R.string.device_name_info, "654321")));
    }

    /**
     * Runs with the zh qualifier added, as do all the phone-number tests here; the e-mail tests
     * run without it.
     */
    @Test
    @Config(qualifiers = "+zh")
    public void registerByPhoneWithTheCodeSent() throws Exception {
        // The number is 139 plus eight digits: nanoTime % 90000000 lies in 0..89999999, and adding
        // 10000000 gives 10000000..99999999. For example, a remainder of 5 gives 13910000005.
        String phone = "139" + (10000000 + System.nanoTime() % 90000000);
        RegisterActivity register = screens.open(RegisterActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        type(register, R.id.account_name, phone);
        click(register, R.id.next);
        // peekNextStartedActivity looks without consuming, so the Intent is still there for
        // getNextStartedActivity below.
        waitFor("the code page started", () -> shadowOf(register).peekNextStartedActivity() != null);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(PhoneVerifyActivity.class.getName(), next.getComponent().getClassName());

        // The Intent that the register screen started is handed on, so the code page opens with
        // what the register screen put in it.
        PhoneVerifyActivity verify = screens.open(PhoneVerifyActivity.class, next);
        type(verify, R.id.et_pwd, "Secret123");
        type(verify, R.id.et_confirm_pwd, "Secret123");
        // The server records each code it sends under the phone number, which lets the test type a
        // code known to be wrong and then the right one.
        String code = CloudServer.sentCodes.get(phone);
        // Chooses a code that differs from the one sent: 000000, or 000001 when 000000 is the code
        // sent.
        type(verify, R.id.et_verify_code, code.equals("000000") ? "000001" : "000000");
        click(verify, R.id.btn_register);
        // A wrong code is recognised by the vfcode_error toast.
        waitFor("the wrong code refused", () -> verify.getString(R.string.vfcode_error).equals(ShadowToast.getTextOfLatestToast()));

        type(verify, R.id.et_verify_code, code);
        click(verify, R.id.btn_register);
        waitFor("registered", verify::isFinishing);
        // After registering, the code page starts the login screen and stores the phone number
        // under accountLogin.
        assertEquals(LoginActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertEquals(phone, PreferenceManager.getDefaultSharedPreferences(verify).getString("accountLogin", ""));
    }

    /** The register screen, left while the e-mail registration runs without a network, takes the failed answer without the app falling over. */
    @Test
    public void emailRegistrationLeftWhileOffline() throws Exception {
        RegisterActivity register = screens.open(RegisterActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        type(register, R.id.email, "o" + System.nanoTime() % 1000000 + "@mail.example");
        type(register, R.id.pwd, "Secret123");
        type(register, R.id.confirm_pwd, "Secret123");
        // The server stops after the fields are filled and before the tap, so the registration
        // request fails.
        CloudServer.stop();
        try {
            click(register, R.id.register);
            // Closing the screens before the answer arrives makes the failed answer reach an
            // activity that has already gone.
            screens.close();
            // Waits until the serial executor is past the registration task and the main looper
            // has run its result, so any crash while handling the answer happens inside this test.
            waitForTasks("the registration answered");
        } finally {
            CloudServer.start();
        }
    }

    /** The register screen, left while the code request runs (the code sent), takes its answer without the app falling over. */
    @Test
    @Config(qualifiers = "+zh")
    public void phoneRegistrationLeftWhileTheCodeIsRequested() throws Exception {
        String phone = "137" + (10000000 + System.nanoTime() % 90000000);
        RegisterActivity register = screens.open(RegisterActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        type(register, R.id.account_name, phone);
        click(register, R.id.next);
        // Closed straight after the tap, before the code request has answered.
        screens.close();
        waitForTasks("the code request answered");
        // A code recorded for the number shows that the request reached the server even though the
        // screen was gone.
        assertTrue(CloudServer.sentCodes.containsKey(phone));
    }

    @Test
    @Config(qualifiers = "+zh")
    public void resetForgottenPasswordByPhone() throws Exception {
        String phone = "138" + (10000000 + System.nanoTime() % 90000000);
        // Base URL for the direct HTTP calls; AppConfig.appKey is appended to each endpoint.
        String terminal = "http://erp.server.example:8080/p6s/api/mgr/terminal/";
        // Sets up an account for the number directly over HTTP: a code request with type 1, then
        // vcode with that code and the password Old12345.
        HttpOperate.post(terminal + "code/" + AppConfig.appKey, "{\"phone\":\"" + phone + "\",\"type\":1}");
        HttpOperate.post(terminal + "vcode/" + AppConfig.appKey, "{\"phone\":\"" + phone + "\",\"password\":\"Old12345\",\"code\":\""
                + CloudServer.sentCodes.get(phone) + "\"}");

        ForgetPasswordActivity forget = screens.open(ForgetPasswordActivity.class, null);
        type(forget, R.id.et_phone_find, phone);
        click(forget, R.id.btn_resend_code);
        waitFor("the code sent", () -> CloudServer.sentCodes.containsKey(phone));
        // Reads the code recorded for the number after the resend tap, so the latest code sent is
        // typed.
        type(forget, R.id.et_verify_code, CloudServer.sentCodes.get(phone));
        click(forget, R.id.btn_phone_next);
        waitFor("the code taken", () -> shadowOf(forget).peekNextStartedActivity() != null);
        Intent next = shadowOf(forget).getNextStartedActivity();
        // Taking the code starts the next screen with an auth extra, which is checked only for its
        // length of 36 characters.
        assertEquals(36, next.getStringExtra("auth").length());

        // The code page is opened again, this time with the auth Intent, to take the new password.
        PhoneVerifyActivity verify = screens.open(PhoneVerifyActivity.class, next);
        type(verify, R.id.et_pwd, "New12345");
        type(verify, R.id.et_confirm_pwd, "New12345");
        click(verify, R.id.btn_register);
        waitFor("the password changed", verify::isFinishing);
        String login = "{\"account\":\"" + phone + "\",\"password\":\"New12345\"}";
        // Logs in directly with the new password; the test expects code 0 in the JSON answer from
        // loginVerify.
        assertEquals("0", new JSONObject(HttpOperate.post(terminal + "loginVerify/" + AppConfig.appKey, login)).getString("code"));
    }

    /** The country row of the phone register screen opens the chooser; the code chosen is shown and goes on to the code page, the bare number to the server. */
    @Test
    @Config(qualifiers = "+zh")
    public void registerByPhoneInTheCountryChosen() throws Exception {
        String phone = "136" + (10000000 + System.nanoTime() % 90000000);
        RegisterActivity register = screens.open(RegisterActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Opens the chooser, filters it by 852 and taps its first row.
        chooseCountry(register, "852");
        assertEquals("+852", ((TextView) register.findViewById(R.id.count)).getText().toString());
        type(register, R.id.account_name, phone);
        click(register, R.id.next);
        waitFor("the code page started", () -> shadowOf(register).peekNextStartedActivity() != null);
        // The code page gets the dialling code without the plus as countryCode, while sentCodes is
        // keyed by the number exactly as typed.
        assertEquals("852", shadowOf(register).getNextStartedActivity().getStringExtra("countryCode"));
        assertTrue(CloudServer.sentCodes.containsKey(phone));
    }

    /** The country row of the forgotten-password screen opens the chooser; the country chosen is shown. */
    @Test
    @Config(qualifiers = "+zh")
    public void forgottenPasswordByPhoneInTheCountryChosen() throws Exception {
        ForgetPasswordActivity forget = screens.open(ForgetPasswordActivity.class, null);
        chooseCountry(forget, "852");
        assertEquals("+852", ((TextView) forget.findViewById(R.id.count)).getText().toString());
        assertEquals("Hong Kong", ((TextView) forget.findViewById(R.id.name)).getText().toString());
    }

    /** Taps the country row of a screen and, on the chooser that it opens, the country of the dialling code. */
    private void chooseCountry(Activity screen, String code) throws Exception {
        click(screen, R.id.country);
        // The next started Intent must be the SearchListActivity chooser; it is consumed here and
        // opened as its own screen.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchListActivity.class.getName(), chooser.getComponent().getClassName());
        SearchListActivity countries = screens.open(SearchListActivity.class, chooser);
        // Typing the code filters the list, so row 0 is the country with that code.
        type(countries, R.id.et_search, code);
        Screens.tap(Screens.row((ListView) countries.findViewById(R.id.lv_list), 0));
    }

    /** The forgotten-password screen shows the fields of its mode only: no e-mail field in phone mode (its start), no phone field once Email is tapped. */
    @Test
    @Config(qualifiers = "+zh")
    public void forgottenPasswordShowsOnlyTheFieldsOfItsMode() throws Exception {
        ForgetPasswordActivity forget = screens.open(ForgetPasswordActivity.class, null);
        assertShown(forget, true, R.id.et_phone_find, R.id.et_verify_code, R.id.btn_phone_next);
        assertShown(forget, false, R.id.et_email_find, R.id.btn_email_next);
        click(forget, R.id.ll_email);
        assertShown(forget, true, R.id.et_email_find, R.id.btn_email_next);
        assertShown(forget, false, R.id.et_phone_find, R.id.et_verify_code, R.id.btn_resend_code, R.id.btn_phone_next);
    }

    /**
     * Each failure message is the view's resource entry name, so it names the view that was in the
     * wrong state. isShown is true only when the view and all of its ancestors are visible.
     */
    private static void assertShown(Activity activity, boolean shown, int... ids) {
        for (int id : ids) {
            assertEquals(activity.getResources().getResourceEntryName(id), shown, activity.findViewById(id).isShown());
        }
    }

    /** The app's upgrade screen, opened from the My tab, shows the version that the server publishes, newer than this build. */
    @Test
    public void upgradeScreenShowsTheNewerPublishedVersion() throws Exception {
        Screens.localModeOnWifi();
        MainActivity main = screens.open(MainActivity.class, null);
        click(main, R.id.ll_tab_my);
        click(main, R.id.ll_app_upgrade);
        APPUpgradeActivity upgrade = screens.open(APPUpgradeActivity.class, shadowOf(main).getNextStartedActivity());
        // V1.1.0 is the version the server publishes; the screen shows it in tv_latest_version
        // once its request answers.
        waitFor("the published version shown", () -> "V1.1.0".equals(((TextView) upgrade.findViewById(R.id.tv_latest_version)).getText().toString()));
    }

    /** A password changed on the account screen, opened from the My tab, leaves only the login screen: the account's main screen closes too. */
    @Test
    public void passwordChangeLeavesOnlyTheLoginScreen() throws Exception {
        String email = "m" + System.nanoTime() % 1000000 + "@mail.example";
        // The account is registered directly over HTTP with Old12345, so the test can start from
        // the login screen.
        HttpOperate.post("http://erp.server.example:8080/p6s/api/mgr/terminal/register/" + AppConfig.appKey,
                "{\"account\":\"" + email + "\",\"pwd\":\"Old12345\"}");
        LoginActivity login = screens.open(LoginActivity.class, null);
        type(login, R.id.et_login, email);
        type(login, R.id.et_password, "Old12345");
        click(login, R.id.btn_login);
        waitFor("the account logged in", login::isFinishing);
        MainBakActivity main = screens.open(MainBakActivity.class, shadowOf(login).getNextStartedActivity());
        click(main, R.id.ll_tab_my);
        click(main, R.id.ll_account_set);
        // The account screen is started for a result; its Intent is kept so the result can be
        // handed back to main later.
        Intent accountScreen = shadowOf(main).getNextStartedActivityForResult().intent;
        AccountInfoActivity account = screens.open(AccountInfoActivity.class, accountScreen);
        click(account, R.id.modify_login_pwd);
        Intent modifyScreen = shadowOf(account).getNextStartedActivityForResult().intent;
        ModifyPasswordActivity modify = screens.open(ModifyPasswordActivity.class, modifyScreen);
        type(modify, R.id.old_pwd, "Old12345");
        type(modify, R.id.new_pwd, "New12345");
        type(modify, R.id.re_new_pwd, "New12345");
        click(modify, R.id.btn_save);
        waitFor("the password changed", modify::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
        // Results are handed back with receiveResult in stack order: the modify screen's result
        // code to the account screen, then the account screen's to main. Each screen must be
        // finishing after it gets its result.
        shadowOf(account).receiveResult(modifyScreen, shadowOf(modify).getResultCode(), null);
        assertTrue(account.isFinishing());
        shadowOf(main).receiveResult(accountScreen, shadowOf(account).getResultCode(), null);
        assertTrue(main.isFinishing());
    }

    /**
     * The demo centre, opened from the login screen, lists the server's demo cameras, online on the stand-in network and
     * logged in with the user and password that the server lists; a demo camera opens its live view.
     */
    @Test
    public void demoCameraOpensItsLiveView() throws Exception {
        LoginActivity login = screens.open(LoginActivity.class, null);
        click(login, R.id.ll_demo_center);
        DemoCenterActivity demo = screens.open(DemoCenterActivity.class, shadowOf(login).getNextStartedActivity());
        ListView list = demo.findViewById(R.id.lv_device_info);
        // Polls until both rows report isOnline 1 and the first row reports validPwd 2.
        waitFor("the demo cameras listed online and logged in", () -> list.getCount() == 2 && Integer.valueOf(1).equals(((DeviceVO) list.getItemAtPosition(0)).getIsOnline())
                && Integer.valueOf(1).equals(((DeviceVO) list.getItemAtPosition(1)).getIsOnline()) && Integer.valueOf(2).equals(((DeviceVO) list.getItemAtPosition(0)).getValidPwd()));
        assertEquals("Demo garden", ((DeviceVO) list.getItemAtPosition(0)).getName());
        Screens.tap(Screens.row(list, 0).findViewById(R.id.iv_device_img));
        Monitor view = screens.open(LiveViewActivity.class, shadowOf(demo).getNextStartedActivity()).findViewById(R.id.live_monitor);
        waitFor("the demo camera's picture", () -> view.m_width == 176);
    }

    /** Runs the main looper until the AsyncTasks started so far have run and it has taken their answers. */
    private static void waitForTasks(String what) throws Exception {
        // SERIAL_EXECUTOR runs its tasks one after another, so the countDown queued here runs only
        // after the tasks already submitted. Idling the main looper afterwards delivers their
        // onPostExecute. Tasks run on other executors are not waited for.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        waitFor(what, () -> done.getCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the whole text at once rather than key by key; TextWatchers still run, but key
     * listeners do not.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view of a screen by its id. */
    private static void click(Activity activity, int id) throws Exception {
        Screens.tap(activity.findViewById(id));
    }
}

/*
 * Decides where the app goes after the splash screen, using values stored in the session. It can
 * open the main screen, open the welcome screen, or log in again in the background using either a
 * third-party id or a saved account and password. Replies from the two login requests arrive on
 * two handlers. Those handlers share the isLogin flag, so only the first reply or the timeout
 * acts, and each outcome finishes this activity. A separate chain of permission checks (storage,
 * then camera, then phone, then power) ends by calling initLogin once every check passes.
 */
package com.solvitix.iphome.activity;

import com.welteren.core.utils.HttpOperate;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import app.config.AppConfig;
import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.data.SessionManager;
import com.solvitix.iphome.utils.DataUtils;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.SettingPageUtils;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.ui.activity.BaseStartPageActivity;
import com.welteren.core.utils.BadgeCountUtils;
import com.welteren.core.utils.Toast;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class StartPageActivity extends BaseStartPageActivity {
	private static final String TAG = StartPageActivity.class.getSimpleName();
	private Context mContext;
	/**
	 * Set by whichever handler message arrives first and then never cleared, so later replies and
	 * the timer's timeout are ignored. It is volatile because the Timer thread reads it.
	 */
	private volatile boolean isLogin = false;
	private AlertDialog dialog;
	/**
	 * Processes account-login replies and the timeout signal. what -1 clears the stored
	 * third-party and user ids before sending the user to LoginActivity. A body of "2" or "0"
	 * means a failure. Any longer body must be JSON with a userId, because getString throws when
	 * the key is absent and the catch then opens LoginActivity. A null or one-character body other
	 * than "0" or "2" starts nothing.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (isLogin) return;
				isLogin = true;
				if (msg.what == -1) {
					session.edit().remove("thridId").commit();
					session.edit().remove("thridName").commit();
					session.edit().remove("USER_ID").commit();
					session.edit().remove("cid").commit();
					Toast.makeShort(StartPageActivity.this, getString(R.string.server_data_exception));
					startActivity(new Intent(StartPageActivity.this, LoginActivity.class));
					finish();
					return;
				} else if (msg.what == 0) {
					Toast.makeShort(StartPageActivity.this, getString(R.string.login_fail));
					startActivity(new Intent(StartPageActivity.this, LoginActivity.class));
					finish();
					return;
				}
				String responseText = DataUtils.alert(StartPageActivity.this, msg);
				if ("2".equals(responseText)) {
					Toast.makeShort(StartPageActivity.this, getString(R.string.user_pwd_error));
					startActivity(new Intent(StartPageActivity.this, LoginActivity.class));
					finish();
				} else if ("0".equals(responseText)) {
					Toast.makeShort(StartPageActivity.this, getString(R.string.login_fail));
					startActivity(new Intent(StartPageActivity.this, LoginActivity.class));
					finish();
				} else if (responseText != null && responseText.length() > 1) {
					JSONObject result = new JSONObject(responseText);
					String userId = result.getString("userId");
					session.edit().putString("USER_ID", userId).commit();
					startActivity(new Intent(StartPageActivity.this, MainBakActivity.class));
					finish();
				}
			} catch (Exception ex) {
				startActivity(new Intent(StartPageActivity.this, LoginActivity.class));
				finish();
				MyLog.e("", ex.toString(), ex);
			}
		}
	};

	/**
	 * Opens MainActivity at once when object_logo is "CAY". Otherwise, a stored USER_ID starts a
	 * background re-login. Without one, the privacyPolicy flag chooses between MainActivity and
	 * WelcomeActivity.
	 */
	private void initLogin() {
		String objectLogo = SessionManager.getInstance().getStringValue(this, "object_logo");
		if (!ResponseChecker.isEmpty(objectLogo) && "CAY".equals(objectLogo)) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}
		final String userId = session.getString("USER_ID", "");
		final String thridId = session.getString("thridId", "");
		final String account = session.getString("account", "");
		final String password = session.getString("password", "");
		final boolean privacyPolicy = session.getBoolean("privacyPolicy", false);
		if (!ResponseChecker.isEmpty(userId)) {
			// first run logs in, the next run (5 s later) reports a timeout if no answer came
			final Timer timer = new Timer("timer_default_login");
			// With period 5000 the task runs at 0 ms and at 5000 ms. runCount keeps the second run
			// from sending the request again. The second run cancels the timer, so the task never
			// runs a third time.
			timer.schedule(new TimerTask() {
				private int runCount = 0;

				@Override
				public void run() {
					if (runCount++ == 0) {
						// A non-empty thridId takes priority over the saved account and password.
						if (!ResponseChecker.isEmpty(thridId))
							thrid(thridId);
						else
							login(account, password);
					} else {
						timer.cancel();
						if (isLogin)
							return;
						// Uses the same -1 path as a server error, so the stored ids are cleared
						// when no reply came within 5 s.
						mHandler.sendEmptyMessage(-1);
					}
				}
			}, 0, 5000);
		} else {
			if (privacyPolicy) {
				startActivity(new Intent(this, MainActivity.class));
				finish();
			} else {
				startActivity(new Intent(this, WelcomeActivity.class));
				finish();
			}
		}
	}

	@Override
	public void init() {
	}

	/**
	 * A stored value above 0 is taken as a drawable id that overrides the bundled default. A
	 * missing or 0 value falls back to the default. The next two getters work the same way with
	 * their own keys.
	 */
	@Override
	public int getWelecomPicFirst1() {
		int imgRes = SessionManager.getInstance().getIntValue(this, "img_welcome1");
		if (imgRes > 0) {
			return imgRes;
		}
		return R.drawable.img_welcome_pic1;
	}

	@Override
	public int getWelecomPicFirst2() {
		int imgRes = SessionManager.getInstance().getIntValue(this, "img_welcome2");
		if (imgRes > 0) {
			return imgRes;
		}
		return R.drawable.img_welcome_pic2;
	}

	@Override
	public int getWelecomPicFirst3() {
		int imgRes = SessionManager.getInstance().getIntValue(this, "img_welcome3");
		if (imgRes > 0) {
			return imgRes;
		}
		return R.drawable.img_welcome_pic3;
	}

	@Override
	public int getWelecomPicLogo() {
		int imgRes = SessionManager.getInstance().getIntValue(this, "img_logo");
		if (imgRes > 0) {
			return imgRes;
		}
		// When no override is stored and app_name starts with "AN", the method returns -1 instead
		// of a drawable id.
		if (getString(R.string.app_name).startsWith("AN")) {
			return -1;
		}
		return R.drawable.img_welcome_logo;
	}

	@Override
	public int getWelecomPicSecond() {
		return R.drawable.img_welcome_pic1;
	}

	@Override
	public void doClick(View v) {
		super.doClick(v);
	}

	/**
	 * If building the body fails, the error is only logged and the request is still sent with
	 * whatever fields were added. The reply is handled by mHandler, and isLogin decides whether it
	 * still counts.
	 */
	@SuppressLint("HandlerLeak")
	private void login(final String account, final String password) {
		JSONObject jb = new JSONObject();
		try {
			jb.accumulate("account", account);
			jb.accumulate("password", password);
			jb.accumulate("mid", AppConfig.deviceKey);
		} catch (Exception e) {
			MyLog.e(TAG, e.toString(), e);
		}
		String url = "http://api.example:8080/p6s/api/mgr/terminal/loginVerify/" + AppConfig.appKey;
		HttpOperate.send(mHandler, url, 1, jb.toString());
	}

	/**
	 * Handles third-party login replies. Unlike mHandler, it reads userId and cid with optString,
	 * so missing keys are stored as empty strings instead of failing. It relies on mContext, which
	 * startMainActivity assigns.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mThridHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (isLogin) return;
			isLogin = true;
			// A null obj or the text "-1" is treated as a server error before DataUtils.alert is
			// called.
			if (msg.obj == null || "-1".equals(msg.obj)) {
				Toast.makeShort(mContext, mContext.getString(R.string.server_data_exception));
				startActivity(new Intent(mContext, LoginActivity.class));
				finish();
				return;
			}
			try {
				String responseText = DataUtils.alert(mContext, msg);
				if ("2".equals(responseText)) {
					Toast.makeShort(mContext, mContext.getString(R.string.enterprise_serial_error));
					startActivity(new Intent(mContext, LoginActivity.class));
					finish();
					return;
				} else if ("0".equals(responseText)) {
					Toast.makeShort(mContext, mContext.getString(R.string.login_thrid_fail));
					startActivity(new Intent(mContext, LoginActivity.class));
					finish();
					return;
				}
				if (null != responseText && responseText.length() > 1) {
					JSONObject result = new JSONObject(responseText);
					String userId = result.optString("userId");
					String cid = result.optString("cid");
					session.edit().putString("USER_ID", userId).commit();
					session.edit().putString("cid", cid).commit();
					finish();
					startActivity(new Intent(mContext, MainActivity.class));
				} else {
					startActivity(new Intent(mContext, LoginActivity.class));
					finish();
				}
			} catch (Exception e) {
				MyLog.e(TAG, e.toString(), e);
				startActivity(new Intent(mContext, LoginActivity.class));
				finish();
			}
		}

	};

	/**
	 * Any exception here is swallowed and nothing is sent. The timer's second run then reports the
	 * timeout after 5 s.
	 */
	@SuppressLint("HandlerLeak")
	private void thrid(String account) {
		try {
			String url = "http://api.example:8080/p6s/api/mgr/terminal/thrid/" + AppConfig.appKey;
			JSONObject jb = new JSONObject();
			jb.accumulate("account", account);
			jb.accumulate("source", "1");
			jb.accumulate("mid", AppConfig.deviceKey);
			HttpOperate.send(mThridHandler, url.toString(), 2, jb.toString());
		} catch (Exception e) {}
	}

	/**
	 * mContext must be set here before any third-party reply arrives, because mThridHandler uses
	 * it for toasts and intents.
	 */
	@Override
	public void startMainActivity() {
		mContext = this;
		int badgeCount = session.getInt("badgeCount", 0);
		BadgeCountUtils.setBadgeCount(this, badgeCount);
		final boolean privacyPolicy = session.getBoolean("privacyPolicy", false);
		if (privacyPolicy) {
			// the stored session decides: account login, or the local main screen
			initLogin();
		} else {
			startActivity(new Intent(this, WelcomeActivity.class));
			finish();
		}

	}

	/**
	 * Re-runs the step that made the request, whatever the user granted. The step either asks
	 * again or moves on to the next step once its key permission is present.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == STORAGE)
			storage();
		if (requestCode == CAMERA)
			camera();
		if (requestCode == PHONE)
			phone();
		if (requestCode == POWER)
			power();
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Request codes that map each permission result back to its step, and each settings dialog
	 * back to the step it re-runs.
	 */
	private int STORAGE = 1001;
	private int PHONE = 1002;
	private int CAMERA = 1003;
	private int POWER = 1004;

	/**
	 * Shared across all the steps. Each missing-permission check compares and then decrements it.
	 * The first five checks see 5, 4, 3, 2 and 1, and only the sixth, which sees 0, shows the
	 * settings dialog; every later one does too. The permission request is still sent after the
	 * dialog.
	 */
	private int isDisable = 5;

	private void storage() {
		// Only READ_EXTERNAL_STORAGE is checked, though the request covers the whole group below.
		if (ContextCompat.checkSelfPermission(StartPageActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (isDisable-- <= 0) {
				dialogAuth(STORAGE, getString(R.string.set_operate_auth_storage));
			}
			ActivityCompat.requestPermissions(StartPageActivity.this,
					new String[] {
							Manifest.permission.INTERNET,
							Manifest.permission.ACCESS_NETWORK_STATE,
							Manifest.permission.ACCESS_WIFI_STATE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.CHANGE_WIFI_STATE,
							Manifest.permission.WAKE_LOCK,
							Manifest.permission.DISABLE_KEYGUARD,
							Manifest.permission.SYSTEM_ALERT_WINDOW
					}, STORAGE);
		} else {
			camera();
		}
	}

	private void camera() {
		// Only CAMERA is checked. The rest of the list is requested alongside it.
		if (ContextCompat.checkSelfPermission(StartPageActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			if (isDisable-- <= 0) {
				dialogAuth(CAMERA, getString(R.string.set_operate_auth_camera));
			}
			ActivityCompat.requestPermissions(StartPageActivity.this,
					new String[] {
							Manifest.permission.CAMERA,
							Manifest.permission.WRITE_SETTINGS,
							Manifest.permission.SYSTEM_ALERT_WINDOW,
							"android.permission.OVERRIDE_WIFI_CONFIG",
							"android.permission.RECEIVE_USER_PRESENT",
							// badge
							"com.sec.android.provider.badge.permission.READ",
							"com.sec.android.provider.badge.permission.WRITE",
							"com.htc.launcher.permission.READ_SETTINGS",
							"com.htc.launcher.permission.UPDATE_SHORTCUT",
							"com.sonyericsson.home.permission.BROADCAST_BADGE",
							"com.sonymobile.home.permission.PROVIDER_INSERT_BADGE",
							"com.anddoes.launcher.permission.UPDATE_COUNT",
							"com.majeur.launcher.permission.UPDATE_BADGE",
							"com.huawei.android.launcher.permission.CHANGE_BADGE",
							"com.huawei.android.launcher.permission.READ_SETTINGS",
							"com.huawei.android.launcher.permission.WRITE_SETTINGS",
							"android.permission.READ_APP_BADGE",
							"com.oppo.launcher.permission.READ_SETTINGS",
							"com.oppo.launcher.permission.WRITE_SETTINGS"
			}, CAMERA);
		} else {
			phone();
		}
	}

	private void phone() {
		// RECORD_AUDIO alone decides whether this group is requested again.
		if (ContextCompat.checkSelfPermission(StartPageActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			if (isDisable-- <= 0) {
				dialogAuth(PHONE, getString(R.string.set_operate_auth_phone));
			}
			ActivityCompat.requestPermissions(StartPageActivity.this,
					new String[] {
							Manifest.permission.RECORD_AUDIO,
							Manifest.permission.CHANGE_WIFI_MULTICAST_STATE,
							Manifest.permission.VIBRATE,
							Manifest.permission.CHANGE_CONFIGURATION,
							Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
							Manifest.permission.MODIFY_AUDIO_SETTINGS,
							Manifest.permission.RECEIVE_BOOT_COMPLETED,
							Manifest.permission.KILL_BACKGROUND_PROCESSES,
							Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
					}, PHONE);
		} else {
			power();
		}
	}

	private void power() {
		// This step does not touch isDisable, so it never opens the settings dialog. Once the
		// permission is present, it ends the chain by calling initLogin.
		if (ContextCompat.checkSelfPermission(StartPageActivity.this, Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(StartPageActivity.this,
					new String[] {
							Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
							Manifest.permission.WRITE_SETTINGS,
							"android.permission.SYSTEM_OVERLAY_WINDOW",
							"android.permission.DEVICE_POWER"
					}, POWER);
		} else {
			powerHandler();
			initLogin();
		}
	}

	private void powerHandler() {
		// isIgnoringBatteryOptimizations exists only from API 23, so the system exemption screen
		// is requested only on those versions.
		if (Build.VERSION.SDK_INT >= 23) {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
				Intent i = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				i.setData(Uri.parse("package:" + getPackageName()));
				startActivity(i);
			}
		}
	}

	private void dialogAuth(final int authType, String title) {
		// Only one explanation dialog is kept, so a newer request replaces an open one.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = Utils.dialog(this, title, getString(R.string.set_operate_auth_explain), false, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.btn_ok) {
					// Opens settings with the STORAGE code whatever authType is.
					SettingPageUtils.GoToSetting(StartPageActivity.this, STORAGE);
				}
				// Any button click re-runs the step that opened the dialog, so the request chain
				// continues. POWER has no branch, which matches power never calling dialogAuth.
				if (authType == STORAGE)
					storage();
				else if (authType == CAMERA)
					camera();
				else if (authType == PHONE)
					phone();

				dialog.dismiss();
			}
		});
	}
}

/*
 * Holds the app's static helpers: runtime-permission requests, network checks that start device
 * status polling, DES encryption keyed by a bootstrap code, file listing and deletion, date and
 * record-slot string conversions, XML parsing, password strength rating, IP and byte conversions,
 * and builders for custom AlertDialogs. The only mutable state shared between calls is
 * lastClickTime, used for double-click suppression, and g_current_oem, which isAPDevice reads.
 * Most dialog builders run in the same order: request no title, show, inflate a layout, point
 * every button at one click listener, then set the content view; they return the dialog even if a
 * step throws. The record helpers treat a day as half-hour slots numbered hour*2 + minute/30, and
 * a record string stores one character per slot.
 */
package com.solvitix.iphome.utils;

import com.welteren.core.utils.HttpOperate;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.config.AppConfig;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.MyApplication;
import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.DateNumericAdapter;
import com.solvitix.iphome.adapter.ItemListAdapter;
import com.solvitix.iphome.data.SessionManager;
import com.solvitix.iphome.entity.DateTimeVO;
import com.solvitix.iphome.entity.DateWeekVO;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.TimeVO;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.widget.WheelView;
import com.welteren.core.utils.DataConvertUtils;
import com.welteren.core.utils.SignEnum;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.ConstantsCore;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 工具类
 */
public class Utils {

	public static final String TAG = Utils.class.getSimpleName();
	public static String g_CACHE_PATH;
	public static String g_ROOT_PATH;
	public static String g_LOG_PATH;
	public static String g_PREVIEW_PATH;

	/**
	 * 界面跳转判断
	 * 
	 */
	private static long lastClickTime;

	/**
	 * Returns true when this call comes less than MIN_CLICK_DELAY_TIME ms after the last accepted
	 * click, without moving lastClickTime. A run of rapid taps is therefore measured from the
	 * first accepted one. For example, clicks at 1000 and 1300 ms give timeD 300, which returns
	 * true; a click at 1600 ms gives 600 and is accepted. If the clock moves backwards, timeD is
	 * zero or less, so the click is treated as slow and accepted.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < MIN_CLICK_DELAY_TIME) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * Double-click window in milliseconds. It is a compile-time constant, so declaring it after
	 * isFastDoubleClick makes no difference.
	 */
	private final static int MIN_CLICK_DELAY_TIME = 500;

	/***********************************************************************
	 * Android6.0 所需申请动态权限
	 * 申请权限列表：phone CAMERA STORAGE
	 * ACCESS_FINE_LOCATION/ACCESS_COARSE_LOCATION与CHANGWIFI_STATE
	 * 分别通过调用
	 * **********************************************************************/
	public static final int PHONE = 1002;
	/**
	 * Request codes handed to requestPermissions so that the result callback can tell which group
	 * returned: STORAGE 1001, PHONE 1002, CAMERA 1003, SETTING 1004.
	 */
	public static final int CAMERA = 1003;
	public static final int STORAGE = 1001;
	public static final int SETTING = 1004;

	/**
	 * OEM identifiers. g_current_oem picks the one that applies, and isAPDevice reads it to decide
	 * which SSID prefixes count.
	 */
	public static int g_oem_iphome = 2;
	public static int g_oem_urmetview = 1;
	public static int g_current_oem = g_oem_iphome; // 当前 OEM 版本

	// 电话
	public static void phone(Activity activity) {
		// Only RECORD_AUDIO decides whether to ask. When it is already granted, none of the other
		// permissions in the list is requested, even if some of them are not granted. This is the
		// last step of the storage → camera → phone chain.
		int status = ContextCompat.checkSelfPermission(activity,
				Manifest.permission.RECORD_AUDIO);
		boolean a_isHaveUsePhone = status != PackageManager.PERMISSION_GRANTED;
		if (a_isHaveUsePhone) {
			ActivityCompat
					.requestPermissions(
							activity,
							new String[] { Manifest.permission.RECORD_AUDIO,
									Manifest.permission.DISABLE_KEYGUARD,
									Manifest.permission.CHANGE_WIFI_MULTICAST_STATE,
									Manifest.permission.VIBRATE,
									Manifest.permission.CHANGE_CONFIGURATION,
									Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
									Manifest.permission.MODIFY_AUDIO_SETTINGS,
									Manifest.permission.RECEIVE_BOOT_COMPLETED,
									Manifest.permission.KILL_BACKGROUND_PROCESSES,
									Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS },
							PHONE);
		}
	}

	/**
	 * Start of the permission chain. If READ_EXTERNAL_STORAGE is missing, the whole storage and
	 * network group is requested under STORAGE and the chain stops here. The caller's result
	 * handler must continue it. If the permission is granted, the chain moves straight on to
	 * camera.
	 */
	public static void storage(Activity activity) {
		int status = ContextCompat.checkSelfPermission(activity,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		boolean a_isHaveUseStorage = status != PackageManager.PERMISSION_GRANTED;

		if (a_isHaveUseStorage) {
			ActivityCompat.requestPermissions(activity, new String[] {
					Manifest.permission.INTERNET,
					Manifest.permission.ACCESS_NETWORK_STATE,
					Manifest.permission.ACCESS_WIFI_STATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.CHANGE_WIFI_STATE }, STORAGE);
		} else {
			camera(activity);
		}

	}

	/**
	 * Asks for CAMERA together with settings, wake-lock and launcher badge permissions under the
	 * CAMERA code. If CAMERA is already granted, it goes on to phone() instead, so a device that
	 * already has every permission makes no request at all.
	 */
	public static void camera(Activity activity) {
		int status = ContextCompat.checkSelfPermission(activity,
				Manifest.permission.CAMERA);
		boolean a_isHaveUseStorage = status != PackageManager.PERMISSION_GRANTED;
		if (a_isHaveUseStorage) {
			ActivityCompat
					.requestPermissions(
							activity,
							new String[] {
									Manifest.permission.CAMERA,
									"android.permission.WRITE_SETTINGS",
									"android.permission.WAKE_LOCK",
									// 红点
									"android.permission.RECEIVE_USER_PRESENT",
									"com.sec.android.provider.badge.permission.READ",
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
									"com.oppo.launcher.permission.WRITE_SETTINGS" },
							CAMERA);
		} else {
			phone(activity);
		}

	}

	/**
	 * Separate from the chain: asks for location and CHANGE_WIFI_STATE under the SETTING code, and
	 * only when fine location is missing.
	 */
	public static void setting(Activity activity) {
		int status = ContextCompat.checkSelfPermission(activity,
				Manifest.permission.ACCESS_FINE_LOCATION);
		boolean a_isHaveUseStorage = status != PackageManager.PERMISSION_GRANTED;
		if (a_isHaveUseStorage) {
			ActivityCompat.requestPermissions(activity, new String[] {
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.CHANGE_WIFI_STATE }, SETTING);
		}

	}

	/**
	 * 判断是否缺少该权限
	 */
	public static boolean lacksPermission(Context mContexts,
			String permission) {
		// True only when the result equals PERMISSION_DENIED, which makes this the inverse of a
		// granted check.
		return ContextCompat.checkSelfPermission(mContexts, permission) ==
				PackageManager.PERMISSION_DENIED;

	}

	/**
	 * 检查设备网络是否有效
	 */
	public static void operateDeviceStatus(Context context) {
		// With no connection, shows network_exp and does nothing more. On Wi-Fi, it starts a
		// status check for every device. On mobile data, it does the same and then warns with
		// network_mobile. Any other active network type (neither Wi-Fi nor mobile) triggers
		// neither the check nor a toast.
		boolean form_nextwork = isConnected(context);
		if (!form_nextwork) {
			Toast.makeShort(context, R.string.network_exp);
			return;
		}

		if (isWifi(context)) {
			initDeviceStatus();
		} else if (isMobile(context)) {
			initDeviceStatus();
			Toast.makeShort(context, R.string.network_mobile);
		}
	}

	/**
	 * Walks every device id in FList's map and asks DevicesManage to check it. The map's values
	 * are not read.
	 */
	private static void initDeviceStatus() {
		Map<String, DeviceVO> linkedHashMap = FList.getInstance().map();
		for (Map.Entry<String, DeviceVO> map : linkedHashMap.entrySet()) {
			String did = map.getKey();
			DevicesManage.getInstance().checkStatus(did);
		}
	}

	/**
	 * 判断当前网络状况
	 */
	public static boolean isConnected(Context context) {
		// Needs both isConnected() and an explicit CONNECTED state. A missing service or no active
		// network gives false.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 返回当前网络状态
	 */
	public static boolean isMobile(Context context) {
		// Looks only at the active network's type. Both a null service and no active network
		// return false.
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}
		int type = info.getType();
		return type == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * 判断wifi网络状况，主要用来区分到底是手机还是wifi状态
	 */
	public static boolean isWifi(Context context) {
		// Same checks as isMobile, but compares against TYPE_WIFI. Because the two methods test
		// different types, at most one of them can be true for a given active network.
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 通过反射调用WifiManager的连接方法
	 */
	public static Method connectWifiByReflectMethod(WifiManager wifiManager, int netId) {
		// Finds and calls a hidden WifiManager connect method through reflection and returns the
		// Method that was found. It returns null on SDK 16, on SDK below 14, when the call throws,
		// or when no match exists. The loops do not break, so if several declared methods match,
		// the last one found is used.
		int sdk = Build.VERSION.SDK_INT;
		Method connectMethod = null;
		if (sdk >= 17) {
			Log.i(TAG, "connectWifiByReflectMethod road 1");
			for (Method method : wifiManager.getClass().getDeclaredMethods()) {
				if ("connect".equalsIgnoreCase(method.getName())) {
					Class<?>[] types = method.getParameterTypes();
					if (types != null && types.length > 0
							&& "int".equalsIgnoreCase(types[0].getName())) {
						connectMethod = method;
					}
				}
			}
			if (connectMethod != null) {
				try {
					// The SDK 17+ path passes netId plus a null second argument, so it only works
					// for a connect overload whose second parameter accepts null. Any other shape
					// throws and leads to the null return.
					connectMethod.invoke(wifiManager, netId, null);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, "connectWifiByReflectMethod Android " + Build.VERSION.SDK_INT + " error!");
					return null;
				}
			}
		} else if (sdk == 16) {
			Log.i(TAG, "connectWifiByReflectMethod road 2");
			return null;
		} else if (sdk >= 14 && sdk < 16) {
			Log.i(TAG, "connectWifiByReflectMethod road 3");
			for (Method method : wifiManager.getClass().getDeclaredMethods()) {
				if ("connectNetwork".equalsIgnoreCase(method.getName())) {
					Class<?>[] types = method.getParameterTypes();
					if (types != null && types.length > 0
							&& "int".equalsIgnoreCase(types[0].getName())) {
						connectMethod = method;
					}
				}
			}
			if (connectMethod != null) {
				try {
					// On SDK 14 and 15 the method called is connectNetwork, with netId as its only
					// argument.
					connectMethod.invoke(wifiManager, netId);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, "connectWifiByReflectMethod Android " + Build.VERSION.SDK_INT + " error!");
					return null;
				}
			}
		} else {
			return null;
		}
		return connectMethod;
	}

	/**
	 * 引导code解密
	 */
	public static String decrypt(byte[] encryptByte, String bootstrapCode)
			throws Exception {
		// Reverses desCrypto. DESKeySpec takes the first 8 bytes of bootstrapCode in the platform
		// default charset, and a code shorter than 8 bytes throws InvalidKeyException. The bare
		// "DES" transformation uses the provider's default mode and padding, so both sides must
		// run on the same provider. The plaintext is decoded with the default charset. Every
		// failure propagates to the caller.
		SecureRandom sr = new SecureRandom();
		/* 从原始密钥换取一个可信任的密钥生产工厂 */
		DESKeySpec dks = new DESKeySpec(bootstrapCode.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		/* 生成一个密钥 */
		SecretKey key = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, key, sr);
		return new String(cipher.doFinal(encryptByte));
	}

	/**
	 * 对数据进行DES加密
	 */
	@SuppressLint("TrulyRandom")
	public static byte[] desCrypto(byte[] encryptByte, String bootstrapCode) {
		// Encrypts with the same key derivation and transformation that decrypt uses. Unlike
		// decrypt, it catches every Throwable, including a key shorter than 8 bytes, and returns
		// null, so callers must check for null.
		try {
			SecureRandom sr = new SecureRandom();
			/* 从原始密钥换取一个可信任的密钥生产工厂 */
			DESKeySpec dks = new DESKeySpec(bootstrapCode.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			/* 生成一个密钥 */
			SecretKey key = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, key, sr);
			byte encryptedData[] = cipher.doFinal(encryptByte);

			return encryptedData;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 电话震动
	 * 
	 * @param context
	 */
	public static void PhoneVibrator(Context context) {
		// 调用系统的震动模块 这里设置为200 即200毫秒去震动一次
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Single fixed vibration. The context must supply a non-null VIBRATOR_SERVICE.
		vibrator.vibrate(200);
	}

	/**
	 * SHOW_FORCED keeps the keyboard open until it is hidden explicitly. The EditText should
	 * already have focus for the request to take effect.
	 */
	public static void showKeyBoard(Context context, EditText editText) {
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Toggles the soft input first, then hides it against the field's window token. Both calls go
	 * to the same InputMethodManager.
	 */
	public static void hideKeyBoard(Context context, EditText editText) {
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 键盘隐藏
	 * 
	 * @param view
	 */
	public static void hindKeyBoard(View view) {
		// Uses the application-wide context instead of a caller's context, so it can be called
		// from any view. The view must be attached, or its window token is null.
		InputMethodManager imm = (InputMethodManager) MyApplication.app
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 所需注册的设备类型
	 */
	public static boolean isDeviceType(String devType, String... types) {
		// True when devType equals any entry in types, compared case-sensitively. It returns false
		// when ResponseChecker reports devType or the types array as empty.
		if (ResponseChecker.isEmpty(devType) || ResponseChecker.isEmpty(types))
			return false;

		for (String type : types) {
			if (type.equals(devType))
				return true;
		}

		return false;
	}

	/**
	 * 是否为zwave设备
	 */
	public static boolean isChannelType(String did, String type) {
		// Compares the sixth character (index 5) of the device id with type. For example, with did
		// "ABCDEZ01" and type "Z" it returns true. An id shorter than 6 characters returns false.
		// type must not be null.
		if (ResponseChecker.isEmpty(did) || did.length() < 6)
			return false;
		return type.equals(did.substring(5, 6));
	}

	/**
	 * 是否支持AP admin账号保存忽略
	 */
	public static boolean isAPDevice(String ssid) {
		// One leading quote is removed because Wi-Fi SSIDs are often reported wrapped in quotes. A
		// trailing quote does not affect the prefix test, so it is left in place.
		if (ResponseChecker.isEmpty(ssid)) {
			return false;
		}

		if (ssid.startsWith("\"")) {
			ssid = ssid.substring(1);
		}

		// For g_oem_urmetview, the ZWAP_ prefix is not counted as an AP device. Every other OEM
		// value accepts all three prefixes.
		if (g_current_oem == g_oem_urmetview) {
			return ssid.startsWith("ECAP_") ||
					ssid.startsWith("URM_");
		} else {
			return ssid.startsWith("ECAP_") ||
					ssid.startsWith("ZWAP_") ||
					ssid.startsWith("URM_");
		}

	}

	/**
	 * 判断是否为分享设备,限制授权访问
	 */
	public static boolean isShareAuth(String shareAuth, String shareList,
			String username) {
		// True only when shareAuth is "2", shareList is non-empty, and username does not appear in
		// shareList. The test is a substring match, so "bob" counts as present in "bobby,ann".
		// username must not be null once the first three conditions pass.
		return !ResponseChecker.isEmpty(shareAuth) && "2".equals(shareAuth)
				&& !ResponseChecker.isEmpty(shareList)
				&& !shareList.contains(username);
	}

	/**
	 * 判断是否有设置权限
	 */
	public static boolean isSetAuth(Context context, DeviceVO deviceVO) {
		// Returns false, with no message, for an admin user while the isLocal preference is set,
		// or for an admin with auth "1" while isLocal is unset. The username check ignores case.
		// Every other case, including a null deviceVO, shows set_operate_auth and returns true.
		if (deviceVO != null) {

			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			boolean isLocal = preferences.getBoolean("isLocal", false);
			if (deviceVO.getUsername() != null &&
					"admin".equals(deviceVO.getUsername().toLowerCase()) &&
					isLocal) {
				return false;
			}

			if (deviceVO.getAuth() != null &&
					"1".equals(deviceVO.getAuth()) &&
					deviceVO.getUsername() != null &&
					"admin".equals(deviceVO.getUsername().toLowerCase()) &&
					!isLocal) {
				return false;
			}

		}
		Toast.makeShort(context, context.getString(R.string.set_operate_auth));
		return true;
	}

	/**
	 * 判断服务是否在运行
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isServiceWorked(Context context,
			String serviceClassName) {
		// Looks at no more than 100 running services and compares their full class names exactly,
		// so a service outside that first 100 reports false.
		ActivityManager myManager = (ActivityManager) context
				.getSystemService(context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> runningService = myManager
				.getRunningServices(100);
		if (runningService.size() <= 0) {
			return false;
		}
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString()
					.equals(serviceClassName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取截图所在目录
	 * 
	 * @param context
	 * @param ts
	 * @return
	 */
	public static String getImageOrVideoPath(Context context, String ts) {
		// Directory path for a timestamp, always ending in "/", built by appending ts to
		// SCREENSHOT_DIR.
		return ConstantsCore.SCREENSHOT_DIR + ts + "/";
	}

	/**
	 * 获取目录下指定后缀的图片或者视频路径,按修改时间排序
	 * 
	 * @param directory
	 * @param order
	 * @param endsWith
	 * @return
	 */
	public static List<String> getImageOrVideoPath(String directory, int order,
			final String endsWith) {
		// Lists only the direct children whose names end with endsWith. Pass order 1 for newest
		// first; any other value gives oldest first. A directory that is missing or unreadable
		// makes listFiles return null, which gives an empty list.
		List<String> paths = new ArrayList<String>();
		ArrayList<FileInfo> fileInfos = new ArrayList<FileInfo>();
		File file = new File(directory);
		Log.i("data.le", "file.length():" + file.length());
		File[] files = file.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				if (file.getName().endsWith(endsWith)) {// 获取指定图片,根据不同的请求获取不同的图片或者视频
					return true;
				} else
					return false;
			}
		});
		if (files != null) {
			FileInfo fileInfo = null;
			int length = files.length;
			for (int j = 0; j < length; j++) {
				file = files[j];
				fileInfo = new FileInfo();
				fileInfo.path = file.getPath();
				fileInfo.LastModified = file.lastModified();
				fileInfos.add(fileInfo);
			}
			if (order == 1) {// 最新的放在前面
				Collections.sort(fileInfos, new FileComparatorUp());
			} else {
				Collections.sort(fileInfos, new FileComparatorDown());// 最旧的放在前面
			}
			for (FileInfo fileinfo : fileInfos) {
				paths.add(fileinfo.path);
			}
		}
		return paths;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getFormatTellDate(Context context,
			String time) {
		// The localized year, month and day strings are placed between the date fields. time must
		// be epoch milliseconds as a decimal string; a parse failure leaves date null, and the
		// method returns "".
		String year = context.getString(R.string.year);
		String month = context.getString(R.string.month);
		String day = context.getString(R.string.day);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy"+year+"MM"+month+"dd"+day+" HH:mm");
		Date date = null;
		try {
			date = new Date(Long.parseLong(time));
		} catch (Exception e) {
		}
		if (date != null) {
			return sdf.format(date);
		}
		return "";
	}

	/**
	 * Deletes depth first. A directory is deleted only after its children, because File.delete
	 * fails on a non-empty directory. A path that is neither a file nor a directory, such as a
	 * missing one, is ignored.
	 */
	public static void deleteFile(File selectedFile) {
		if (selectedFile.isFile()) {
			selectedFile.delete();
		} else if (selectedFile.isDirectory()) {
			File[] childFile = selectedFile.listFiles();
			if (childFile == null || childFile.length == 0) {
				selectedFile.delete();
				return;
			}
			for (File file : childFile) {
				deleteFile(file);
			}
			selectedFile.delete();
		}
	}

	/**
	 * 删除欲分享的文件目录
	 * 
	 * @param path
	 */
	public static void deleteScreenShotImage(String path) {
		// Wraps the path and deletes it with no recursion into directories.
		File file = new File(path);
		deleteScreenShotImage(file);
	}

	/**
	 * 删除欲分享的文件目录
	 * 
	 * @param file
	 */
	public static void deleteScreenShotImage(File file) {
		// File.delete reports failure through its return value, which is ignored here. The catch
		// only covers exceptions such as a SecurityException.
		try {
			file.delete();
		} catch (Exception e) {
			MyLog.e("my", "delete file error->ImageBrowserAdapter.java");
		}
	}

	/**
	 * 写入文件内容并换行
	 */
	public static void writeFileSdcardFile(String fileName, String content) throws IOException {
		// Truncates and replaces any existing file, then writes the content and a newline in the
		// default charset. IOExceptions are printed and rethrown, and the stream is closed in
		// finally even when the write fails.
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(fileName);
			fout.write(content.getBytes());
			fout.write("\n".getBytes());
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (fout != null) {
				fout.close();
			}
		}
	}

	/**
	 * 文件排序：时间从旧到新
	 * 
	 */
	public static class FileComparatorDown implements Comparator<FileInfo> {
		/**
		 * Ascending by LastModified. It compares explicitly and returns -1/0/1 rather than casting
		 * a long difference to int, which could overflow and flip the sign.
		 */
		@Override
		public int compare(FileInfo file1, FileInfo file2) {
			if (file1.LastModified < file2.LastModified) {
				return -1;
			} else if (file1.LastModified == file2.LastModified) {
				return 0;
			} else {
				return 1;
			}
		}
	}

	/**
	 * 文件排序：时间从新到旧
	 * 
	 */
	public static class FileComparatorUp implements Comparator<FileInfo> {
		/**
		 * Mirror of FileComparatorDown, so the newest file sorts first.
		 */
		@Override
		public int compare(FileInfo file1, FileInfo file2) {
			if (file1.LastModified < file2.LastModified) {
				return 1;
			} else if (file1.LastModified == file2.LastModified) {
				return 0;
			} else {
				return -1;
			}
		}
	}

	/**
	 * 记录即将取得得文件的时间以及路径
	 * 
	 */
	public static class FileInfo {
		/**
		 * Fields are package-private and filled directly by getImageOrVideoPath.
		 */
		String path;
		long LastModified;
	}

	/**
	 * 获取返回的格式：2015-04-12 15:59
	 */
	@SuppressLint("SimpleDateFormat")
	public static String ConvertTimeByString(String times) {
		// Parses with seconds, then switches the same formatter to a minute pattern before
		// formatting. For example, "2015-04-12 15:59:30" becomes "2015-04-12 15:59". A parse
		// failure returns "".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = formatter.parse(times);
			formatter.applyPattern("yyyy-MM-dd HH:mm");
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		return formatter.format(date);
	}

	/**
	 * 获取返回的格式：2015-04-12 15:59
	 */
	@SuppressLint("SimpleDateFormat")
	public static String ConvertTimeByLong(long times) {
		// Formats epoch milliseconds in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(times);
		return formatter.format(date);
	}

	/**
	 * @Description: 设置字段显示颜色
	 * @param @param coloring 加入颜色 (被转色)
	 * @param @param start 开始位置
	 * @param @param end 结束位置
	 * @param @param color 颜色
	 * @return SpannableString 返回类型
	 */
	public static SpannableString getColorText(String coloring, int start,
			int end, int color) {
		// Colours the characters from start up to, but not including, end. Indexes outside the
		// string make setSpan throw.
		SpannableString str = new SpannableString(coloring);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				getColorByResouce(color));
		str.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return str;
	}

	/**
	 * Resolves a colour resource through the application context and ignores any theme.
	 */
	@SuppressWarnings("deprecation")
	public static int getColorByResouce(int resouce) {
		return MyApplication.app.getResources().getColor(resouce);
	}

	/**
	 * 获取"标题:内容"格式的文字,内容部分着色
	 * 
	 * @param id
	 * @param str
	 * @return
	 */
	public static SpannableString getTimeText(int id, String str) {
		// Builds "label:value" and colours only the value. For example, label "Start" and str
		// "10:00" give "Start:10:00", with characters 6 to 11 in radar_blue.
		String scale = getStringForId(id) + ":" + str;
		return getColorText(scale, getStringForId(id).length() + 1,
				scale.length(), R.color.radar_blue);
	}

	/**
	 * Reads the string twice, once to log it and once to return it.
	 */
	public static String getStringForId(int recordIpc) {
		Log.i("dxslanguage", MyApplication.app.getResources().getString(recordIpc));
		return MyApplication.app.getResources().getString(recordIpc);
	}

	/**
	 * 获取指定结点的值
	 * 
	 * @param childNodes
	 * @param key
	 * @return
	 */
	public static String getNodeValue(NodeList childNodes, String key) {
		// Returns the text of the first direct child whose node name matches key, or null when key
		// is null or no child matches. Deeper descendants are not searched.
		if (key == null) {
			return null;
		}
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node node = childNodes.item(i);
			if (key.equals(node.getNodeName())) {
				return node.getTextContent();
			}
		}
		return null;
	}

	/**
	 * 获取根结点下的子结点
	 * 
	 * @param parent
	 * @return
	 */
	public static NodeList getNodeList(String parent) {
		// Parses the string as UTF-8 and returns the root element's child nodes. Whitespace text
		// nodes are included alongside the elements. A parse failure is logged, and the method
		// returns null.
		NodeList nodeList = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			DocumentBuilder db = dbf.newDocumentBuilder();

			InputStream is = new ByteArrayInputStream(parent.getBytes("UTF-8"));

			org.w3c.dom.Document doc = db.parse(is);
			Element elem = doc.getDocumentElement();
			if (elem == null) {
				return null;
			}
			nodeList = elem.getChildNodes();
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage(), e);
		}
		return nodeList;
	}

	/**
	 * 解析xml字符串,缺少xml声明时补上
	 */
	public static Document getDocument(String xml) {
		// Adds a utf-8 XML declaration when the text does not start with one. On failure,
		// including null input, it logs and returns null.
		Document document;
		try {
			if (!xml.startsWith("<?xml version=")) {
				xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>".concat(xml);
			}
			// When the text contains newlines, it is trimmed and every "\n" is removed before
			// parsing. Carriage returns stay.
			document = DocumentHelper.parseText(xml.contains("\n") ? xml.trim().replaceAll("\n", "") : xml);
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage(), e);
			document = null;
		}
		return document;
	}

	/**
	 * Pads a one-character value with a leading zero, so "5" becomes "05". Null, empty and longer
	 * values come back unchanged.
	 */
	public static String convertTimeFmt(String val) {

		if ((val != null) && (val.length() > 0)) {

			if (val.length() <= 1) {

				val = "0" + val;

			}

		}

		return val;

	}

	/**
	 * 获取版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersion(Context context) {
		// Returns "V" + versionName + "." + versionCode. For example, name "2.1" and code 35 give
		// "V2.1.35". From SDK 28 the long version code is read. Any failure leaves the result as
		// "".
		String localVersion = "";
		try {
			if (Build.VERSION.SDK_INT < 28) {

				PackageManager manager = context.getPackageManager();
				try {
					PackageInfo info = manager.getPackageInfo
							(context.getPackageName(), 0);
					localVersion = String.format("V%s.%d", info.versionName,
							info.versionCode);
				} catch (Exception ex) {
					ex.printStackTrace();
				}


			} else {
				PackageManager manager = context.getPackageManager();
				try {
					PackageInfo info = manager.getPackageInfo
							(context.getPackageName(), 0);
					long versionCode = info.getLongVersionCode();
					localVersion = String.format("V%s.%d", info.versionName,
							versionCode);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return localVersion;
	}

	/**
	 * 获取返回语言类型
	 * 
	 * @param context
	 * @return
	 */
	public static String getLanguage(Context context) {
		// Returns only the language part of the configuration locale, such as "zh", without the
		// country.
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		// 获取手机默认的语言设置
		String language = configuration.locale.getLanguage();
		return language;

	}

	public static boolean isEmial(String strEmail) {
		String strPattern = "^[A-Za-z0-9]([\\w\\._]*[a-zA-Z0-9])?@([A-Za-z0-9-_]+\\.)+([A-Za-z]{2,4})";
		Pattern p = Pattern.compile(strPattern, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	/**
	 * MID: no whitespace, and not made only of uppercase letters, only lowercase letters, only
	 * digits, or only symbols.
	 */
	private static String MID = "^(?![A-Z]+$)(?![a-z]+$)(?!\\d+$)(?![\\W_]+$)\\S+$";
	/**
	 * WEAK: digits with no leading zero, only uppercase, only lowercase, or a single character
	 * repeated.
	 */
	private static String WEAK = "^[1-9]\\d*$|^[A-Z]+$|^[a-z]+$|^(.)\\1+$";
	/**
	 * STRONG: at least one digit, one uppercase and one lowercase letter, and 6–100 characters in
	 * total.
	 */
	private static String STRONG = "^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{6,100}$";

	/**
	 * 检查密码强度
	 *
	 * @param password
	 * @return -1:无效 0:空 1:弱 2:中 3:强
	 */
	public static int getPassWordStatus(String password) {
		// 用户输入的密码为空
		if (password == null) {
			// Null gives -1 and empty gives 0, before any pattern is checked.
			return -1;
		}
		// 不处理空字符密码
		else if (password.length() == 0) {
			return 0;
		}
		// "请输入6位数字、字母、符号组合密码，字母区分大小写";
		if (password.length() < 6 || isWeak(password)) {
			// Shorter than 6 characters, or matching WEAK, rates as 1. For example, "abc" and
			// "abcdef" both give 1.
			return 1;// 弱
		}
		// 大于6位的密码验证
		if (password.matches(MID)) {
			// MID-only passwords rate 2 and those that also match STRONG rate 3. For example,
			// "abc123" gives 2 and "Abc123" gives 3. "012345" is not WEAK because of its leading
			// zero, and it fails MID as all digits, so it falls through to -1. Any password with a
			// space also fails MID.
			if (password.matches(STRONG)) {
				return 3;// 强
			} else {
				return 2;// 中
			}
		}
		return -1;
	}

	// 弱密码：纯数字、纯大写字母、纯小写字母或同一字符重复
	private static boolean isWeak(String password) {
		// Matches the whole string against WEAK through String.matches.
		if (password.matches(WEAK)) {
			return true;// 弱
		}
		return false;// 不是弱密码
	}

	public static boolean isWeakPassword(String password) {
		return false;
	}

	/*
	 * 将数字ip转换成字符串ip
	 */
	public static String longToIP(long ipLong) {
		StringBuilder sb = new StringBuilder("");
		sb.append(String.valueOf((ipLong >>> 24)));
		sb.append(".");
		sb.append(String.valueOf((ipLong & 0x00FFFFFF) >>> 16));
		sb.append(".");
		sb.append(String.valueOf((ipLong & 0x0000FFFF) >>> 8));
		sb.append(".");
		sb.append(String.valueOf((ipLong & 0x000000FF)));
		return sb.toString();
	}

	/**
	 * True when the language code ends with "zh". The five methods below repeat the same test for
	 * en, de, it, es and fr.
	 */
	public static boolean isZh(Context context) {
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		if (configuration.locale.getLanguage().endsWith("zh")) {
			return true;
		}
		return false;
	}

	public static boolean isEn(Context context) {
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		if (configuration.locale.getLanguage().endsWith("en")) {
			return true;
		}
		return false;
	}

	public static boolean isDE(Context context) {
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		if (configuration.locale.getLanguage().endsWith("de")) {
			return true;
		}
		return false;
	}

	public static boolean isIT(Context context) {
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		if (configuration.locale.getLanguage().endsWith("it")) {
			return true;
		}
		return false;
	}

	public static boolean isES(Context context) {
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		if (configuration.locale.getLanguage().endsWith("es")) {
			return true;
		}
		return false;
	}

	public static boolean isFR(Context context) {
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		if (configuration.locale.getLanguage().endsWith("fr")) {
			return true;
		}
		return false;
	}

	public static void resetLocale(Resources resources) {
		Configuration config = new Configuration(resources.getConfiguration());
		config.locale = resources.getConfiguration().locale;
		Resources newResources = new Resources(resources.getAssets(),
				resources.getDisplayMetrics(), config);
	}

	/**
	 * The locale built from lang is replaced straight away: "zh" gives Locale.CHINA and anything
	 * else gives Locale.ENGLISH. A new Resources object is built over the same assets and metrics,
	 * and the original object is not changed.
	 */
	public static Resources getResourcesByLocale(Resources resources, String lang) {
		Configuration config = new Configuration(resources.getConfiguration());
		config.locale = new Locale(lang);

		if (lang.equals("zh")) {
			// 中文简体
			config.locale = Locale.CHINA;
		} else {
			// 英文
			config.locale = Locale.ENGLISH;
		}

		Resources newResources = new Resources(resources.getAssets(),
				resources.getDisplayMetrics(), config);
		newResources.updateConfiguration(config, resources.getDisplayMetrics());
		return newResources;
	}

	/**
	 * 设置应用语言,"en" 为英文,其余为中文
	 */
	public static void setLanguage(Context context, String lang) {
		// Changes the configuration object returned by the context's resources in place. "en"
		// gives English and anything else gives Locale.CHINA. lang must not be null.
		Configuration config = context.getResources().getConfiguration();
		if (lang.equals("en")) {
			config.locale = Locale.ENGLISH;
		} else {
			config.locale = Locale.CHINA;
		}
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}

	/**
	 * 获取分享.取消.确定等对话框
	 * 
	 * @param context
	 * @param title
	 * @param content
	 * @param okOnly        为true时只显示确定按钮
	 * @param listener      OK.取消
	 * @param cancelOrOkBtn
	 * @return
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({"InflateParams", "NewApi"})
	public static AlertDialog dialog(Context context, String title,
			String content, boolean okOnly, OnClickListener listener,
			String... cancelOrOkBtn) {
		// Builds a text dialog. The OK and Cancel buttons share one listener, so the listener must
		// tell them apart by view id. cancelOrOkBtn[0] relabels OK and cancelOrOkBtn[1] relabels
		// Cancel, and null entries keep the layout's text.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		try {
			// The feature must be requested before the window has content, or requestWindowFeature
			// throws.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// show() comes before setContentView because showing an AlertDialog installs its own
			// layout. Content set earlier would be replaced.
			dialog.show();

			LayoutInflater inflate = LayoutInflater.from(context);
			View v = inflate.inflate(R.layout.layout_operate_dialog, null, false);

			TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_title.setText(ResponseChecker.isEmpty(title) ? context.getString(R.string.alert_info) : title);

			TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
			if (!ResponseChecker.isEmpty(content)) {
				tv_content.setText(content);
			}

			Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(listener);
			if (cancelOrOkBtn != null && cancelOrOkBtn.length > 0 &&
					cancelOrOkBtn[0] != null) {
				btn_ok.setText(cancelOrOkBtn[0]);
			}

			Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
			if (cancelOrOkBtn != null && cancelOrOkBtn.length > 1 &&
					cancelOrOkBtn[1] != null) {
				btn_cancel.setText(cancelOrOkBtn[1]);
			}
			btn_cancel.setOnClickListener(listener);
			btn_cancel.setVisibility(View.VISIBLE);
			// okOnly hides Cancel and gives OK the single-button background.
			if (okOnly) {
				btn_cancel.setVisibility(View.GONE);
				btn_ok.setBackground(context.getResources().getDrawable(R.drawable.btn_single_ok));
			}

			dialog.setContentView(v);
		} catch (Exception ex) {
			MyLog.e(TAG, ex.toString(), ex);
		}
		return dialog;
	}

	/**
	 * 获取带主列表和子列表的选择对话框
	 * 
	 * @param context
	 * @param showOk      是否显示确定按钮
	 * @param adapter
	 * @param subAdapter
	 * @param onItemClick
	 * @param listeners
	 * @return
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({"InflateParams", "NewApi"})
	public static AlertDialog dialog(Context context, boolean showOk, ItemListAdapter adapter, ItemListAdapter subAdapter, OnItemClickListener onItemClick, OnClickListener... listeners) {
		// Two-list variant: one item listener serves both lists. Each list gets the content
		// description "main" or "sub", which the handler can read from its parent view. Only
		// listeners[0] is used, and only when OK is shown.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		try {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();

			LayoutInflater inflate = LayoutInflater.from(context);
			View v = inflate.inflate(R.layout.layout_item_dialog, null, false);

			ListView list = (ListView) v.findViewById(R.id.lv_list);
			list.setContentDescription("main");
			list.setOnItemClickListener(onItemClick);
			list.setAdapter(adapter);

			ListView sublist = (ListView) v.findViewById(R.id.lv_sublist);
			sublist.setContentDescription("sub");
			sublist.setOnItemClickListener(onItemClick);
			sublist.setVisibility(View.VISIBLE);
			sublist.setAdapter(subAdapter);

			Button btn_ok = (Button) v.findViewById(R.id.btn_dialog_ok);
			if (showOk) {
				btn_ok.setVisibility(View.VISIBLE);
			} else {
				btn_ok.setVisibility(View.GONE);
			}

			if (showOk && listeners != null && listeners.length > 0) {
				btn_ok.setOnClickListener(listeners[0]);
			}
			dialog.setContentView(v);
		} catch (Exception ex) {
			MyLog.e(TAG, ex.toString(), ex);
		}
		return dialog;
	}

	/**
	 * 获取列表选择对话框
	 * 
	 * @param context
	 * @param showOk      是否显示确定按钮
	 * @param adapter
	 * @param onItemClick
	 * @param listeners
	 * @return
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({"InflateParams", "NewApi"})
	public static AlertDialog dialog(Context context, boolean showOk, ItemListAdapter adapter, OnItemClickListener onItemClick, OnClickListener... listeners) {
		// Single-list variant with the same OK button rules as the two-list one.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		try {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();

			LayoutInflater inflate = LayoutInflater.from(context);
			View v = inflate.inflate(R.layout.layout_item_dialog, null, false);

			ListView list = (ListView) v.findViewById(R.id.lv_list);
			list.setOnItemClickListener(onItemClick);
			list.setAdapter(adapter);

			Button btn_ok = (Button) v.findViewById(R.id.btn_dialog_ok);
			if (showOk) {
				btn_ok.setVisibility(View.VISIBLE);
			} else {
				btn_ok.setVisibility(View.GONE);
			}

			if (showOk && listeners != null && listeners.length > 0) {
				btn_ok.setOnClickListener(listeners[0]);
			}
			dialog.setContentView(v);
		} catch (Exception ex) {
			MyLog.e(TAG, ex.toString(), ex);
		}
		return dialog;
	}

	/**
	 * Upgrade-text dialog: both buttons share listener, and okorcancel[0] and okorcancel[1]
	 * relabel them. A call with exactly four arguments (context, String, String, listener) picks
	 * the fixed-arity version overload below. To reach this one with no labels, pass an explicit
	 * empty String array.
	 */
	@SuppressLint({"InflateParams", "NewApi"})
	public static AlertDialog dialogUpgrade(Context context, String title, String content,
			OnClickListener listener, String... okorcancel) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		try {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();

			LayoutInflater inflate = LayoutInflater.from(context);
			View v = inflate.inflate(R.layout.layout_app_upgrade_dialog, null, false);

			TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_title.setText(ResponseChecker.isEmpty(title) ? context.getString(R.string.alert_info) : title);

			TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
			if (!ResponseChecker.isEmpty(content)) {
				tv_content.setText(content);
			}

			Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(listener);
			if (okorcancel != null && okorcancel.length > 0 && okorcancel[0] != null) {
				btn_ok.setText(okorcancel[0]);
			}

			Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(listener);
			if (okorcancel != null && okorcancel.length > 1 && okorcancel[1] != null) {
				btn_cancel.setText(okorcancel[1]);
			}

			dialog.setContentView(v);
		} catch (Exception ex) {
			MyLog.e(TAG, ex.toString(), ex);
		}
		return dialog;
	}

	/**
	 * 设备升级对话框,显示当前版本和最新版本
	 */
	@SuppressLint("InflateParams")
	public static AlertDialog dialogUpgrade(Context context, String originalVersion, String latestVersion,
			OnClickListener listener) {
		// Shows the current and latest version strings as given, with OK and Cancel both wired to
		// listener.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		try {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();

			LayoutInflater inflate = LayoutInflater.from(context);
			View v = inflate.inflate(R.layout.layout_device_upgrade_dialog, null, false);

			TextView tv_original_version = (TextView) v.findViewById(R.id.tv_original_version);
			tv_original_version.setText(originalVersion);

			TextView tv_latest_version = (TextView) v.findViewById(R.id.tv_latest_version);
			tv_latest_version.setText(latestVersion);

			Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(listener);

			Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(listener);

			dialog.setContentView(v);
		} catch (Exception ex) {
			MyLog.e(TAG, ex.toString(), ex);
		}
		return dialog;
	}

	/**
	 * 添加设备方式选择对话框
	 */
	@SuppressLint("InflateParams")
	public static AlertDialog dialogAdd(Context context, OnClickListener listener) {
		// The add-device, LAN-scan, QR-scan and close views all share one listener, which has to
		// switch on view id.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		try {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();

			LayoutInflater inflate = LayoutInflater.from(context);
			View v = inflate.inflate(R.layout.layout_add_device_dialog, null, false);

			LinearLayout ll_add_device = (LinearLayout) v.findViewById(R.id.ll_add_device);
			ll_add_device.setOnClickListener(listener);

			LinearLayout ll_lan_scan = (LinearLayout) v.findViewById(R.id.ll_lan_scan);
			ll_lan_scan.setOnClickListener(listener);

			LinearLayout ll_qrcode_scan = (LinearLayout) v.findViewById(R.id.ll_qrcode_scan);
			ll_qrcode_scan.setOnClickListener(listener);

			// 部分定制版本不显示二维码扫描
			String logo = SessionManager.getInstance().getStringValue(context, "object_logo");
			// For certain object_logo values stored by SessionManager, the QR-scan option is
			// hidden.
			if (!ResponseChecker.isEmpty(logo) &&
					("CAY".equals(logo) || "ddmall".equals(logo) || "ifabooa".equals(logo))) {
				ll_qrcode_scan.setVisibility(View.GONE);
			}

			ImageView iv_close = (ImageView) v.findViewById(R.id.iv_close);
			iv_close.setOnClickListener(listener);

			dialog.setContentView(v);
		} catch (Exception ex) {
			MyLog.e(TAG, ex.toString(), ex);
		}
		return dialog;
	}

	/**
	 * 日期时间选择对话框
	 */
	@SuppressLint({"InflateParams", "NewApi"})
	public static AlertDialog dialogDateTime(Context context, DateTimeVO dateTime, OnClickListener listener) {
		// The wheel indexes are derived from the value object, and each wheel is cyclic so
		// scrolling wraps around. The day wheel always offers 1–31, whatever the month.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		try {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();

			LayoutInflater inflate = LayoutInflater.from(context);
			View v = inflate.inflate(R.layout.layout_datetime_handler_dialog, null, false);

			WheelView year = (WheelView) v.findViewById(R.id.date_year);
			WheelView month = (WheelView) v.findViewById(R.id.date_month);
			WheelView day = (WheelView) v.findViewById(R.id.date_day);
			WheelView hour = (WheelView) v.findViewById(R.id.date_hour);
			WheelView minute = (WheelView) v.findViewById(R.id.date_minute);

			Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
			Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
			btn_ok.setOnClickListener(listener);
			btn_cancel.setOnClickListener(listener);

			// The year wheel covers 2000–2100, and its index is year − 2000, so 2024 selects index
			// 24. Month and day subtract 1 because their ranges start at 1.
			year.setViewAdapter(new DateNumericAdapter(context, 2000, 2100));
			year.setCurrentItem(dateTime.getYear() - 2000);
			year.setCyclic(true);

			month.setViewAdapter(new DateNumericAdapter(context, 1, 12));
			month.setCurrentItem(dateTime.getMonth() - 1);
			month.setCyclic(true);

			day.setViewAdapter(new DateNumericAdapter(context, 1, 31));
			day.setCurrentItem(dateTime.getDay() - 1);
			day.setCyclic(true);

			hour.setViewAdapter(new DateNumericAdapter(context, 0, 23));
			hour.setCurrentItem(dateTime.getHour());
			hour.setCyclic(true);

			minute.setViewAdapter(new DateNumericAdapter(context, 0, 59));
			minute.setCurrentItem(dateTime.getMinute());
			minute.setCyclic(true);

			dialog.setContentView(v);
		} catch (Exception ex) {
			MyLog.e(TAG, ex.toString(), ex);
		}
		return dialog;
	}

	/**
	 * 月/周次/星期/时分秒选择对话框
	 */
	@SuppressLint({"InflateParams", "NewApi"})
	public static AlertDialog dialogDateWeek(Context context, DateWeekVO dateWeek, OnClickListener listener) {
		// Month, week number, weekday and time wheels share one listener for OK and Cancel.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		try {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();

			LayoutInflater inflate = LayoutInflater.from(context);
			View v = inflate.inflate(R.layout.layout_week_handler_dialog, null, false);

			WheelView month = (WheelView) v.findViewById(R.id.date_month);
			WheelView number = (WheelView) v.findViewById(R.id.date_number);
			WheelView week = (WheelView) v.findViewById(R.id.date_week);
			WheelView hour = (WheelView) v.findViewById(R.id.date_hour);
			WheelView minute = (WheelView) v.findViewById(R.id.date_minute);
			WheelView second = (WheelView) v.findViewById(R.id.date_second);

			Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
			Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
			btn_ok.setOnClickListener(listener);
			btn_cancel.setOnClickListener(listener);

			month.setViewAdapter(new DateNumericAdapter(context, 1, 12));
			month.setCurrentItem(dateWeek.getMonth() - 1);
			month.setCyclic(true);

			// Shows 1–5 but uses getNumber() as the index directly, so index 0 displays 1. The
			// weekday wheel below covers 0–6 and uses getWeek() unchanged.
			number.setViewAdapter(new DateNumericAdapter(context, 1, 5));
			number.setCurrentItem(dateWeek.getNumber());
			number.setCyclic(true);

			week.setViewAdapter(new DateNumericAdapter(context, 0, 6));
			week.setCurrentItem(dateWeek.getWeek());
			week.setCyclic(true);

			hour.setViewAdapter(new DateNumericAdapter(context, 0, 23));
			hour.setCurrentItem(dateWeek.getHour());
			hour.setCyclic(true);

			minute.setViewAdapter(new DateNumericAdapter(context, 0, 59));
			minute.setCurrentItem(dateWeek.getMinute());
			minute.setCyclic(true);

			second.setViewAdapter(new DateNumericAdapter(context, 0, 59));
			second.setCurrentItem(dateWeek.getSecond());
			second.setCyclic(true);

			dialog.setContentView(v);
		} catch (Exception ex) {
			MyLog.e(TAG, ex.toString(), ex);
		}
		return dialog;
	}

	/**
	 * 时分秒选择对话框
	 */
	@SuppressLint({"InflateParams", "NewApi"})
	public static AlertDialog dialogTime(Context context, TimeVO time, OnClickListener listener) {
		// Hour, minute and second wheels start at 0, so each value is used as its index without an
		// offset.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		try {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();

			LayoutInflater inflate = LayoutInflater.from(context);
			View v = inflate.inflate(R.layout.layout_time_dialog, null, false);

			WheelView hour = (WheelView) v.findViewById(R.id.date_hour);
			WheelView minute = (WheelView) v.findViewById(R.id.date_minute);
			WheelView second = (WheelView) v.findViewById(R.id.date_second);

			Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
			Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
			btn_ok.setOnClickListener(listener);
			btn_cancel.setOnClickListener(listener);

			hour.setViewAdapter(new DateNumericAdapter(context, 0, 23));
			hour.setCurrentItem(time.getHour());
			hour.setCyclic(true);

			minute.setViewAdapter(new DateNumericAdapter(context, 0, 59));
			minute.setCurrentItem(time.getMinute());
			minute.setCyclic(true);

			second.setViewAdapter(new DateNumericAdapter(context, 0, 59));
			second.setCurrentItem(time.getSecond());
			second.setCyclic(true);

			dialog.setContentView(v);
		} catch (Exception ex) {
			MyLog.e(TAG, ex.toString(), ex);
		}
		return dialog;
	}

	/**
	 * 设备名称编辑对话框,显示时弹出软键盘
	 */
	@SuppressLint("InflateParams")
	public static AlertDialog dialogEdit(final Context context, String name, OnClickListener listener,
			String... title) {
		// Edit dialog. Unlike the others, show() runs last, after the view and the OnShowListener
		// are set, so the listener is in place when the dialog first appears.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		try {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			LayoutInflater inflate = LayoutInflater.from(context);
			View v = inflate.inflate(R.layout.layout_device_edit_dialog, null, false);

			TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
			if (title != null && title.length > 0) {
				tv_title.setText(title[0]);
			}

			final EditText et_device_name = (EditText) v.findViewById(R.id.et_device_name);
			et_device_name.setText(name);

			Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(listener);

			Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(listener);

			// Setting the view with zero spacing lets the custom layout fill the dialog without
			// the default padding.
			dialog.setView(v, 0, 0, 0, 0);
			dialog.setContentView(v);
			// Asks for the keyboard on the name field once the window is visible, because a
			// request made before then has no window to attach to.
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialogInterface) {
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(et_device_name, InputMethodManager.SHOW_IMPLICIT);
				}
			});
			dialog.show();
		} catch (Exception ex) {
			MyLog.e(TAG, ex.toString(), ex);
		}
		return dialog;
	}

	/**
	 * 获取显示二维码图片的对话框
	 * 
	 * @param context
	 * @param title
	 * @param qrcodeImage
	 * @return
	 */
	@SuppressLint({"InflateParams", "NewApi"})
	public static AlertDialog dialog(Context context, String title, Bitmap qrcodeImage, OnClickListener listener, String... cancelOrOkBtn) {
		// QR dialog: the bitmap is shown only when ResponseChecker does not treat it as empty. The
		// title falls back to alert_info.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		try {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();

			LayoutInflater inflate = LayoutInflater.from(context);
			View v = inflate.inflate(R.layout.layout_qrcode_dialog, null, false);

			TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_title.setText(ResponseChecker.isEmpty(title) ? context.getString(R.string.alert_info) : title);

			ImageView iv_qrcode = (ImageView) v.findViewById(R.id.iv_content);
			if (!ResponseChecker.isEmpty(qrcodeImage)) {
				Drawable drawable = new BitmapDrawable(qrcodeImage);
				iv_qrcode.setImageDrawable(drawable);
			}

			Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(listener);
			if (cancelOrOkBtn != null && cancelOrOkBtn.length > 0 && cancelOrOkBtn[0] != null) {
				btn_ok.setText(cancelOrOkBtn[0]);
			}

			Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);

			if (cancelOrOkBtn != null && cancelOrOkBtn.length > 1 && cancelOrOkBtn[1] != null) {
				btn_cancel.setText(cancelOrOkBtn[1]);
			}
			btn_cancel.setOnClickListener(listener);
			btn_cancel.setVisibility(View.VISIBLE);

			// Cancel always ends up hidden here, and OK takes the single-button background.
			btn_cancel.setVisibility(View.GONE);
			btn_ok.setBackground(context.getResources().getDrawable(R.drawable.btn_single_ok));
			dialog.setContentView(v);
		} catch (Exception ex) {
			MyLog.e(TAG, ex.toString(), ex);
		}
		return dialog;
	}

	/**
	 * 获取进度条显示的对话框
	 * 
	 * @param context
	 * @param info
	 * @return Dialog
	 */
	public static ProgressDialog loading(Context context, String info) {
		// The dialog is shown first and its content is then replaced with the custom progress
		// layout. A null or empty info uses the loading string. Touching outside closes it.
		ProgressDialog dialog = new ProgressDialog(context);
		try {
			// 设置触摸对话框外部时是否消失
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			View v = View.inflate(context, R.layout.layout_progress_dialog, null);

			TextView tv_loading = (TextView) v.findViewById(R.id.tv_loading);
			tv_loading.setText(info == null || "".equals(info) ? context.getResources().getString(R.string.loading) : info);
			// Centres the window and sets the background dim to 0.2 through the window attributes.
			dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			WindowManager.LayoutParams get = dialog.getWindow().getAttributes();
			get.dimAmount = 0.2F;
			dialog.getWindow().setAttributes(get);
			dialog.setContentView(v);
		} catch (Exception ex) {
			MyLog.e(TAG, ex.toString(), ex);
		}
		return dialog;
	}

	/**
	 * 是否为纯数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		// After the null and empty checks, "[0-9]*" accepts only ASCII digits. "007" gives true,
		// while "-1" and "1.5" give false.
		if (str == null || "".equals(str)) {
			return false;
		}
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (isNum.matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 返回错误提示
	 * 
	 * @param context
	 * @param message
	 */
	public static void errorMessage(Context context, String message) {
		Toast.makeShort(context, context.getString(R.string.auth_failure));
	}

	/**
	 * 转换时間格式：yyyy-MM-dd HH:mm
	 */
	public static String convertDeviceTime(int year, int month, int hour, int minute, int hit) {
		// Adds 2000 to the year and pads each later value below 10 with a zero. The parameters
		// fill the slots in order, so (24, 3, 9, 5, 7) gives "2024-03-09 05:07".
		StringBuilder builder = new StringBuilder();
		builder.append((year + 2000) + "-");
		if (month < 10) {
			builder.append("0" + month + "-");
		} else {
			builder.append(month + "-");
		}

		if (hour < 10) {
			builder.append("0" + hour + " ");
		} else {
			builder.append(hour + " ");
		}

		if (minute < 10) {
			builder.append("0" + minute + ":");
		} else {
			builder.append(minute + ":");
		}

		if (hit < 10) {
			builder.append("0" + hit);
		} else {
			builder.append("" + hit);
		}
		return builder.toString();
	}

	/**
	 * 转换时間段格式：HH:mm-HH:mm
	 */
	public static String convertPlanTime(int hour, int minute, int second, int week) {
		// Builds "aa:bb-cc:dd" from the four arguments in order, each padded to two digits. For
		// example, (8, 0, 17, 30) gives "08:00-17:30".
		StringBuilder builder = new StringBuilder();
		if (hour < 10) {
			builder.append("0" + hour + ":");
		} else {
			builder.append(hour + ":");
		}

		if (minute < 10) {
			builder.append("0" + minute + "-");
		} else {
			builder.append(minute + "-");
		}

		if (second < 10) {
			builder.append("0" + second + ":");
		} else {
			builder.append(second + ":");
		}

		if (week < 10) {
			builder.append("0" + week);
		} else {
			builder.append("" + week);
		}
		return builder.toString();
	}

	/**
	 * 获取时间对应的半小时序号
	 * 
	 * @param time HH:mm
	 * @return
	 */
	public static int convertRecordNo(String time) {
		// Null or empty returns -1. The input must contain a colon with numbers on both sides, or
		// parsing throws.
		if (time == null || "".equals(time)) {
			return -1;
		}
		String strings[] = time.split(":");
		int h = Integer.parseInt(strings[0]);
		int m = Integer.parseInt(strings[1]);
		// Minutes are truncated to whole half hours. For example, "07:45" gives 7*2 + 45/30 = 15.
		int number = h * 2 + m / 30;
		return number;
	}

	/**
	 * 获取时间点
	 * 
	 * @param number 半小时序号
	 * @return HH:mm
	 */
	public static String convertRecordTime(int number) {
		// Inverse of convertRecordNo. For example, 15 gives h 7 and m 30, so "07:30"; an even slot
		// gives ":00".
		int h = number / 2;
		int m = (number % 2) * 30;
		String mh = h > 9 ? h + "" : "0" + h;
		String mm = m > 9 ? m + "" : "0" + m;
		StringBuffer buffer = new StringBuffer();
		buffer.append(mh).append(":").append(mm);
		return buffer.toString();
	}

	/**
	 * 填充录像时间
	 * 
	 * @param list
	 * @param start
	 * @param end
	 * @param replace
	 * @return
	 */
	public static String convertRecordTime(String list, String start, String end, String replace) {
		// Both times become half-hour slots as in convertRecordNo. Every character at a position
		// from startSlot up to, but not including, endSlot is replaced by replace, and all others
		// are copied. For example, start "01:00" (slot 2) and end "02:30" (slot 5) replace
		// positions 2, 3 and 4.
		String startT[] = start.split(":");
		int startHour = Integer.parseInt(startT[0]);
		int startMinute = Integer.parseInt(startT[1]);
		int startSlot = startHour * 2 + startMinute / 30;

		String endT[] = end.split(":");
		int endHour = Integer.parseInt(endT[0]);
		int endMinute = Integer.parseInt(endT[1]);
		int endSlot = endHour * 2 + endMinute / 30;

		int length = list.length();
		StringBuffer sb = new StringBuffer();
		// If endSlot is not after startSlot, nothing is replaced. A replace longer than one
		// character makes the output longer than list.
		for (int i = 0; i < length; i++) {
			if (i < startSlot || (i >= endSlot)) {
				sb.append(list.substring(i, i + 1));
			} else {
				sb.append(replace);
			}
		}
		return sb.toString();
	}

	/**
	 * 将录像标记串按连续相同字符分段,key为每段起始位置
	 */
	public static Map<Integer, String> recordHandler(String key, String value) {
		// Splits the string into runs of equal characters, keyed by each run's start index. A
		// TreeMap keeps the keys in ascending order. For example, "0011100" gives {0:"00",
		// 2:"111", 5:"00"}.
		int length = value.length();
		Map<Integer, String> map = new TreeMap<Integer, String>();
		int start = 0;
		for (int i = 0; i < length; i++) {
			if (i != 0) {
				String previous = value.substring(i - 1, i);
				int next = i + 1;
				if (!previous.equals(value.substring(i, next))) {
					map.put(start, value.substring(start, i));
					start = i;
				}
			}
		}
		// The last run is never closed inside the loop, so it is added here. An empty string gives
		// an empty map.
		if (length > 0) {
			map.put(start, value.substring(start, length));
		}
		return map;
	}

	/**
	 * 获取32位通道格式,指定通道位置为1
	 */
	public static String getChannelFormat(int channel) {
		// A 32-character string of zeros with a single "1" at index channel. For example, channel
		// 3 gives "0001" followed by 28 zeros. A negative channel or one of 32 or more gives all
		// zeros.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < 32; i++) {
			if (i == channel) {
				buffer.append("1");
			} else {
				buffer.append("0");
			}
		}
		return buffer.toString();
	}

	/**
	 * px转dp
	 * 
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int px2dp(Context context, float pxValue) {
		// Adding 0.5 before the int cast rounds positive results to the nearest whole number.
		// Negative inputs are truncated toward zero.
		return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * dp转px
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		// For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * dp转px
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, int dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * sp转px
	 * 
	 * @param context
	 * @param spValue
	 * @return
	 */
	public static int sp2px(Context context, float spValue) {
		// Uses scaledDensity, which includes the user's font-size setting, instead of density.
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	/**
	 * toolBar 获取时间添加分秒
	 * 
	 * @param value
	 * @return
	 */
	public static String convertHourTime(String value) {
		int length = value.length();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < length; i++) {
			buffer.append(value.substring(i, i + 1));
		}
		return buffer.toString();
	}

	/**
	 * 填充分钟时间
	 * 
	 * @param value
	 * @return
	 */
	public static String convertMinuteTime(String value) {
		int length = value.length();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < length; i++) {
			buffer.append(value.substring(i, i + 1));
		}
		return buffer.toString();
	}

	/**
	 * 将水印图缩放到原图大小并叠加在原图上
	 * @param watermark
	 * @param bitmap
	 * @return
	 */
	public static Bitmap montageBitmap(Bitmap watermark, Bitmap bitmap, int align, int offset) {
		// The watermark is stretched to exactly the base bitmap's size, without keeping its aspect
		// ratio. Both are drawn onto a new ARGB_8888 bitmap, and the caller's bitmaps are left
		// unchanged.
		Bitmap newBitmap = null;

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		// create a mutable mBitmap
		watermark = Bitmap.createScaledBitmap(watermark, w, h, true);
		newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.drawBitmap(watermark, 0, 0, null);
		return newBitmap;
	}

	/**
	 * 获取16进制的颜色
	 * @param resouse
	 * @return
	 */
	public static int getColorByResouse(int resouse) {
		// Same lookup as getColorByResouce.
		return MyApplication.app.getResources().getColor(resouse);
	}

	/**
	 * IPv4 地址转成ip字符串
	 * 
	 * @param ip
	 * @return
	 */
	public static String intToIp(int ip) {
		StringBuilder builder = new StringBuilder();
		int index1 = ip & 0xFF;
		int index2 = ip >> 8 & 0xFF;
		int index3 = ip >> 16 & 0xFF;
		int index4 = ip >> 24 & 0xFF;
		builder.append(index1).append(".");
		builder.append(index2).append(".");
		builder.append(index3).append(".");
		builder.append(index4);
		return builder.toString();
	}

	/**
	 * IPv4 地址转成ip字符串
	 * 
	 * @param ip
	 * @return
	 */
	public static String intipToStringIp(int ip) {
		byte[] bytes = int2byte(ip);
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			builder.append(bytes[i] & 0xFF);
			if (i < 3) {
				builder.append(".");
			}
		}
		return builder.toString();
	}

	/**
	 * Big-endian split: targets[0] holds the top byte.
	 */
	private static byte[] int2byte(int i) {
		byte[] targets = new byte[4];
		targets[3] = (byte) (i & 0xFF);// 最低位
		targets[2] = (byte) ((i >> 8) & 0xFF);// 次低位

		targets[1] = (byte) ((i >> 16) & 0xFF);// 次高位

		targets[0] = (byte) (i >>> 24);// 最高位,无符号右移。
		return targets;
	}

	/**
	 * Same big-endian split as int2byte, but into ints that are each in the range 0–255.
	 */
	public static int[] intToBytes(int value) {
		int[] bb = new int[4];
		bb[3] = (int) (value & 0xff);
		bb[2] = (int) ((value >> 8) & 0xff);
		bb[1] = (int) ((value >> 16) & 0xff);
		bb[0] = (int) ((value >> 24) & 0xff);
		return bb;
	}

	/**
	 * 获取监视器状态
	 * 
	 * @return
	 */
	public static Boolean getSensorWorkMode(byte data) {
		int buf = data & 0xFF;
		if (buf < 0) {// 大于127byte数
			buf += 256;
		}
		// Returns the top bit of the byte, so bytes 0x80–0xFF give true and 0x00–0x7F give false.
		int buff = buf >> 7;
		return 1 == buff;
	}

	/**
	 * 判断是否有数字
	 */
	public static boolean hasDigit(String content) {
		// True when any character is a digit. Because "." does not match line breaks, a digit
		// after a newline is not found. content must not be null.
		boolean flag = false;
		Pattern p = Pattern.compile(".*\\d+.*");
		Matcher m = p.matcher(content);
		if (m.matches())
			flag = true;
		return flag;
	}

	/**
	 * Returns a copy without the element at position. A single-element array instead gives {"0"}
	 * whatever the position. With more elements, position must be a valid index, or the copy
	 * overruns newIds. For example, ["5","8","9"] with position 1 gives ["5","9"].
	 */
	public static String[] getDeleteAlarmIdArray(String[] oldIds, int position) {
		String[] newIds = null;
		if (oldIds.length == 1) {
			newIds = new String[] { "0" };
			return newIds;
		}

		newIds = new String[oldIds.length - 1];
		int newPosition = 0;
		for (int i = 0; i < oldIds.length; i++) {
			if (position != i) {
				newIds[newPosition] = oldIds[i];
				newPosition++;
			}
		}
		return newIds;
	}

	/**
	 * 控制文件的格式
	 * 
	 * @param fileName必须正确的格式
	 * @return
	 */
	public static String[] formatCtrl(String fileName) {
		// Splits a media file name on "_" into head, body and tail. Unsupported extensions, and
		// .jpeg names that fail the 13-character check, return null. A .png name with no "_"
		// returns an array of three nulls.
		if (fileName.endsWith(".mp4") || fileName.endsWith(".prv") || fileName.endsWith(".avi") || fileName.endsWith(".jpg") || fileName.endsWith(".png") ||
				fileName.endsWith(".jpeg")) {
			String shortFileName[] = null;
			shortFileName = new String[3];
			// .mp4: head is the first part and body is the last part without its extension. For
			// example, "a_b_c.mp4" gives ["a","c","0"].
			if (fileName.endsWith(".mp4")) {
				String[] file = fileName.split("_");
				// 条件1、头部
				shortFileName[0] = file[0];
				// 条件2、主体
				shortFileName[1] = file[file.length - 1].replace(".mp4", "");
				// 条件3、尾部
				shortFileName[2] = "0";
			} else if (fileName.endsWith(".avi")) {
				// .avi: the head is empty and the body is the first part. A name with no "_" keeps
				// the ".avi" in the body.
				String[] file = fileName.split("_");
				// 条件1、头部
				shortFileName[0] = "";
				// 条件2、主体
				shortFileName[1] = file[0];
				// 条件3、尾部
				shortFileName[2] = "0";
			} else if (fileName.endsWith(".prv")) {
				String[] file = fileName.split("_");
				// 条件1、头部
				shortFileName[0] = "";
				// 条件2、主体
				shortFileName[1] = file[file.length - 1].replace(".prv", "");
				// 条件3、尾部
				shortFileName[2] = "0";
			} else if (fileName.endsWith(".jpg")) {
				// .jpg with three or more parts gives [p0, p1, p2 without extension], but only
				// when there are exactly three parts; otherwise the tail is "0". For example,
				// "a_b_c.jpg" gives ["a","b","c"]. With fewer parts the head keeps the full first
				// part, so "x.jpg" gives ["x.jpg","x","0"].
				String[] file = fileName.split("_");
				if (file.length >= 3) {
					// 条件1、头部
					shortFileName[0] = file[0];
					// 条件2、主体
					shortFileName[1] = file[1];
					// 条件3、尾部
					shortFileName[2] = file.length == 3 ? file[2].replace(".jpg", "") : "0";
				} else {
					// 条件1、头部
					shortFileName[0] = file[0];
					// 条件2、主体
					shortFileName[1] = file[file.length - 1].replace(".jpg", "");
					// 条件3、尾部
					shortFileName[2] = "0";
				}
			} else if (fileName.endsWith(".png")) {
				// .png needs at least two parts. The head is the first part and the body is the
				// last part without its extension.
				String[] file = fileName.split("_");
				if (file.length >= 2) {
					// 条件1、头部
					shortFileName[0] = file[0];
					// 条件2、主体
					shortFileName[1] = file[file.length - 1].replace(".png", "");
					// 条件3、尾部
					shortFileName[2] = "0";
				}
			} else if (fileName.endsWith(".jpeg")) {
				// .jpeg with exactly two parts follows the .png layout. Otherwise the last part,
				// without its extension, becomes the head, and a 13-character first part becomes
				// the body with the second part as the tail.
				String[] file = fileName.split("_");
				if (file.length == 2) {
					// 条件1、头部
					shortFileName[0] = file[0];
					// 条件2、主体
					shortFileName[1] = file[file.length - 1].replace(".jpeg", "");
					// 条件3、尾部
					shortFileName[2] = "0";
				} else {
					// 条件1、头部
					shortFileName[0] = file[file.length - 1].replace(".jpeg", "");
					// 条件2、主体
					String point = file[0];
					if (point.length() == 13) {
						shortFileName[1] = point;
						shortFileName[2] = file[1];
					} else {
						return null;
					}

				}
			}
			return shortFileName;
		}
		return null;
	}

	/**
	 * 获取广播的地址
	 * 
	 * @return
	 * @throws UnknownHostException
	 */
	public static InetAddress getBroadcastAddress() throws UnknownHostException {

		// Computes the subnet broadcast address from the current Wi-Fi DHCP lease.
		WifiManager myWifiManager = (WifiManager) MyApplication.app.getSystemService(Context.WIFI_SERVICE);

		DhcpInfo myDhcpInfo = myWifiManager.getDhcpInfo();

		int broadcast = (myDhcpInfo.ipAddress & myDhcpInfo.netmask) | ~myDhcpInfo.netmask;

		byte[] quads = new byte[4];

		// The DHCP ints are little-endian, so shifting by k*8 puts the first octet at quads[0].
		for (int k = 0; k < 4; k++) {
			quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
		}

		return InetAddress.getByAddress(quads);

	}

	/**
	 * @Title: getHash
	 * @Description: 解析"key:value,key:value"格式的结果，存入hashmap
	 * @return HashMap 解析失败返回null
	 */
	public static HashMap<String, String> getHash(String text) {
		// Parses "a:1,b:2" into {a=1, b=2}. A repeated key keeps the last value. Null input, or
		// any entry with no colon, makes the whole call return null.
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// 以逗号分割的
			String strings[] = text.split(",");
			for (String string : strings) {
				// 以：分割
				String s[] = string.split(":");
				// Only the first two colon pieces are kept, so "t:12:30" stores t → "12".
				hashMap.put(s[0], s[1]);
			}
			return hashMap;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 小端字节序转整数
	 */
	@SuppressWarnings("unused")
	private static long bytesToInt(byte bytes[], int a_offset) {

		// Reads four bytes from a_offset, least significant first. The array needs at least
		// a_offset+4 bytes.
		int b0 = bytes[a_offset] & 0xFF;

		int b1 = bytes[a_offset + 1] & 0xFF;

		int b2 = bytes[a_offset + 2] & 0xFF;

		int b3 = bytes[a_offset + 3] & 0xFF;

		// The int is sign-extended to long, so a top byte of 0x80 or more gives a negative result.
		return b0 | b1 << 8 | b2 << 16 | b3 << 24;
	}

	/**
	 * Returns 1 when the data starts with the 00 00 00 01 start code and the NAL unit type, the
	 * low 5 bits of the header, is 7 (SPS) or 5 (IDR). Every other case returns 0.
	 */
	private static int keyFrameTag(long startCode, byte nalHeader) {
		int tags = 0;
		// The bytes 00 00 00 01 read little-endian give 0x01000000, so this compares against the
		// start code.
		if (startCode == 0x01000000) {
			int nalType = nalHeader & 0x1f;
			if (nalType == 7 || nalType == 5) {
				Log.i("dxsdxs", "--------ones---true----");
				tags = 1;
				return tags;
			} else {
				Log.i("dxsdxs", "--------ones---false----");
				return tags;
			}
		} else {
			Log.i("dxsdxs", "--------ones---false----");
			return tags;
		}
	}

	/**
	 * Needs at least 5 bytes: four for the start code and the header at index 4. Because the
	 * method is static synchronized, calls are serialized on the Utils class.
	 */
	@SuppressWarnings("unused")
	public static synchronized int isIFrame(byte data[]) {
		byte nalHeader;
		nalHeader = data[4];
		int tags = 0;
		long startCode = bytesToInt(data, 0);
		tags = keyFrameTag(startCode, nalHeader);
		Log.i("dxsdxs", "ones:" + startCode + "---x:" + nalHeader);
		return tags;
	}

	/**
	 * Catches and prints InterruptedException, so callers need no try block.
	 */
	public static void sleepThread(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 上报设备在线状态统计
	 **/
	@SuppressLint("HandlerLeak")
	public static void statistics(final Context context, final String url, final String key,
			final String value, final List<DeviceVO> deviceList) {

		// Runs on a new thread: it stores key/value in the default preferences, then posts the
		// account and device list as JSON to url. Every exception inside is swallowed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
					// commit() writes to disk synchronously, which is acceptable here because this
					// code runs off the main thread.
					preferences.edit().putString(key, value)
							.commit();

					String account = preferences.getString("account", "");

					JSONObject map = new JSONObject();
					map.accumulate("sn", AppConfig.appKey);
					map.accumulate("account", account);

					// The three lists are filled in one loop, so index i in did, status and alias
					// always refers to the same device. A null online flag becomes "null".
					List<String> did = new ArrayList<String>();
					List<String> status = new ArrayList<String>();
					List<String> alias = new ArrayList<String>();

					for (DeviceVO deviceVO : deviceList) {
						String dids = deviceVO.getDid();
						Integer statuss = deviceVO.getIsOnline();
						did.add(dids);
						status.add(String.valueOf(statuss));
						alias.add(deviceVO.getName());
					}
					map.accumulate("did", DataConvertUtils.getStrByStr(SignEnum.SIGN_1, did));
					map.accumulate("status", DataConvertUtils.getStrByStr(SignEnum.SIGN_1, status));
					map.accumulate("alias", DataConvertUtils.getStrByStr(SignEnum.SIGN_1, alias));

					// The handler is bound to the main Looper because this background thread has
					// no Looper of its own. A no-argument Handler constructor would throw here.
					HttpOperate.send(new Handler(Looper.getMainLooper()) {
						@Override
						public void handleMessage(Message msg) {
							int state = msg.what;
						}
					}, url, 2, map.toString());
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/**
	 * 判断设备版本的大小
	 * 
	 * @param versions
	 *            1.2.3.4
	 * @return true(其实版本比较大) false(文件版本比较大)
	 */
	public static boolean isVersionSize(String versions, String fileVersion) {
		if (ResponseChecker.isEmpty(versions) || ResponseChecker.isEmpty(fileVersion)) {
			return false;
		}
		try {
			String versionParts[] = versions.split("\\.");
			String fileVersionParts[] = fileVersion.split("\\.");
			// A versions string with fewer than three parts returns false without comparing.
			if (versionParts.length <= 2) {// 如果没有时间版本号
				return false;
			}
			// Compares each part as an integer, so "10" sorts above "9". A fileVersion with fewer
			// than three parts, or a non-numeric part, throws inside the try, and the method
			// returns false.
			for (int k = 0; k < 3; k++) {
				int versionPart = Integer.parseInt(versionParts[k]);
				int fileVersionPart = Integer.parseInt(fileVersionParts[k]);
				if (versionPart != fileVersionPart) {
					return versionPart > fileVersionPart;
				}
			}
			return false;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}

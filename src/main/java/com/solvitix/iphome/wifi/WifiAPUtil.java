/*
 * Wraps one WifiManager in a lazily created singleton that listens for access-point state
 * broadcasts and passes them on to whichever Handler was registered last. Enabled states become
 * MESSAGE_AP_STATE_ENABLED, and disabled or failed states become MESSAGE_AP_STATE_FAILED. Other
 * methods call WifiManager directly or by reflection to switch the radio off and on, to read the
 * stored configuration's SSID, pre-shared key and key management, and to build and join a network
 * for a given SSID, password and security type. mContext and mHandler are static, so every caller
 * shares them, and a handler must be registered before the changes it needs to hear about.
 */
package com.solvitix.iphome.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.solvitix.iphome.utils.MyLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class WifiAPUtil {
	public static final boolean DEBUG = false;
	/**
	 * Sent as the what code of empty messages to the registered handler.
	 */
	public static final int MESSAGE_AP_STATE_ENABLED = 1;
	public static final int MESSAGE_AP_STATE_FAILED = 2;
	private static final String DEFAULT_AP_PASSWORD = "12345678";
	public final static String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
	public final static String EXTRA_WIFI_AP_STATE = "wifi_state";
	/**
	 * These are compared against the wifi_state broadcast extra and against getWifiAPState
	 * results; they are static but not final.
	 */
	public static int WIFI_AP_STATE_DISABLING = 10;
	public static int WIFI_AP_STATE_DISABLED = 11;
	public static int WIFI_AP_STATE_ENABLING = 12;
	public static int WIFI_AP_STATE_ENABLED = 13;
	public static int WIFI_AP_STATE_FAILED = 14;
	private final static String TAG = "WifiAPUtil";
	private static WifiAPUtil sInstance = null;
	private static Context mContext = null;
	private WifiManager mWifiManager;
	private static Handler mHandler = null;
	/**
	 * getValidSecurity returns these ordinals as ints, so reordering the constants changes the
	 * values callers receive.
	 */
	public static enum WifiSecurityType{// 定义的加密方式
		WIFICIPHER_NOPASS,
		WIFICIPHER_WPA,
		WIFICIPHER_WEP,
		WIFICIPHER_INVALID,
		WIFICIPHER_WPA2,
	}
	/***
	 * 监听WIFI 状态
	 */
	private BroadcastReceiver mWifiStateBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			if (WIFI_AP_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				// A missing extra yields -1, which matches no state, so no message is sent.
				final int state = intent.getIntExtra(EXTRA_WIFI_AP_STATE, -1);
				if (state == WIFI_AP_STATE_ENABLED) {
					if (mHandler != null)  mHandler.sendEmptyMessage(MESSAGE_AP_STATE_ENABLED);
				}
				// Disabled and failed both map to the same message, so the handler cannot tell
				// them apart.
				if (state == WIFI_AP_STATE_DISABLED || state == WIFI_AP_STATE_FAILED) {
					if (mHandler != null) mHandler.sendEmptyMessage(MESSAGE_AP_STATE_FAILED);
				}
			}
		}
	};

	/**
	 * Replaces any earlier handler, so only one handler receives messages at a time.
	 */
	public void regitsterHandler(Handler h) {
		mHandler = h;
	}
	
	public void unregitsterHandler() {
		mHandler = null;
	}
	
	/**
	 * The receiver is registered against the given context at construction and stays registered
	 * until finalize unregisters it through the same stored context.
	 */
	private WifiAPUtil(Context ctx) {
		mContext = ctx;
		mWifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		IntentFilter filter = new IntentFilter();
		filter.addAction(WIFI_AP_STATE_CHANGED_ACTION);
		ctx.registerReceiver(mWifiStateBroadcastReceiver, filter);
	}

	/**
	 * Only the first call's context is used; later calls return the same instance whatever context
	 * they pass.
	 */
	public static WifiAPUtil getInstance(Context ctx) {
		if (sInstance == null) {
			sInstance = new WifiAPUtil(ctx);
		}
		return sInstance;
	}
	
	@Override
	protected void finalize() {
		mContext.unregisterReceiver(mWifiStateBroadcastReceiver);
	}
	
	/**
	 * Works in three phases: it turns station Wi-Fi off and polls every 200 ms until the state is
	 * disabled, then calls the reflected setWifiApEnabled(null, false) until getWifiAPState reports
	 * disabled, then calls it once with true. It returns true only when that last call and its
	 * sleep throw nothing; an interrupt or reflection failure returns false.
	 */
	private boolean setWifiApEnabled() {
		boolean success = false;
		// This loop has no upper bound on attempts, so it returns only once the state reaches
		// disabled or the sleep throws.
		while (mWifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED) {
			mWifiManager.setWifiEnabled(false);
			try {
				Thread.sleep(200);
			} catch (Exception ignore) {
				MyLog.e(TAG, ignore.getMessage());
				return false;
			}
		}
		while (getWifiAPState() != WIFI_AP_STATE_DISABLED) {
			try {
				// 把已经开启的wifi关闭掉
				Method method = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
				method.invoke(mWifiManager, null, false);
				Thread.sleep(200);
			} catch (Exception e) {
				MyLog.e(TAG, e.getMessage());
				return false;
			}
		}

		try {
			Method method = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
			method.invoke(mWifiManager, null, true);
			Thread.sleep(200);
			success = true;
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage());
		}
		return success;
	}
	
	// 将原先开着的热点关掉
	public void closeWifiAp() {
		// When the state is anything but disabled, it reads the configured networks by reflection
		// and then calls setWifiApEnabled with a null configuration and false. Reflection failures
		// are printed and otherwise ignored.
		if (getWifiAPState() != WIFI_AP_STATE_DISABLED) {
			try {
				Method method = mWifiManager.getClass().getMethod("getConfiguredNetworks");
				method.setAccessible(true);
				@SuppressWarnings("unchecked")
				List<WifiConfiguration> configs = (List<WifiConfiguration>)
						method.invoke(mWifiManager);
				WifiConfiguration config = null;
				for (WifiConfiguration existingConfig : configs) {
					// 只遍历已配置的网络，不做处理
				}
				// 把已经开启的wifi关闭掉
				method = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
				method.invoke(mWifiManager, config, false);
			} catch (NoSuchMethodException nsme) {
				nsme.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 通过反射调用获取到的wifi热点状态
	 *
	 * @return 状态值，失败时为 -1
	 */
	public int getWifiAPState() {
		// -1 differs from every state constant, so callers comparing against
		// WIFI_AP_STATE_DISABLED treat a failed read as not disabled.
		int state = -1;
		try {
			Method method = mWifiManager.getClass().getMethod("getWifiApState");
			state = (Integer) method.invoke(mWifiManager);
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage());
		}
		return state;
	}
	
	/**
	 * 获取到有效的wifi热点信息
	 */
	public String getValidApSsid() {
		// If getWifiApConfiguration returns null, the field access throws inside the try, and null
		// is returned.
		String ssid = null;
		try {
			Method method = mWifiManager.getClass().getMethod("getWifiApConfiguration");
			ssid = ((WifiConfiguration) method.invoke(mWifiManager)).SSID;
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage());
		}
		return ssid;
	}

	/**
	 * 按给定的 SSID、密码和加密方式添加网络并连接
	 *
	 * @param SSID
	 * @param Password
	 * @param Type
	 * @return 总是 true
	 */
	public boolean turnOnWifiAp(String SSID, String Password, WifiSecurityType Type) {
		// Quotes the name as WifiConfiguration expects for text SSIDs, so MyNet becomes "MyNet"
		// with the quote marks included.
		String ssid = "\"" + SSID + "\"";
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = new String(ssid);
		config.networkId = 1;
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		// 清空配置
		if (Type == WifiSecurityType.WIFICIPHER_NOPASS) {
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.wepKeys[0] = "";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		} else if (Type == WifiSecurityType.WIFICIPHER_WPA) {
			// A null password or one shorter than 8 characters is replaced with the default. For
			// example, "abc" (3 chars) is replaced, while "abcdefgh" (8 chars) is kept.
			if (Password == null || Password.length() < 8) {
				Password = DEFAULT_AP_PASSWORD;
			}
			config.preSharedKey = "\"" + Password + "\"";
			config.hiddenSSID = false;
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		} else if (Type == WifiSecurityType.WIFICIPHER_WPA2) {
			if (Password == null || Password.length() < 8) {
				Password = DEFAULT_AP_PASSWORD;
			}
			config.preSharedKey = "\"" + Password + "\"";
			// Unlike the WPA branch, WPA2 marks the SSID as hidden.
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedKeyManagement.set(4); // KeyMgmt.WPA2_PSK
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

		}
		// Exceptions are only logged, and the method returns true whatever happens here.
		try {
			// 打开wifi并连接到该配置
			mWifiManager.setWifiEnabled(true);
			// The new network id is enabled with disableOthers set to true, between an explicit
			// disconnect and reconnect, so the device moves to this network.
			int netId = mWifiManager.addNetwork(config);
			mWifiManager.disconnect(); // 断开当前连接
			mWifiManager.enableNetwork(netId, true);
			mWifiManager.reconnect(); // 重新连接
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage());
		}
		return true;
	}

	/**
	 * Returns the id from the reflected addNetwork, or -1 when the lookup or the call throws.
	 */
	public int setAddNetwork(WifiConfiguration config){
		int  ret = -1;
		try{
			Method method = mWifiManager.getClass().getMethod("addNetwork", WifiConfiguration.class);
			ret=(Integer)method.invoke(mWifiManager, config);
		}catch (Exception e) {
			MyLog.e(TAG, e.getMessage(), e);
		}
		return ret; 
	}
	public String getValidPassword() {
		String password = null;
		try {
			Method method = mWifiManager.getClass().getMethod("getWifiApConfiguration");
			// As in getValidApSsid, a null configuration is caught, and null is returned.
			password = ((WifiConfiguration) method.invoke(mWifiManager)).preSharedKey;
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage());
		}
		return password;
	}
	
	/**
	 * Returns the ordinals NOPASS 0, WPA 1 or WPA2 4, with INVALID 3 when no checked bit is set or
	 * reflection fails.
	 */
	public int getValidSecurity() {
		int security = WifiSecurityType.WIFICIPHER_INVALID.ordinal();
		WifiConfiguration config = null;
		try {
			Method method = mWifiManager.getClass().getMethod("getWifiApConfiguration");
			config  = (WifiConfiguration) method.invoke(mWifiManager);
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage());
			return security;
		}
		
		// NONE is tested first, so a configuration with both NONE and WPA_PSK reports NOPASS.
		if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) {
			security = WifiSecurityType.WIFICIPHER_NOPASS.ordinal();
		} else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
			security = WifiSecurityType.WIFICIPHER_WPA.ordinal();
		} else if (config.allowedKeyManagement.get(4)) { // KeyMgmt.WPA2_PSK
			security = WifiSecurityType.WIFICIPHER_WPA2.ordinal();
		}
		
		return security;
	}

}

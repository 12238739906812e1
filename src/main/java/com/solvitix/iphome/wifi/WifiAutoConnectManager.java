/*
 * Joins a named Wi-Fi network on a background thread. It turns Wi-Fi on if needed and builds a
 * configuration matching the cipher type. It then adds the network and enables it with other
 * networks disabled. Failures are only logged, and the caller gets no result.
 */
package com.solvitix.iphome.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.solvitix.iphome.utils.MyLog;

/**
 * 自动连接指定的wifi: 打开wifi, 按加密方式生成配置并连接
 */
public class WifiAutoConnectManager {

	private static final String TAG = "WifiAutoConnectManager";
	private WifiManager wifiManager;

	public enum WifiCipherType {
		WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
	}

	public WifiAutoConnectManager(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	public void connect(final String ssid, final String password, final WifiCipherType type) {
		// Each call starts its own thread, so separate calls are not ordered against each other.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (!wifiManager.isWifiEnabled()) {
						wifiManager.setWifiEnabled(true);
					}
					int netId = wifiManager.addNetwork(createWifiInfo(ssid, password, type));
					wifiManager.enableNetwork(netId, true);
				} catch (Exception e) {
					MyLog.e(TAG, e.toString(), e);
				}
			}
		}).start();
	}

	private WifiConfiguration createWifiInfo(String ssid, String password, WifiCipherType type) {
		WifiConfiguration config = new WifiConfiguration();
		// The platform reads quoted SSIDs and keys as text; unquoted values are read as hex.
		config.SSID = "\"" + ssid + "\"";
		if (type == WifiCipherType.WIFICIPHER_NOPASS) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == WifiCipherType.WIFICIPHER_WEP) {
			config.wepKeys[0] = "\"" + password + "\"";
			// WEP uses key slot 0 with shared-key authentication and no key management.
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		} else if (type == WifiCipherType.WIFICIPHER_WPA) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		return config;
	}
}

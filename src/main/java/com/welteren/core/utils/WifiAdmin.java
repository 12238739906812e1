/*
 * Wraps the system WifiManager for scanning, reading saved network configurations and connecting.
 * A scan result's capability string maps to one of the three type constants. createWifiInfo turns
 * an SSID, password and type into a configuration, and addNetwork registers it and then enables
 * it. SSIDs and keys are stored wrapped in double quotes, and isExsits compares saved entries
 * against that same quoted form.
 */
package com.welteren.core.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi 管理：扫描、已保存的网络配置、按加密方式（1 无密码，2 WEP，3 WPA）创建并连接网络
 */
public class WifiAdmin {

	public static final int TYPE_NO_PASSWORD = 1;
	public static final int TYPE_WEP = 2;
	public static final int TYPE_WPA = 3;

	private final WifiManager wifiManager;

	public WifiAdmin(Context context) {
		// Taking the service from the application context keeps the manager independent of the
		// lifetime of the context passed in.
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public WifiManager getWifiManager() {
		return wifiManager;
	}

	public int checkState() {
		return wifiManager.getWifiState();
	}

	public void startScan() {
		wifiManager.startScan();
	}

	public List<ScanResult> getWifiList() {
		List<ScanResult> results = wifiManager.getScanResults();
		// A null scan result list becomes an empty one, so callers can iterate without a null
		// check; getConfiguration does the same.
		return results == null ? new ArrayList<ScanResult>() : results;
	}

	public WifiInfo getWifiInfo() {
		return wifiManager.getConnectionInfo();
	}

	public List<WifiConfiguration> getConfiguration() {
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		return configs == null ? new ArrayList<WifiConfiguration>() : configs;
	}

	/** 连接已保存配置中第 index 个网络 */
	public void connectConfiguration(int index) {
		List<WifiConfiguration> configs = getConfiguration();
		// An index outside the saved list is ignored, with no error.
		if (index >= 0 && index < configs.size()) {
			wifiManager.enableNetwork(configs.get(index).networkId, true);
		}
	}

	public void disconnectWifi(int netId) {
		wifiManager.disableNetwork(netId);
		wifiManager.disconnect();
	}

	/** 添加网络并连接，返回是否成功 */
	public boolean addNetwork(WifiConfiguration config) {
		int netId = wifiManager.addNetwork(config);
		// addNetwork returns -1 on failure. Enabling is tried only for a real network id, and the
		// result is true only when both steps succeed.
		return netId != -1 && wifiManager.enableNetwork(netId, true);
	}

	/** 已保存的同名网络，没有时为 null */
	public WifiConfiguration isExsits(String ssid) {
		for (WifiConfiguration config : getConfiguration()) {
			if (("\"" + ssid + "\"").equals(config.SSID)) {
				return config;
			}
		}
		return null;
	}

	public int getEncryptionMethod(ScanResult scanResult) {
		String capabilities = scanResult.capabilities == null ? "" : scanResult.capabilities;
		// WPA is tested before WEP, so "[WPA2-PSK-CCMP][ESS]" gives TYPE_WPA. A string such as
		// "[ESS]" with neither name gives TYPE_NO_PASSWORD.
		if (capabilities.contains("WPA")) {
			return TYPE_WPA;
		} else if (capabilities.contains("WEP")) {
			return TYPE_WEP;
		}
		return TYPE_NO_PASSWORD;
	}

	public WifiConfiguration createWifiInfo(String ssid, String password, int type) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (type == TYPE_WEP) {
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		} else if (type == TYPE_WPA) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else {
			// Any type other than WEP or WPA, including TYPE_NO_PASSWORD, builds an open network
			// with no key.
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		return config;
	}
}

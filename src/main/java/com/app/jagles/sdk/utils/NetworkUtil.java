package com.app.jagles.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.text.TextUtils;

/** Phone network state and Wi-Fi joining for the add-device flow and the player. */
public class NetworkUtil {

    /**
     * Joins a Wi-Fi network. Returns 0 when the join was started, -1 when Wi-Fi is off, 1 when the
     * network could not be saved or enabled, 2 when the system refused the call.
     */
    public static int connectWifi(Context context, String ssid, String bssid, String capabilities,
                                  String password, WifiManager wifiManager) {
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return -1;
        }
        try {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + ssid + "\"";
            if (!TextUtils.isEmpty(bssid)) {
                config.BSSID = bssid;
            }
            String caps = capabilities == null ? "" : capabilities;
            if (caps.contains("WPA") || caps.contains("PSK")) {
                config.preSharedKey = "\"" + password + "\"";
            } else if (caps.contains("WEP")) {
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            }
            int networkId = wifiManager.addNetwork(config);
            if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
                return 1;
            }
            wifiManager.reconnect();
            return 0;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /** The SSID (without quotes) and BSSID of the Wi-Fi the phone is on, or null when it is on none. */
    public static Object[] getCurrentConnectWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info == null || !info.isConnected()) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getSSID() == null) {
            return null;
        }
        String ssid = wifiInfo.getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return new Object[]{ssid, wifiInfo.getBSSID()};
    }

    /**
     * 1 when the phone is on the given network, 2 when Wi-Fi is up but the SSID cannot be read
     * (the system hides it), 0 otherwise.
     */
    public static int isWifiConnected(Context context, String ssid) {
        Object[] current = getCurrentConnectWifi(context);
        if (current == null) {
            return 0;
        }
        String currentSSID = (String) current[0];
        if (currentSSID.equals(ssid)) {
            return 1;
        }
        return currentSSID.equals(WifiManager.UNKNOWN_SSID) || currentSSID.contains("<unknown ssid>") ? 2 : 0;
    }

    /** A network counts as the same LAN when the names match, also as the 2.4 and 5 GHz twins. */
    public static boolean isLookAsLanNetwork(String target, String current) {
        if (target == null || current == null) {
            return false;
        }
        String targetSsid = target.replace("\"", "");
        String currentSsid = current.replace("\"", "");
        return targetSsid.equals(currentSsid) || stripBand(targetSsid).equals(stripBand(currentSsid));
    }

    private static String stripBand(String ssid) {
        return ssid.replaceAll("(?i)[-_ ]?5G$", "");
    }

    /** Sends the app's traffic over Wi-Fi even when that Wi-Fi has no internet (a device hotspot). */
    public static boolean forceWifiConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return cm.bindProcessToNetwork(network);
            }
        }
        return false;
    }

    public static void cancelForceWifiConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            cm.bindProcessToNetwork(null);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** "WIFI", "MOBILE", another type name, or "NONE". */
    public static String getNetWorkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    /** Bytes this app has received and sent so far. */
    public static long getDataTrafficValue(Context context) {
        int uid = Process.myUid();
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        return Math.max(rx, 0) + Math.max(tx, 0);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}

/*
 * Callback contract for Wi-Fi events: one method per network connection state, each given the
 * triggering Intent and its NetworkInfo, plus notices for scan results and authentication errors.
 */
package com.app.jagles.sdk.receiver;

import android.content.Intent;
import android.net.NetworkInfo;

public interface WifiReceiverListener {
    void onWifiDefault(Intent intent, NetworkInfo networkInfo);

    void onWifiDisconnected(Intent intent, NetworkInfo networkInfo);

    void onWifiDisconnecting(Intent intent, NetworkInfo networkInfo);

    void onWifiConnected(Intent intent, NetworkInfo networkInfo);

    void onWifiConnecting(Intent intent, NetworkInfo networkInfo);

    void onWifiFailed(Intent intent, NetworkInfo networkInfo);

    void onWifiScan(Intent intent);

    void onErrorAuthenticating();
}

/*
 * Implements every WifiReceiverListener callback with an empty body, so a subclass overrides only
 * the events it handles. Any event it does not override is dropped.
 */
package com.app.jagles.sdk.receiver;

import android.content.Intent;
import android.net.NetworkInfo;

/** A WifiReceiverListener that ignores every event; subclasses take the ones they need. */
public abstract class JAWifiReceiverAbs implements WifiReceiverListener {

    @Override
    public void onWifiDefault(Intent intent, NetworkInfo networkInfo) {
    }

    @Override
    public void onWifiDisconnected(Intent intent, NetworkInfo networkInfo) {
    }

    @Override
    public void onWifiDisconnecting(Intent intent, NetworkInfo networkInfo) {
    }

    @Override
    public void onWifiConnected(Intent intent, NetworkInfo networkInfo) {
    }

    @Override
    public void onWifiConnecting(Intent intent, NetworkInfo networkInfo) {
    }

    @Override
    public void onWifiFailed(Intent intent, NetworkInfo networkInfo) {
    }

    /**
     * Scan results arrive with only the intent, with no NetworkInfo.
     */
    @Override
    public void onWifiScan(Intent intent) {
    }

    /**
     * Called with no arguments when the supplicant reports an authentication error, such as a
     * wrong Wi-Fi password.
     */
    @Override
    public void onErrorAuthenticating() {
    }
}

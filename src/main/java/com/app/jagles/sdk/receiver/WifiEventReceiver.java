/*
 * Passes each received intent to the single listener set last, choosing the callback from the
 * action and, for network state changes, from the detailed state. Scan results, supplicant
 * authentication errors and network state changes are handled. Every other action is ignored.
 */
package com.app.jagles.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/** Turns the system's Wi-Fi broadcasts into WifiReceiverListener calls. */
public class WifiEventReceiver extends BroadcastReceiver {

    private WifiReceiverListener mListener;

    public void setListener(WifiReceiverListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the listener once, so the whole call uses one listener even if setListener runs
        // meanwhile; with no listener, nothing is done.
        WifiReceiverListener listener = mListener;
        String action = intent.getAction();
        if (listener == null || action == null) {
            return;
        }
        switch (action) {
            case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                listener.onWifiScan(intent);
                break;
            case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                // Only an authentication error is passed on; other supplicant changes, or an
                // intent without the error extra (read as 0), produce no call.
                if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                    listener.onErrorAuthenticating();
                }
                break;
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info == null) {
                    return;
                }
                // Several detailed states share one callback: CONNECTING, AUTHENTICATING and
                // OBTAINING_IPADDR all count as connecting.
                switch (info.getDetailedState()) {
                    case CONNECTED:
                        listener.onWifiConnected(intent, info);
                        break;
                    case CONNECTING:
                    case AUTHENTICATING:
                    case OBTAINING_IPADDR:
                        listener.onWifiConnecting(intent, info);
                        break;
                    case DISCONNECTING:
                        listener.onWifiDisconnecting(intent, info);
                        break;
                    case DISCONNECTED:
                        listener.onWifiDisconnected(intent, info);
                        break;
                    case FAILED:
                    // BLOCKED is reported the same way as FAILED.
                    case BLOCKED:
                        listener.onWifiFailed(intent, info);
                        break;
                    // Any other detailed state, such as IDLE, SCANNING or SUSPENDED, goes to
                    // onWifiDefault.
                    default:
                        listener.onWifiDefault(intent, info);
                        break;
                }
                break;
            default:
                break;
        }
    }
}

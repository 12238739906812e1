package com.app.jagles.sdk.http;

import android.os.Handler;
import android.os.Looper;

import app.resources.http.callback.ResultCallback;

import com.welteren.gcd10000.core.device.P2PNewDev;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Questions about a device that the device core answers for the device list. */
public class DeviceController {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Whether the device can be reached: an open session that still answers, or a new connection
     * through the device core. The callback hears, on the main thread, ret 1 and 1 (online) or
     * 0 (offline).
     */
    public static void checkOnlineState(final String uid, final ResultCallback<Integer> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                P2PNewDev dev = P2PNewDev.getInstance();
                final boolean online = dev.checkStatus(uid) >= 0 || dev.connectDev(uid) >= 0;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(1, online ? 1 : 0);
                    }
                });
            }
        });
    }
}

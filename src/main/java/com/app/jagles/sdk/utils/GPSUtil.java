package com.app.jagles.sdk.utils;

import android.content.Context;
import android.location.LocationManager;

public class GPSUtil {

    /** Location is on when either the GPS or the network provider is enabled. */
    public static boolean isEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}

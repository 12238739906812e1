package com.solvitix.iphome;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone that the start command and the tests run on has Google Play services: Robolectric's
 * device has no Play services app to check, so this shadow (robolectric.properties) answers their
 * availability check as a phone with them does.
 */
@Implements(GoogleApiAvailability.class)
public class HostPlayServices {
    @Implementation
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}

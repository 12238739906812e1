/*
 * Stand-in for Google Play services' GoogleApiAvailability, as far as the app uses it: it answers
 * whether the Google Play services app is installed on the phone (0) or missing (1).
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	private static final GoogleApiAvailability instance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return instance;
	}

	public int isGooglePlayServicesAvailable(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return SUCCESS;
		} catch (PackageManager.NameNotFoundException e) {
			return SERVICE_MISSING;
		}
	}
}

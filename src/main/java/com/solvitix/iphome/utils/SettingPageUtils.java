/*
 * Opens the system app-details settings page for this package using a package URI, and reports
 * back to the activity under the given request code.
 */
package com.solvitix.iphome.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到本应用的系统设置页(权限被拒绝且不再询问时)
 */
public class SettingPageUtils {

	public static void GoToSetting(Activity activity, int requestCode) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivityForResult(intent, requestCode);
	}
}

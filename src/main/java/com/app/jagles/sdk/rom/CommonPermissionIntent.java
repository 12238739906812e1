/*
 * Builds an Intent that opens the system app-details settings screen for the calling app.
 */
package com.app.jagles.sdk.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class CommonPermissionIntent extends Intent{
    final private static String SCHEME = "package";

    /**
     * 调用系统  InstalledAppDetails 界面所需的 Extra 名称
     */
    final private static String EXTRA_PKG_NAME = "com.android.settings.ApplicationPkgName";

    /**
     * InstalledAppDetails 所在包名
     */
    final private static String packageName = "com.android.settings";
    final private static String className = "com.android.settings.InstalledAppDetails";
    final private static String action = "android.settings.APPLICATION_DETAILS_SETTINGS";

    public CommonPermissionIntent(Context context){
        // NEW_TASK lets the intent be started from a non-Activity context.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Gingerbread and later reach the screen through the details-settings action and a
        // package: URI. Older releases name the settings activity directly and pass the package
        // name as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setAction(action);
            setData(Uri.fromParts(SCHEME, context.getPackageName(), null));
        } else {
            setAction(Intent.ACTION_VIEW);
            putExtra(EXTRA_PKG_NAME, context.getPackageName());
            setClassName(packageName, className);
        }
    }
}

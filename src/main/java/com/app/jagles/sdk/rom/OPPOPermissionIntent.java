/*
 * Builds an explicit Intent with no action for a vendor PermissionManagerActivity, passing this
 * app's package name under the packageName extra.
 */
package com.app.jagles.sdk.rom;

import android.content.Context;
import android.content.Intent;

public class OPPOPermissionIntent extends  Intent {
    final private static String packageName = "com.coloros.safecenter";
    final private static String className = "com.coloros.safecenter.permission.PermissionManagerActivity";
    final private static String name = "packageName";

    public OPPOPermissionIntent(Context context) {

        putExtra(name,context.getPackageName());
        setClassName(packageName,className);
    }
}

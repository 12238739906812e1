/*
 * Uses the same action and extra as MiUI8PermissionIntent but targets
 * AppPermissionsEditorActivity. The explicit class name decides which component starts, and
 * extra_pkgname carries this app's package name.
 */
package com.app.jagles.sdk.rom;

import android.content.Context;
import android.content.Intent;

// 小米 MIUI 应用权限设置

public class MiUIPermissionIntent extends Intent {

    final private static String packageName = "com.miui.securitycenter";
    final private static String className = "com.miui.permcenter.permissions.AppPermissionsEditorActivity";
    final private static String name = "extra_pkgname";
    final private static String action = "miui.intent.action.APP_PERM_EDITOR";

    public MiUIPermissionIntent(Context context){

        setAction(action);
        putExtra(name,context.getPackageName());
        setClassName(packageName,className);

    }
}

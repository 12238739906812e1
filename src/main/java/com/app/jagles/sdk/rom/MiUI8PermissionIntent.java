/*
 * Builds an Intent with the permission-editor action and the explicit PermissionsEditorActivity
 * class in the security-center package. Because a class name is set, that component is targeted
 * directly, and extra_pkgname carries this app's package name.
 */
package com.app.jagles.sdk.rom;

import android.content.Context;
import android.content.Intent;

// 小米 MIUI V8 应用权限设置

public class MiUI8PermissionIntent extends Intent {

    final private static String packageName = "com.miui.securitycenter";
    final private static String className = "com.miui.permcenter.permissions.PermissionsEditorActivity";
    final private static String name = "extra_pkgname";
    final private static String action = "miui.intent.action.APP_PERM_EDITOR";

    public MiUI8PermissionIntent(Context context){

        setAction(action);
        putExtra(name,context.getPackageName());
        setClassName(packageName,className);

    }
}

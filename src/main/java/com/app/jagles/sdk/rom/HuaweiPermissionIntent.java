/*
 * Builds an explicit Intent for a vendor security-center permission activity, passing this app's
 * package name under the packageName extra.
 */
package com.app.jagles.sdk.rom;

import android.content.Context;
import android.content.Intent;

//华为权限管理，跳转到本app的权限管理页面
public class HuaweiPermissionIntent extends Intent {
    final private static String packageName = "com.huawei.systemmanager";
    final private static String className = "com.huawei.permissionmanager.ui.MainActivity";
    final private static String name = "packageName";
    public HuaweiPermissionIntent(Context context){
        putExtra(name, context.getPackageName());
        setClassName(packageName, className);
    }
}

/*
 * Builds an implicit Intent from a vendor security action and the DEFAULT category, so the system
 * resolves the target. The app's package name goes in the packageName extra.
 */
package com.app.jagles.sdk.rom;

import android.content.Context;
import android.content.Intent;

// 魅族权限管理，跳转到本app的权限管理页面
public class MeizuPermissionIntent extends Intent {
    final private static String name = "packageName";
    final private static String action = "com.meizu.safe.security.SHOW_APPSEC";
    public MeizuPermissionIntent(Context context){
        setAction(action);
        addCategory("android.intent.category.DEFAULT");
        putExtra(name, context.getPackageName());
    }
}

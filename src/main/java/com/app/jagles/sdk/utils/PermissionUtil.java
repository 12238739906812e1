package com.app.jagles.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.app.jagles.activity.util.PermissionUtil2;

/**
 * Runtime permissions of the SDK screens. Location (needed for Wi-Fi scans) is asked with request
 * code 102; recording and storage go through PermissionUtil2.
 */
public class PermissionUtil {

    public static boolean isHasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == 0
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == 0;
    }

    public static void requestLocationPermission(Context context) {
        if (context instanceof Activity && !isHasLocationPermission(context)) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 102);
        }
    }

    public static boolean isHasRecordPermission(Context context) {
        return PermissionUtil2.hasRecordAudioPermission(context);
    }

    public static void requestRecordPermission(Context context) {
        PermissionUtil2.requestRecordAudioPermission(context);
    }

    public static boolean isHasSDCardWritePermission(Context context) {
        return PermissionUtil2.hasStoragePermission(context);
    }

    public static void requestSDCardWrite(Context context) {
        PermissionUtil2.requestStoragePermission(context);
    }

    /** Opens this app's page of the system settings, where permissions are granted. */
    public static void gotoPermissionPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

package com.app.jagles.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.app.jagles.activity.util.PermissionCodes;

/**
 * Runtime permissions of the SDK screens. Location (needed for Wi-Fi scans) is asked with request
 * code 102; recording and storage with request codes 104 and 101.
 */
public class PermissionUtil {

    public static boolean isHasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestLocationPermission(Context context) {
        if (context instanceof Activity && !isHasLocationPermission(context)) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 102);
        }
    }

    public static boolean isHasRecordPermission(Context context) {
        return hasRecordAudioPermission(context);
    }

    public static void requestRecordPermission(Context context) {
        requestRecordAudioPermission(context);
    }

    public static boolean isHasSDCardWritePermission(Context context) {
        return hasStoragePermission(context);
    }

    public static void requestSDCardWrite(Context context) {
        requestStoragePermission(context);
    }

    /** Opens this app's page of the system settings, where permissions are granted. */
    public static void gotoPermissionPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /*
     * Checks and requests the microphone-recording and external-storage runtime permissions; a request
     * is made only on API 23 or later and only while the permission is missing.
     */
    public static boolean hasRecordAudioPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestRecordAudioPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasRecordAudioPermission(context)) {
            // The context must be an Activity or the cast throws; the result arrives in that
            // Activity's onRequestPermissionsResult with request code 104.
            ActivityCompat.requestPermissions((Activity)context, PermissionCodes.recordAudioPermissions, 104);
        }

    }

    public static void requestStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission(context)) {
            // Uses request code 101, so the Activity can tell this result apart from the audio
            // request.
            ActivityCompat.requestPermissions((Activity)context, PermissionCodes.storagePermissions, 101);
        }

    }
}

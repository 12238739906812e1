/*
 * Checks and requests the microphone-recording and external-storage runtime permissions; a request
 * is made only on API 23 or later and only while the permission is missing.
 */
package com.app.jagles.activity.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil2 {
    public static boolean hasRecordAudioPermission(Context context) {
        // Zero is PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0;
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    public static void requestRecordAudioPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 23 && !hasRecordAudioPermission(context)) {
            // The context must be an Activity or the cast throws; the result arrives in that
            // Activity's onRequestPermissionsResult with request code 104.
            ActivityCompat.requestPermissions((Activity)context, PermissionCodes.recordAudioPermissions, 104);
        }

    }

    public static void requestStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= 23 && !hasStoragePermission(context)) {
            // Uses request code 101, so the Activity can tell this result apart from the audio
            // request.
            ActivityCompat.requestPermissions((Activity)context, PermissionCodes.storagePermissions, 101);
        }

    }
}

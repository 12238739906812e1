package com.app.jagles.activity.util;

import android.Manifest;

/** The permission groups PermissionUtil asks for to record and to store. */
public class PermissionCodes {
    public static final String[] recordAudioPermissions = {Manifest.permission.RECORD_AUDIO};
    public static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
}

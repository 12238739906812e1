/*
 * Keeps one process-wide instance that saves and reads a single device-list string in private
 * shared preferences; getInstance builds it and opens the preferences first.
 */
package com.app.jagles.activity.storage;

import android.content.Context;
import android.content.SharedPreferences;

// 用户数据
public class UserCache {
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    public static UserCache instance;

    private UserCache(Context context) {
        // Only the application context is kept, so the static instance never holds on to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    public static UserCache getInstance(Context context) {
        if (instance == null) {
            instance = new UserCache(context);
            // The preferences are opened right after construction, so every returned instance
            // already has prefs and editor set.
            instance.initPrefs();
        }
        return instance;
    }

    private void initPrefs() {
        prefs = context.getSharedPreferences("share_name", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void saveDeviceList(String deviceList) {
        editor.putString("key_device_list", deviceList);
        editor.commit();
    }

    public String getDeviceList() {
        // Returns an empty string until a list has been saved.
        return prefs.getString("key_device_list", "");
    }

}

/*
 * Stores and reads app settings as key-value pairs, all in one private SharedPreferences file
 * named by ROOT. A single shared instance is created lazily by getInstance. Each getter and putter
 * opens the preferences from the Context passed to it, so callers supply a Context on every call.
 * Writes go through commit, which saves synchronously before returning.
 */
package com.solvitix.iphome.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

	private static SessionManager manager;
	

	/**
	 * Key names for entries in the preferences file; they share one namespace with every other key
	 * written through this class.
	 */
	public static final String MY_LOGO = "my_logo";
	public static final String OBJECT_LOGO = "object_logo";

	public static final String IMG_LOGO = "img_logo";
	public static final String IMG_WELCOME1 = "img_welcome1";
	public static final String IMG_WELCOME2 = "img_welcome2";
	public static final String IMG_WELCOME3 = "img_welcome3";

	public static final String ROOT = "welteren";

	private SessionManager() {
		super();
	}

	/**
	 * The method is already synchronized, so only one thread enters at a time; the inner check
	 * under the class lock repeats the same guard.
	 */
	public static synchronized SessionManager getInstance() {
		if (manager == null) {
			synchronized (SessionManager.class) {
				if (manager == null) {
					manager = new SessionManager();
				}
			}
		}
		return manager;
	}

	public boolean getBooleanValue(Context context, String key,
								   boolean defValue) {
		SharedPreferences sp = context.getSharedPreferences(ROOT,
				Context.MODE_PRIVATE);
		return sp.getBoolean(key, defValue);
	}

	/**
	 * Returns 0 when the key is absent, so a stored 0 cannot be told apart from a missing key.
	 */
	public int getIntValue(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(ROOT,
				Context.MODE_PRIVATE);
		return sp.getInt(key, 0);
	}

	/**
	 * Returns an empty string when the key is absent.
	 */
	public String getStringValue(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(ROOT,
				Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	/**
	 * The Integer is unboxed for putInt, so a null value throws.
	 */
	public void putValue(Context context, String key, Integer value) {
		SharedPreferences sp = context.getSharedPreferences(ROOT,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(key, value);
		// commit blocks until the write is saved; its boolean success result is not looked at.
		edit.commit();
	}

	/**
	 * Removing a key that is not present leaves the file unchanged.
	 */
	public void remove(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(ROOT,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.remove(key);
		edit.commit();
	}

	public void putValue(Context context, String key, Boolean value) {
		SharedPreferences sp = context.getSharedPreferences(ROOT,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	public void putValue(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(ROOT,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		edit.commit();
	}
}

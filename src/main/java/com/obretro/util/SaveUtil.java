/*
 * Reads and writes boolean and string values in one private SharedPreferences file, opening it
 * again on every call. Missing keys give false or null. RequestUtil reads the affiliate id through
 * getStringValue.
 */
package com.obretro.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveUtil {
	public static final String PREFS_NAME = "SPACE_SHOOTER";
	public static final String KEY_AFFILIATE_ID = "AFFILIATE_ID";
	Context context = null;
	public SaveUtil(Context context) {
		this.context = context;
	}
	public boolean getBooleanValue(String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(key, false);
	}
	public String getStringValue(String key) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getString(key, null);
	}
	public void setBooleanValue(String key, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		// commit writes at once on the calling thread and returns whether it worked; that result
		// is dropped here.
		editor.commit();
	}
	public void setStringValue(String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}
}

/*
 * Keeps one long in the static lastTime and copies it to and from a private preferences file.
 * Callers set lastTime before saveLastTime and read it after loadLastTime.
 */
package com.abc.learninggameskinds.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored last time (milliseconds), kept in the app's preferences.
 */
public class LastTimePrefs {

	private static final String PREFS_NAME = "last_time";
	private static final String KEY_LAST_TIME = "lastTime";

	public static long lastTime;

	public static void loadLastTime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Zero when nothing has been saved yet.
		lastTime = preferences.getLong(KEY_LAST_TIME, 0);
	}

	public static void saveLastTime(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putLong(KEY_LAST_TIME, lastTime);
		// commit writes synchronously, so a following loadLastTime reads the new value.
		editor.commit();
	}
}

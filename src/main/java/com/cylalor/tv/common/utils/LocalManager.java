/*
 * Process-wide singleton over the "local" preferences file. getLocal returns the stored string or
 * the given default, and saveLocal writes it with apply. The application context keeps the store
 * from holding an activity, and calling init again replaces the handle.
 */
package com.cylalor.tv.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local settings, kept across starts in the app's shared preferences. init must run first.
 */
public class LocalManager {

	private static LocalManager instance = new LocalManager();
	private SharedPreferences preferences = null;

	private LocalManager() {
	}

	public static LocalManager GetInstance() {
		return instance;
	}

	public void init(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("local", Context.MODE_PRIVATE);
	}

	public String getLocal(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public void saveLocal(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}

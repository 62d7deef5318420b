/*
 * Sends info, debug and error messages to Android's Log under one fixed tag.
 */
package com.cylalor.tv.common.utils;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "cylalor";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}

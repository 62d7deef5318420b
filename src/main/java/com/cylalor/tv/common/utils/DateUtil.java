package com.cylalor.tv.common.utils;

import android.text.format.DateFormat;

/**
 * Formats milliseconds since the epoch in the device's time zone.
 */
public class DateUtil {

	/** Android's pattern letters: "kk" is the hour 00-23. */
	public static String msec2String(long msec, String pattern) {
		return DateFormat.format(pattern, msec).toString();
	}
}

/*
 * Stand-in for the outside statistics library (com.voole.statistics), which is not available
 * here: a small working replacement with only the members the app calls.
 */
package com.voole.statistics.report;

import java.util.LinkedHashMap;
import java.util.Map;

/** The fields that every report carries. */
public class ReportBaseInfo {

	final Map<String, String> fields = new LinkedHashMap<String, String>();

	public ReportBaseInfo(String oemid, String appid, String version, String hid, String uid) {
		fields.put("oemid", oemid);
		fields.put("appid", appid);
		fields.put("version", version);
		fields.put("hid", hid);
		fields.put("uid", uid);
	}
}

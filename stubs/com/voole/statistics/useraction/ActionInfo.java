/*
 * Stand-in for the outside statistics library (com.voole.statistics), which is not available
 * here: a small working replacement with only the members the app calls.
 */
package com.voole.statistics.useraction;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionInfo {

	/** One user action on an EPG page; only the fields that are set are reported. */
	public static class Epg {
		private final Map<String, String> fields = new LinkedHashMap<String, String>();

		public void setPagetype(String pagetype) {
			fields.put("pagetype", pagetype);
		}

		public void setModuletype(String moduletype) {
			fields.put("moduletype", moduletype);
		}

		public void setFocusid(String focusid) {
			fields.put("focusid", focusid);
		}

		public void setFocustype(String focustype) {
			fields.put("focustype", focustype);
		}

		public void setAction(String action) {
			fields.put("action", action);
		}

		public void setEpgid(String epgid) {
			fields.put("epgid", epgid);
		}

		public Map<String, String> getFields() {
			return fields;
		}
	}
}

/*
 * Stand-in for the outside statistics library (com.voole.statistics), which is not available
 * here: a small working replacement with only the members the app calls.
 */
package com.voole.statistics.report;

import com.voole.statistics.useraction.ActionInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each action report as one HTTP GET to the report address, in order, off the caller's
 * thread. Reports made before a report address is set are dropped.
 */
public class ReportManager {

	private static ReportManager instance = new ReportManager();
	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	private volatile String baseUrl = null;
	private volatile ReportBaseInfo baseInfo = null;

	public static ReportManager getInstance() {
		return instance;
	}

	public void setActionReportBaseUrl(String url) {
		baseUrl = url;
	}

	public void setReportBaseInfo(ReportBaseInfo info) {
		baseInfo = info;
	}

	public void actionReport(ActionInfo.Epg epg) {
		if (baseUrl == null || baseUrl.isEmpty()) {
			return;
		}
		StringBuilder query = new StringBuilder();
		if (baseInfo != null) {
			append(query, baseInfo.fields);
		}
		append(query, epg.getFields());
		final String address = baseUrl + "?" + query;
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					connection.getResponseCode();
					connection.disconnect();
				} catch (IOException e) {
					System.err.println("ReportManager: report not sent: " + e);
				}
			}
		});
	}

	private static void append(StringBuilder query, Map<String, String> fields) {
		for (Map.Entry<String, String> field : fields.entrySet()) {
			if (field.getValue() == null) {
				continue;
			}
			if (query.length() > 0) {
				query.append('&');
			}
			try {
				query.append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}

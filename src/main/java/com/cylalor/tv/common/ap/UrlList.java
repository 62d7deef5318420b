package com.cylalor.tv.common.ap;

/**
 * The service addresses that sign-in answers.
 */
public class UrlList {

	/**
	 * Null when sign-in failed or the answer had no playreport.
	 */
	private final String playReport;

	public UrlList(String playReport) {
		this.playReport = playReport;
	}

	public String getPlayReport() {
		return playReport;
	}
}

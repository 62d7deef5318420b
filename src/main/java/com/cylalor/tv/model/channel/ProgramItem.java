/*
 * Immutable programme entry. PlayerView.playBack sends the start and stop as seconds by dividing
 * by 1000, and PlayActivity compares the start with now.
 */
package com.cylalor.tv.model.channel;

/**
 * A programme; start and stop in milliseconds since the epoch.
 */
public class ProgramItem {

	private final String programName;
	private final long lStartTime;
	private final long lStopTime;

	public ProgramItem(String programName, long lStartTime, long lStopTime) {
		this.programName = programName;
		this.lStartTime = lStartTime;
		this.lStopTime = lStopTime;
	}

	public String getProgramName() {
		return programName;
	}

	public long getlStartTime() {
		return lStartTime;
	}

	public long getlStopTime() {
		return lStopTime;
	}
}

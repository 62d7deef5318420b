package com.cylalor.tv.model.channel;

import java.util.List;

/**
 * The programmes of one day of a channel.
 */
public class DateItem {

	/**
	 * Kept in the order of channels.json; the list is not sorted.
	 */
	private final List<ProgramItem> programItemList;

	public DateItem(List<ProgramItem> programItemList) {
		this.programItemList = programItemList;
	}

	public List<ProgramItem> getProgramItemList() {
		return programItemList;
	}
}

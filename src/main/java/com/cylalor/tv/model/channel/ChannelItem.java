/*
 * Immutable channel record built from the channel guide. channelNo is the string that number keys
 * match exactly, and playUrl is the live stream, also the base for playback of past programmes.
 * hdPlayUrl may be empty, which live play treats as having no HD stream. Lists are stored as
 * passed.
 */
package com.cylalor.tv.model.channel;

import java.util.List;

/**
 * A channel. hasHD and backEnable are "1" when the channel has an HD stream or can be played
 * back.
 */
public class ChannelItem {

	private final String channelId;
	private final String channelNo;
	private final String title;
	private final String hasHD;
	private final String backEnable;
	private final String playUrl;
	private final String hdPlayUrl;
	/**
	 * One entry per day; the player screen builds exactly one and reads index 0.
	 */
	private final List<DateItem> dateList;

	public ChannelItem(String channelId, String channelNo, String title, String hasHD, String backEnable,
			String playUrl, String hdPlayUrl, List<DateItem> dateList) {
		this.channelId = channelId;
		this.channelNo = channelNo;
		this.title = title;
		this.hasHD = hasHD;
		this.backEnable = backEnable;
		this.playUrl = playUrl;
		this.hdPlayUrl = hdPlayUrl;
		this.dateList = dateList;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelNo() {
		return channelNo;
	}

	public String getTitle() {
		return title;
	}

	public String getHasHD() {
		return hasHD;
	}

	public String getBackEnable() {
		return backEnable;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public String getHdPlayUrl() {
		return hdPlayUrl;
	}

	public List<DateItem> getDateList() {
		return dateList;
	}
}

/*
 * Immutable named category. The channel list is stored as passed, not copied, so later changes to
 * it show through getChannelList.
 */
package com.cylalor.tv.model.channel;

import java.util.List;

/**
 * A channel category.
 */
public class AssortItem {

	private final String assortName;
	private final List<ChannelItem> channelList;

	public AssortItem(String assortName, List<ChannelItem> channelList) {
		this.assortName = assortName;
		this.channelList = channelList;
	}

	public String getAssortName() {
		return assortName;
	}

	public List<ChannelItem> getChannelList() {
		return channelList;
	}
}

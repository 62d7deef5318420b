/*
 * Callbacks that NumChangeChannelView uses; a null from isChannelAvailable means no channel has
 * that number.
 */
package com.cylalor.tv.view;

import com.cylalor.tv.model.channel.ChannelItem;

public interface INumChangeChannelViewListener {
	public void onTimeOut();
	public void clearNum();
	public ChannelItem isChannelAvailable(String num);
	public void onChannelChange(ChannelItem channel);
}

/*
 * Declares callbacks for a channel view's owner: timeout, channel click, program click,
 * back-to-live click and clearing back-play info.
 */
package com.cylalor.tv.view;

import com.cylalor.tv.model.channel.ChannelItem;
import com.cylalor.tv.model.channel.ProgramItem;

public interface IChannelViewListener {
	public void onTimeOut();

	public void onChannelClick(ChannelItem channel);

	public void onProgramClick(ChannelItem channel, ProgramItem program);

	public void onBackToLiveClick(ChannelItem channel);

	public void onClearBackPlayInfo();

}

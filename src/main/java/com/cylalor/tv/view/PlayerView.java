package com.cylalor.tv.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.cylalor.tv.model.channel.ChannelItem;
import com.cylalor.tv.model.channel.ProgramItem;
import com.cylalor.tv.model.channel.ResourceManager;
import com.cylalor.tv.view.base.DisplayManager;
import com.cylalor.tv.view.base.ViewConst;

/**
 * The video area: Android's VideoView plays the current channel live (LIVE_STATE), a past
 * programme of it (BACK_STATE) or live play paused and played on (TIMESHIFT_STATE).
 */
public class PlayerView extends FrameLayout {

	private final VideoView videoView;
	private ChannelItem channel = null;
	private String playUrl = null;
	/**
	 * Play starts in the live state.
	 */
	private int playState = ViewConst.LIVE_STATE;
	private boolean paused = false;

	public PlayerView(Context context) {
		super(context);
		videoView = new VideoView(context);
		addView(videoView);
		// The saved picture ratio applies from construction.
		changeAspectRatio(ResourceManager.GetInstance().getResourceScale());
	}

	/**
	 * Plays the channel live, its HD stream where it has one and the play mode is "0" (HD first).
	 */
	public void play(ChannelItem channel) {
		this.channel = channel;
		boolean hd = "0".equals(ResourceManager.GetInstance().getResourceState())
				&& "1".equals(channel.getHasHD()) && !TextUtils.isEmpty(channel.getHdPlayUrl());
		start(hd ? channel.getHdPlayUrl() : channel.getPlayUrl(), ViewConst.LIVE_STATE);
	}

	/**
	 * Plays a past programme of the channel back, from its start to its stop.
	 */
	public void playBack(ChannelItem channel, ProgramItem program) {
		this.channel = channel;
		String url = channel.getPlayUrl();
		// Times are sent in seconds, the milliseconds dropped: 72000500 ms gives starttime=72000.
		// "&" is used when the url already has a query.
		start(url + (url.contains("?") ? "&" : "?") + "starttime=" + program.getlStartTime() / 1000
				+ "&endtime=" + program.getlStopTime() / 1000, ViewConst.BACK_STATE);
	}

	private void start(String url, int state) {
		playUrl = url;
		playState = state;
		// Any new stream clears the pause.
		paused = false;
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}

	/**
	 * Pauses play into time-shift, or plays on from the pause.
	 */
	public void timeShift() {
		// Playing on from the pause keeps TIMESHIFT_STATE; only start sets another state, so BACK
		// in PlayActivity still returns to live.
		if (paused) {
			videoView.start();
		} else {
			videoView.pause();
			playState = ViewConst.TIMESHIFT_STATE;
		}
		paused = !paused;
	}

	public int getPlayState() {
		return playState;
	}

	/**
	 * Keeps the play mode ("0" HD first, "1" standard) and plays the current channel in it.
	 */
	public void changeResources(String state) {
		ResourceManager.GetInstance().saveResourceState(state);
		// The current channel restarts live in the new mode, even from back play.
		preparePlay(true);
	}

	/**
	 * "0" fills the screen, "1" shows the video at 4:3, centred.
	 */
	public void changeAspectRatio(String scale) {
		int height = DisplayManager.GetInstance().getScreenHeight();
		// "1" sizes the video from the screen height: 1080 gives 1440 × 1080.
		videoView.setLayoutParams("1".equals(scale)
				? new LayoutParams(height * 4 / 3, height, Gravity.CENTER)
				: new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Plays again after release: the current channel live, or else the stream that was playing.
	 */
	public void preparePlay(boolean isLive) {
		if (isLive && channel != null) {
			play(channel);
		} else if (playUrl != null) {
			// Replays the last url in its last state; for back play that is the same time range.
			start(playUrl, playState);
		}
	}

	public void release() {
		videoView.stopPlayback();
	}
}
